package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;

import java.util.ArrayList;

/**
 * This class holds the data returned for FilmographyResponse Service <BR>
 *
 */

public class FilmographyResponse {

	/** The FilmographyData list */
	private ArrayList<FilmographyData> filmographyResponse;

	/** The Status response */
	private StatusResponse statusResponse;

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public ArrayList<FilmographyData> getFilmographyResponse() {
		return filmographyResponse;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Keeps the caller's list reference without copying it.
	 */
	public void setFilmographyResponse(
			ArrayList<FilmographyData> filmographyResponse) {
		this.filmographyResponse = filmographyResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
