package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One episode with its season, number and air dates. Number and season are 0 until set; the title
 * and TMS id are null until set.
 */
public class Episodes {
	private int mEpisodeNumber;
	private int mEpisodeSeason;

	private String mTmsProgramId = null;
	private String mEpisodeTitle = null;

	/**
	 * Starts as an empty list rather than null, but setEpisodesAirDates can replace it with null.
	 */
	private List<AirDates> mEpisodesAirDates = new ArrayList<AirDates>();

	/**
	 * Get the Episode Number
	 */
	public int getEpisodeNumber() {
		return mEpisodeNumber;
	}

	/**
	 * Get the Episode Season
	 */
	public int getEpisodeSeason() {
		return mEpisodeSeason;
	}

	/**
	 * Get the Episode Title
	 */
	public String getEpisodeTitle() {
		return mEpisodeTitle;
	}

	/**
	 *  Get the list of Epiode Air Dates
	 */
	public List<AirDates> getEpisodesAirDates() {
		return mEpisodesAirDates;
	}

	/**
	 * Get the Episode's TMS Program id
	 */
	public String getTmsProgramId() {
		return mTmsProgramId;
	}

	/**
	 * Set the Episode Number
	 */
	public void setEpisodeNumber(int mEpisodeNumber) {
		this.mEpisodeNumber = mEpisodeNumber;
	}

	/**
	 * Set the Episode Season
	 */
	public void setEpisodeSeason(int mEpisodeSeason) {
		this.mEpisodeSeason = mEpisodeSeason;
	}

	/**
	 * Set the Episode Title
	 */
	public void setEpisodeTitle(String mEpisodeTitle) {
		this.mEpisodeTitle = mEpisodeTitle;
	}

	/**
	 * Set the list of Episode Air Dates
	 */
	public void setEpisodesAirDates(List<AirDates> mEpisodesAirDates) {
		this.mEpisodesAirDates = mEpisodesAirDates;
	}

	/**
	 * Set the TMS Program id for this episode
	 */
	public void setTmsProgramId(String id) {
		this.mTmsProgramId = id;
	}
}
