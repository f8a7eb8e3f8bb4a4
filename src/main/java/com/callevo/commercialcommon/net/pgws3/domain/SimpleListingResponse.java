/*
 * Response holding schedule listings and a status, with getChannels deriving each listing's
 * ProgramAvailability on demand.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleListingResponse {
	public List<ScheduleItem> listings;
	public StatusResponse statusResponse;
	
	/**
	 * @return the channels
	 */
	public List<ProgramAvailability> getChannels() {
		List<ProgramAvailability> list = null;
		// A null or empty listings list yields null rather than an empty list, so callers must
		// check for null; otherwise the result has one entry per listing in the same order, e.g.
		// three listings give three availabilities.
		if(listings != null && listings.size() > 0) {
			list = new ArrayList<ProgramAvailability>();
			for(ScheduleItem si : listings) {
				list.add(si.getAvailability());
			}
		}
		return list;
	}

	/**
	 * @return the listings
	 */
	public List<ScheduleItem> getListings(){
		return listings;
	}

	/**
	 * @return the statusResponse
	 */
	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * @param listings the listings to set
	 */
	public void setListings(List<ScheduleItem> listings) {
		this.listings = listings;
	}

	/**
	 * @param statusResponse the statusResponse to set
	 */
	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
