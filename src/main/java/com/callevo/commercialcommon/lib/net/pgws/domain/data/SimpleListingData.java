/*
 * Pairs one channel with its schedule list. Both fields are public and start null, so callers may
 * use them directly or through the plain accessors.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.List;

public class SimpleListingData {

	public SimpleChannelData channel;
	public List<SimpleScheduleData> schedules;

	public SimpleListingData() {
	}

	public SimpleChannelData getChannel() {
		return channel;
	}

	public List<SimpleScheduleData> getSchedules() {
		return schedules;
	}

	public void setChannel(SimpleChannelData channel) {
		this.channel = channel;
	}

	public void setSchedules(List<SimpleScheduleData> schedules) {
		this.schedules = schedules;
	}
}
