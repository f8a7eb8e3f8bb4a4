/*
 * Collects TrailerData entries in insertion order next to the reply's StatusResponse. Callers
 * append with addTrailer and read by index or through the live list.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.TrailerData;

import java.util.ArrayList;

public class TrailerResponse {

	public StatusResponse statusResponse;

	ArrayList<TrailerData> trailers = new ArrayList<TrailerData>();

	public void addTrailer(final TrailerData trailer) {

		this.trailers.add(trailer);
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Throws IndexOutOfBoundsException if position is negative or not below the list size.
	 */
	public TrailerData getTrailerData(int position) {
		return trailers.get(position);
	}

	public ArrayList<TrailerData> getTrailers() {

		return trailers;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
