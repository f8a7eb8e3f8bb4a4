/*
 * Holds one service reply: a list of attribute strings and the StatusResponse with its outcome.
 * Both are public fields that start null and pass unchanged through plain getters and setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import java.util.List;

public class ServiceAttributesResponse {
	
	public List<String> serviceAttributes;
	public StatusResponse statusResponse;
	
	public List<String> getServiceAttributes() {
		return serviceAttributes;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setServiceAttributes(List<String> serviceAttributes) {
		this.serviceAttributes = serviceAttributes;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
