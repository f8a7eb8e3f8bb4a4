/*
 * Orders schedule items by air time in ascending order. If a cast fails or an air time is null,
 * the result defaults to -1.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ScheduleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;

import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<Object>
{
	@Override
	public int compare(Object lhs, Object rhs) 
	{
		int returnCode = -1;
		try
		{
			Date lhsDate, rhsDate;
			
			if(lhs instanceof SimpleScheduleData)
			{
				lhsDate = ((SimpleScheduleData) lhs).getAirTime();
				rhsDate = ((SimpleScheduleData) rhs).getAirTime();
			}
			else
			{
				// Anything that is not a SimpleScheduleData is cast to ScheduleChannelData, and a
				// mismatch is absorbed by the catch.
				lhsDate = ((ScheduleChannelData) lhs).getAirTime();
				rhsDate = ((ScheduleChannelData) rhs).getAirTime();
			}
			// Date.compareTo gives a negative, zero or positive result, which is passed straight
			// back.
			returnCode = lhsDate.compareTo(rhsDate);
		}
		catch (Exception e)
		{
			// keep the default result
		}
		
		return returnCode;
	}

}
