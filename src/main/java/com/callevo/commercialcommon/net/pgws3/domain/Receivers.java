/*
 * Household broadband and VOD flags plus the household's Receiver list, exposed through plain
 * getters and setters.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import java.util.ArrayList;
import java.util.List;

public class Receivers {
	
	private Boolean householdBroadbandEnabled;
	
	private Boolean householdVodEnabled;

	/**
	 * Starts empty, not null; getReceiver returns this same list, so changes made through it alter
	 * this object.
	 */
	private List<Receiver> receiver = new ArrayList<Receiver>();
	
	public Boolean getHouseholdBroadbandEnabled() {
		return householdBroadbandEnabled;
	}

	public Boolean getHouseholdVodEnabled() {
		return householdVodEnabled;
	}

	public List<Receiver> getReceiver() {
		return receiver;
	}

	public void setHouseholdBroadbandEnabled(Boolean householdBroadbandEnabled) {
		this.householdBroadbandEnabled = householdBroadbandEnabled;
	}

	public void setHouseholdVodEnabled(Boolean householdVodEnabled) {
		this.householdVodEnabled = householdVodEnabled;
	}

	public void setReceiver(List<Receiver> receiver) {
		this.receiver = receiver;
	}
}
