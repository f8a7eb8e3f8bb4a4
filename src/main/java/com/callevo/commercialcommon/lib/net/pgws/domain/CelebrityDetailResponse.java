package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAppearanceData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;

import java.util.List;

/**
 * This class holds the data returned for celebrity detail response. <BR>
 *
 */
public class CelebrityDetailResponse {

	/** The List of celebrity appearances */
	private List<CelebrityAppearanceData> appearances;

	/** The List of celebrity awards */
	private List<CelebrityAwardData> awards;

	/** Holds the Celebrity detail data */
	private CelebrityDetailData celebrityDetailData;

	/** The List of celebrity filmography */
	private List<FilmographyData> filmography;

	/** The Status Response for pgws api service calls */
	private StatusResponse statusResponse;

	/**
	 * Every list and the detail object start null and are filled only through the setters. Each
	 * one may be null on its own.
	 */
	public List<CelebrityAppearanceData> getAppearances() {
		return appearances;
	}

	public List<CelebrityAwardData> getAwards() {
		return awards;
	}

	/**
	 * The detail object is kept apart from the three lists. A response can carry it while the
	 * lists stay null, or the reverse.
	 */
	public CelebrityDetailData getCelebrityDetailData() {
		return celebrityDetailData;
	}

	public List<FilmographyData> getFilmography() {
		return filmography;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * The setters store the caller's list without copying it. Later changes to that list show
	 * through the getters.
	 */
	public void setAppearances(List<CelebrityAppearanceData> appearances) {
		this.appearances = appearances;
	}

	public void setAwards(List<CelebrityAwardData> awards) {
		this.awards = awards;
	}

	public void setCelebrityDetailData(CelebrityDetailData celebrityDetailData) {
		this.celebrityDetailData = celebrityDetailData;
	}

	public void setFilmography(List<FilmographyData> filmography) {
		this.filmography = filmography;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
