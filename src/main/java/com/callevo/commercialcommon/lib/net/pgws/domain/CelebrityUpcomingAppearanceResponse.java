package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityUpcomingAppearanceData;

import java.util.ArrayList;

/**This class holds the data returned for celebrity upcoming appearance. <BR>
 *
 */

public class CelebrityUpcomingAppearanceResponse {

	/** The list of the upcoming data */
	private ArrayList<CelebrityUpcomingAppearanceData> celebrityUpcomingData;

	/** The status Response of the api call */
	private StatusResponse statusResponse;

	/**
	 * Returns the stored list directly, or null if it was never set.
	 */
	public ArrayList<CelebrityUpcomingAppearanceData> getCelebrityUpcomingData() {
		return celebrityUpcomingData;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Keeps the given reference, so later changes to the caller's list are visible here.
	 */
	public void setCelebrityUpcomingData(
			ArrayList<CelebrityUpcomingAppearanceData> celebrityUpcomingData) {
		this.celebrityUpcomingData = celebrityUpcomingData;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
