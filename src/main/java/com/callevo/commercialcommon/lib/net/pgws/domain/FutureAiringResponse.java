package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodAssetData;

import java.util.List;

/**
 * FutureAiringResponse holds the data to be returned for the getFutureAiring call.
 */

public class FutureAiringResponse {

	/** Holds the List of SchedulListings for the call */
	public List<ScheduleChannelData> scheduleListings;

	/** Holds the status response for the call */
	public StatusResponse statusResponse;

	/** Holds the vodAssest information for the call */
	public List<VodAssetData> vodAssets;

	/**
	 * All three fields are public and start null. The two lists are set separately, so either may
	 * be absent.
	 */
	public List<ScheduleChannelData> getScheduleListings() {
		return scheduleListings;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Kept apart from the schedule listings. It is null unless setVodAssets was called.
	 */
	public List<VodAssetData> getVodAssets() {
		return vodAssets;
	}

	public void setScheduleListings(List<ScheduleChannelData> scheduleListings) {
		this.scheduleListings = scheduleListings;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	public void setVodAssets(List<VodAssetData> vodAssets) {
		this.vodAssets = vodAssets;
	}


}
