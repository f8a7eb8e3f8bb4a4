package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.MovieTrailerData;

import java.util.List;

/**
 * This class holds the response of the GetMovieTrailer call. This holds a list of {@link MovieTrailerData} 
 * objects returned.
 *
 */
public class MovieTrailerResponse {
	public List<MovieTrailerData> movieTrailer;
	public StatusResponse statusResponse;

	/**
	 * Both fields are public and null until set. The getter returns the stored list itself.
	 */
	public List<MovieTrailerData> getMovieTrailer() {
		return movieTrailer;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setMovieTrailer(List<MovieTrailerData> movieTrailer) {
		this.movieTrailer = movieTrailer;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
	
}
