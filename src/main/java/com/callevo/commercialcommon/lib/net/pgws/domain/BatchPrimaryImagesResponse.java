package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.BatchPrimaryImagesData;

/**
 * This response data will hold status response and batch Primary image response.<BR>
 *
 */
public class BatchPrimaryImagesResponse {

	/** Status response */
	private StatusResponse response;

	/** Response details of the batch primary images only */
	private BatchPrimaryImagesData batchImagesData;

	/**
	 * Both fields start null and are only filled by the setters. Callers must check for null
	 * before using either value.
	 */
	public BatchPrimaryImagesData getBatchImagesData() {
		return batchImagesData;
	}

	public StatusResponse getResponse() {
		return response;
	}

	public void setBatchImagesData(BatchPrimaryImagesData batchImagesData) {
		this.batchImagesData = batchImagesData;
	}

	public void setResponse(StatusResponse response) {
		this.response = response;
	}

}
