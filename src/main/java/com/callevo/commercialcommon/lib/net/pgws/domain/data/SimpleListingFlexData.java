/*
 * Pairs a channel with its schedule list, in the same shape as SimpleListingData. The public
 * fields start null and are reachable directly or through the accessors.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.List;

public class SimpleListingFlexData {

	public SimpleChannelData channel;
	public List<SimpleScheduleData> schedules;

	public SimpleListingFlexData() {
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
