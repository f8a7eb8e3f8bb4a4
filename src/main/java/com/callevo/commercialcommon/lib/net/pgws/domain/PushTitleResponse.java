/*
 * Holds a single public StatusResponse field, reachable directly or through its getter and setter,
 * and carries no other data.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

/**
 * PushTitleResponse class.
 *
 */
public class PushTitleResponse {
	public StatusResponse statusResponse;

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
