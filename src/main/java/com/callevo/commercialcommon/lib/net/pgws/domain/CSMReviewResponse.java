package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CSMReviewData;

/**
 * This class contains top level review response for retrieving critic reviews for particular movie or content <br>
 * 
 */
public class CSMReviewResponse {

	/** The CSM review data */
	public CSMReviewData csmReviewData;

	/** pgws basic status response */
	public StatusResponse statusResponse;

	/**
	 * The fields are public, so they can also be read or replaced without these accessors. Both
	 * start null until set.
	 */
	public CSMReviewData getCsmReviewData() {
		return csmReviewData;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setCsmReviewData(CSMReviewData csmReviewData) {
		this.csmReviewData = csmReviewData;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
