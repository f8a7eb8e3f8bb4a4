/*
 * Collects movie image entries in a list created with the object that starts empty and grows by
 * appending, plus a public status field.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieImageData;

import java.util.ArrayList;

/**
 * MovieImageResponse Class.
 *
 */
public class MovieImageResponse {

	ArrayList<MovieImageData> movieImage = new ArrayList<MovieImageData>();
	public StatusResponse statusResponse;

	/**
	 * Indexes the list directly, so a position outside 0 to size-1, or any position on an empty
	 * list, throws IndexOutOfBoundsException.
	 */
	public MovieImageData getMovieImage(int position) {
		return movieImage.get(position);
	}

	public ArrayList<MovieImageData> getMovieImage() {
		return movieImage;
	}
	public void addMovieImage(MovieImageData movieImage) {
		this.movieImage.add(movieImage);
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}


}
