package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramImagesData;

import java.util.List;

/**
 * ProgramImagesResponse class holds the data returned from the getProgramImages call.
 *
 */
public class ProgramImagesResponse {

	/** List of ProgramImagesData objects to be returned from the call */
	public List<ProgramImagesData> programImages;

	/** Status Response for the call */
	public StatusResponse statusResponse;

	/**
	 * Both fields are public and start null. The getter returns the stored list itself, not a
	 * copy.
	 */
	public List<ProgramImagesData> getProgramImages() {
		return programImages;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setProgramImages(List<ProgramImagesData> programImages) {
		this.programImages = programImages;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
