package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;

/**
 * ContentDetailResponse class holds the data to be returned from the content detail call.
 *
 */
public class ContentDetailResponse {

	/** The ProgramDetail for the call */
	private ContentDetailData programDetail;

	/** The Status Response from the API call */
	private StatusResponse statusResponse;

	public ContentDetailData getProgramDetail() {
		return programDetail;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * This is the setter for programDetail even though its name does not match getProgramDetail.
	 * Callers must use setProgram.
	 */
	public void setProgram(ContentDetailData programDetail) {
		this.programDetail = programDetail;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
