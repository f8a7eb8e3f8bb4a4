package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;

import java.util.ArrayList;

/**
 * This class holds the data returned for celebrity awards. <BR>
 *
 */
public class CelebrityAwardResponse {

	/** The arraylist of CelebrityAwardResponse Data */
	private ArrayList<CelebrityAwardData> awardsList;

	/** The Status Response */
	private StatusResponse statusResponse;

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show in this
	 * response. It is null until set.
	 */
	public ArrayList<CelebrityAwardData> getAwardsList() {
		return awardsList;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setAwardsList(ArrayList<CelebrityAwardData> awardsList) {
		this.awardsList = awardsList;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
