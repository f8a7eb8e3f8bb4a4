/*
 * Orders channels, or listings by their channel, by major channel number in ascending order. Any
 * failure or unsupported type gives -1 instead of an exception.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleListingData;

import java.util.Comparator;

public class ChannelNumberComparator implements Comparator<Object>
{
	@Override
	public int compare(Object lhs, Object rhs) 
	{
		// Stays -1 if the objects are of another type, a channel is null, or a cast fails, for
		// example when rhs is a different class than lhs.
		int returnCode = -1;
		try
		{
			SimpleChannelData lhsChannel, rhsChannel;
			
			if(lhs instanceof SimpleChannelData)
			{
				lhsChannel = (SimpleChannelData) lhs;
				rhsChannel = (SimpleChannelData) rhs;
			}
			else if (lhs instanceof SimpleListingData)
			{
				lhsChannel = (((SimpleListingData) lhs).getChannel());
				rhsChannel = (((SimpleListingData) rhs).getChannel());
			}
			else
				return returnCode;
			
			if(lhsChannel != null && rhsChannel != null)
			{
				int lhsNum = lhsChannel.getMajorChannelNo();
				int rhsNum = rhsChannel.getMajorChannelNo();
				
				if(lhsNum == rhsNum)
				{
					returnCode = 0;				
				}
				else if (lhsNum < 0 && rhsNum < 0)
				{
					// When both numbers are negative and differ, the result is -1 whichever
					// argument comes first.
					returnCode = -1;
				}
				else if (lhsNum > rhsNum)
				{
					returnCode = 1;
				}
				else if (lhsNum < rhsNum)
				{
					returnCode = -1;
				}
				else 	
				{
					returnCode = (lhsChannel.isHdFlag()) ? -1 : 1;
				}
			}

		}
		catch (Exception e)
		{
			// keep the default result
		}
		
		return returnCode;
	}

}
