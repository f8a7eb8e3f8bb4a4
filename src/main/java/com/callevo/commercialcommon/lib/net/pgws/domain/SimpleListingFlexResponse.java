/*
 * Wraps a list of SimpleListingFlexData, read and written as flexListings, with the StatusResponse
 * for the same reply. Both are public fields that start null and that the getters and setters pass
 * through unchanged.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleListingFlexData;

import java.util.List;

public class SimpleListingFlexResponse {
	
	public List<SimpleListingFlexData> flexListings;
	public StatusResponse statusResponse;
	
	public List<SimpleListingFlexData> getFlexListings() {
		return flexListings;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setFlexListings(List<SimpleListingFlexData> flexListings) {
		this.flexListings = flexListings;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
