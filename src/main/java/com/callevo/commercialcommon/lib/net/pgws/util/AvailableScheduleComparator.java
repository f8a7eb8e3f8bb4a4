/*
 * Orders schedule entries first by their blackout codes "NS" and "BO", matched case-insensitively,
 * and then by the inherited air-time and picture-quality order.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;

public class AvailableScheduleComparator extends ScheduleComparator
{
	@Override
	public int compare(ScheduleChannelData scheduleChannel1, ScheduleChannelData scheduleChannel2)
	{
		boolean channel1NA = scheduleChannel1.getBlackoutCode().equalsIgnoreCase("BO");
		boolean channel2NA = scheduleChannel2.getBlackoutCode().equalsIgnoreCase("BO");
		boolean channel1NS = scheduleChannel1.getBlackoutCode().equalsIgnoreCase("NS");
		boolean channel2NS = scheduleChannel2.getBlackoutCode().equalsIgnoreCase("NS");
		
		// When exactly one entry is "NS", the result depends on the first entry's "BO" flag: 1 if
		// it is "BO", otherwise -1.
		if(channel1NS != channel2NS)
		{
			return (channel1NA) ? 1 : -1;
		}
		
		if(channel1NA != channel2NA)
		{
			// When neither is "NS" and exactly one is "BO", the "BO" entry sorts after the other.
			return (channel1NA) ? 1 : -1;
		}
	
		return super.compare(scheduleChannel1, scheduleChannel2);
	}
}
