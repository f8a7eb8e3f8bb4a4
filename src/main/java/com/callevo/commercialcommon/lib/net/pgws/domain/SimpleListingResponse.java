/*
 * Holds the SimpleListingData list of one reply and its StatusResponse. Neither field is
 * initialised, so both read as null until their setters run, and the setters keep the given
 * references.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleListingData;

import java.util.List;

public class SimpleListingResponse {

	public List<SimpleListingData> listings;
	public StatusResponse statusResponse;

	public List<SimpleListingData> getListings() {
		return listings;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setListings(List<SimpleListingData> listings) {
		this.listings = listings;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
