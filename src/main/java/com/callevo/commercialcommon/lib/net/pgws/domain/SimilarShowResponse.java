/*
 * Pairs a list of SimilarShowData with the StatusResponse of the same reply. The list is stored as
 * given, so it stays null until setSimilarShows runs.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimilarShowData;

import java.util.List;

public class SimilarShowResponse {
	
	public List<SimilarShowData> similarShows;
	public StatusResponse statusResponse;
	
	public List<SimilarShowData> getSimilarShows() {
		return similarShows;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setSimilarShows(List<SimilarShowData> similarShows) {
		this.similarShows = similarShows;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
