/*
 * Orders schedule channels by air time in ascending order. Equal times are broken by picture
 * quality: 1080p first, then HD, then the rest.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;

import java.util.Comparator;
import java.util.Date;

public class ScheduleComparator implements Comparator<ScheduleChannelData>
{

	@Override
	public int compare(ScheduleChannelData scheduleChannel1,
			ScheduleChannelData scheduleChannel2) 
	{
		
		Date time1 = scheduleChannel1.getAirTime();
		Date time2 = scheduleChannel2.getAirTime();
		
		// A null air time throws a NullPointerException here, and nothing in this method catches
		// it.
		if(time1.compareTo(time2) == 0)
		{
			boolean channel1HD = scheduleChannel1.isHd();
			boolean channel2HD = scheduleChannel2.isHd();
			
			boolean channel1_1080p = scheduleChannel1.is1080p();
			boolean channel2_1080p = scheduleChannel2.is1080p();
			
			// 1080p is checked before HD, so a 1080p entry beats an HD-only one, and two 1080p
			// entries tie whatever their HD flags.
			if(channel1_1080p && !channel2_1080p)
				return -1;
			
			if(channel1_1080p && channel2_1080p)
				return 0;
			
			if(!channel1_1080p && channel2_1080p)
				return 1;
			
			if(channel1HD && !channel2HD)
				return -1;
			
			if(channel1HD && channel2HD)
				return 0;
			
			if(!channel1HD && channel2HD)
				return 1;

			return 0;
		}
		return time1.compareTo(time2);
	}

}
