/*
 * Wraps one ChannelData record and answers channel questions by choosing a linear entry by its
 * time window, the first non-linear entry, or the policy attribute info. findCurrentLinear picks
 * the entry covering the device's current time and feeds the blackout, mirror, auth code, channel
 * key, schedule and grace accessors. findLinearAt answers the same question for a given timestamp
 * parsed in GMT and backs isStreamingAt and isSimulcastAt. Time windows are half-open, with begin
 * inclusive and end exclusive. With no channel data most accessors return false, 0, an empty
 * string or null.
 */
package com.callevo.commercialcommon.lib.domain;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LogoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.NonLinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAttrInfo;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Channel implements Comparable {
	
	/**
	 * Backing record; the no-argument constructor leaves it null, which the accessors turn into
	 * neutral defaults.
	 */
	private ChannelData channelData;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
	 "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

	public Channel() {       
	}

	public Channel(ChannelData channelData) {
		this.channelData = channelData;
	}
	
	/**
	 * Returns the linear entry whose begin-to-end window contains the given epoch milliseconds,
	 * with 0 meaning now. The first entry's begin and the last entry's end act as an outer bound
	 * before the scan, so the list is expected in time order. A parse failure on any entry ends
	 * the search and yields null.
	 */
	private LinearData findLinearAt(long at_datetime)
	{
		if (0 == at_datetime)		at_datetime = System.currentTimeMillis();
		java.util.List<LinearData> linears = channelData.getLinear();
	   if (null == linears || (linears.size() <= 0)) {
           return null;
       }
	   
	   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	   formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		   try {
			   //quick check:if time is earlier than first linear or later than last one, return null
			   Date firstDate = formatter.parse(linears.get(0).getBegin());
			   // Example: if the first entry begins at 10:00 GMT, a query for 09:59 returns null
			   // without scanning.
			   if( (null != firstDate) && (at_datetime < firstDate.getTime()) )
				   return null;
			   Date lastDate = formatter.parse(linears.get(linears.size()-1).getEnd());
			   // End is exclusive, so a query exactly at the last entry's end returns null.
			   if((null != lastDate) && (at_datetime >= lastDate.getTime()) )
				   return null;
	    
			   for (LinearData ld:linears)
			   {
				   java.util.Date beginDate = formatter.parse(ld.getBegin());
				   if(beginDate!=null && (at_datetime >= beginDate.getTime()) ) {
					   java.util.Date endDate = formatter.parse(ld.getEnd());
					   if(endDate!=null && (at_datetime < endDate.getTime()) ) {						
						   return ld;
					   }
				   }
			   }
		   } catch (ParseException e) {
			   e.toString();
		   }
	    //did not find anything
	    return null;
	}
	
	/**
	 * Null when the list is missing or empty; the per-entry checks in this class look only at this
	 * first entry.
	 */
	private NonLinearData getFirstNonLinear()
	{
		java.util.List<NonLinearData> linears = channelData.getNonLinear();
	   if (null == linears || (linears.size() <= 0)) {
           return null;
       }
	   
	   return linears.get(0);
	}
	
	public boolean isAdult(){
        if (channelData == null) {
            return false;
        } else {
            return channelData.isAdult();
        }
	}
	   
	/**
	 * Reads the blackout flag of the entry current by device time; false when there is no data or
	 * no matching entry.
	 */
	public boolean isBlackOut() {
		LinearData linear = findCurrentLinear();
	        if (channelData != null && channelData.getLinear() != null && channelData.getLinear().size() > 0) {
	        	if(linear != null) {					
					return linear.isBlackOut();
				}
	        }
	        return false;
	}
	
	/**
	 * @return true if GGStreaming not disabled
	 */
	public boolean isGGStreamingAllowed() {
		// A missing policy counts as allowed; only a policy that sets the disable flag refuses.
		PolicyAttrInfo policyAttrInfo = getPolicyAttrInfo();
		return (policyAttrInfo == null) || !policyAttrInfo.isDisableGGStreaming();
	}
	
	public boolean isExclusiveOttProvider() {
		NonLinearData firstNonLinear = getFirstNonLinear();
		return (firstNonLinear != null) && firstNonLinear.isExclusiveOttProvider();
	}
	
	/**
	 * Checks the entry covering the given time for a primary or secondary live-streaming code of B
	 * or I, ignoring case; isSimulcastAt does the same with B or O, so B satisfies both.
	 */
	public boolean isStreamingAt(long at_datetime) {
		if(0 == at_datetime)	at_datetime = System.currentTimeMillis();
		
		LinearData linear = findLinearAt(at_datetime);
		if(linear!=null) {
			String liveStreaming = linear.getLiveStreaming();
			if (liveStreaming != null
				&& (liveStreaming.equalsIgnoreCase("B") || liveStreaming.equalsIgnoreCase("I")))
				return true;
			liveStreaming = linear.getSecondaryLiveStreaming();
			if (liveStreaming != null
				&& (liveStreaming.equalsIgnoreCase("B") || liveStreaming.equalsIgnoreCase("I")))
				return true;			
		}
		return false;
	}
	
	public boolean hasMirror() {
		LinearData linear = findCurrentLinear();
		if(channelData != null && channelData.getLinear() != null && channelData.getLinear().size() > 0) {
			if(linear != null) {
				return linear.isHasMirror();
			}
		}        
		return false;
	}
	
	public boolean isSimulcastAt(long at_datetime) {
		if(0 == at_datetime)	at_datetime = System.currentTimeMillis();
	
		LinearData linear = findLinearAt(at_datetime);
		if(linear!=null) {
			String liveStreaming = linear.getLiveStreaming();
			if (liveStreaming != null
				&& (liveStreaming.equalsIgnoreCase("B") || liveStreaming.equalsIgnoreCase("O")))
				return true;
			liveStreaming = linear.getSecondaryLiveStreaming();
			if (liveStreaming != null
				&& (liveStreaming.equalsIgnoreCase("B") || liveStreaming.equalsIgnoreCase("O")))
				return true;			
		}
		return false;
	}

	public boolean isStreaming() {
        // Only the first non-linear entry decides whether the channel streams.
        if (channelData != null && channelData.getNonLinear() != null && channelData.getNonLinear().size() > 0) {
            return channelData.getNonLinear().get(0).isStreaming();
        }

        return false;
    }
	
	/**
	 * With a flow type present the suffix match is case-sensitive, so a type ending in DRM matches
	 * DRM but not drm; with no flow type, any spelling of DRM returns true and every other suffix
	 * false.
	 */
	public boolean hasStreamingFlowSuffix(String suffix) {
		String streamingFlowType = getStreamingFlowType();
		if (streamingFlowType != null) {
			return streamingFlowType.endsWith(suffix);
		} else {
			if (suffix.equalsIgnoreCase("DRM"))
				return true;
		}
		return false;
	}


    /**
     * Empty string when there is no current entry or it has no authorization block.
     */
    public String getAuthCode() {
        LinearData currentLinear = findCurrentLinear();
        if (currentLinear != null && currentLinear.getAuthorization() != null) {
            return currentLinear.getAuthorization().getAuthCode();
        }
        return "";
    }

    public int getId() {
        return channelData != null ? channelData.getId() : 0;
    }

    public String getChannelKey() {
    	LinearData linear = getCurrentLinear();
    	if(linear != null) {
    		return linear.getChannelKey();
    	}
    	return null;
    }
    
        
    public String getChannelType() {
        return channelData != null ? channelData.getChannelType() : null;
    }
        
    public LinearData getCurrentLinear() {
    	LinearData linear = null;
    	if(channelData != null)
    		linear = findCurrentLinear();
		return linear;
	}

    public String getLiveStreaming() {
        String liveStreamingMethod = "";
        LinearData currentLinear = findCurrentLinear();
        if (channelData != null && currentLinear != null) {
            liveStreamingMethod = currentLinear.getLiveStreaming();
        }
        return liveStreamingMethod;
    }

    /**
     * Returns the first non-zero logo index in list order, e.g. indexes 0, 7, 9 give 7; 0 when
     * none is non-zero or logos are absent.
     */
    public int getLogoIndex() {
        if (channelData != null && channelData.getLogo() != null) {
            for (LogoData logo : channelData.getLogo()) {
                if (logo.getLogoIndex() != 0) {
                    return logo.getLogoIndex();
                }
            }
        }
        return 0;
    }    
    
    public String getLongName() {
        return channelData != null ? channelData.getLongName() : "";
    }

    public int getMajorChannelNumber() {
        return channelData != null ? channelData.getMajorChannelNumber() : 0;
    }

    public String getMaterialId() {
        NonLinearData firstNonLinear = getFirstNonLinear();
        if (firstNonLinear != null && firstNonLinear.getMaterial() != null && !firstNonLinear.getMaterial().isEmpty() && firstNonLinear.getMaterial().get(0) != null) {
            return firstNonLinear.getMaterial().get(0).getMaterialId();
        }
        
        return null;
    }
    
    public int getMinorChannelNumber() {
        return channelData != null ? channelData.getMinorChannelNumber() : 0;
    }

    public List getNonLinearList() {
        return channelData != null ? (List) channelData.getNonLinear() : null;
    }

    /**
     * Picks the schedule of the current linear entry that covers the device's current time.
     * Duration counts minutes: a start of 20:00 with duration 30 covers 20:00 up to but not
     * including 20:30. A single schedule is returned without any time check, and a schedule whose
     * start cannot be parsed is skipped.
     */
    public ScheduleData getCurrentSchedule(){
        if (channelData != null) {
            LinearData linear = findCurrentLinear();

            if (linear != null) {
                Calendar now = Calendar.getInstance();
                long nowLong = now.getTimeInMillis();

                DateFormat dateFormat = DateFormats.isoDateTime;
                // The formatter is shared, so its time zone is set to the device default before
                // each use.
                dateFormat.setTimeZone(now.getTimeZone());

                if (linear.getSchedules() != null
                        && linear.getSchedules().size() > 1) {
                    for (ScheduleData schedule : linear.getSchedules()) {
                        String startString = schedule.getStartTime();
                        try {
                            long start = dateFormat.parse(startString).getTime();
                            long end = start + (schedule.getDuration() * 60000);
                            boolean between = ((start <= nowLong) && (nowLong < end));
                            if (between) {
                                return schedule;
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (linear.getSchedules() != null
                        && linear.getSchedules().size() == 1) {
                    return linear.getSchedules().get(0);
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole schedule list of the current entry, not only the one covering now; null
     * when absent.
     */
    public List getSchedules() {
    	LinearData linear = getCurrentLinear();
    	return (linear!= null && linear.getSchedules() != null) ? linear.getSchedules() : null;
    }
    
    /**
     * Unlike getLiveStreaming, this reads the first linear entry rather than the one current by
     * time; empty string when absent.
     */
    public String getSecondaryLiveStreaming() {
        if (channelData != null && channelData.getLinear() != null
                && channelData.getLinear().size() > 0) {
            String secondaryLiveStreaming = channelData.getLinear().get(0)
                    .getSecondaryLiveStreaming();
            if (secondaryLiveStreaming != null) {
                return secondaryLiveStreaming;
            }
        }
        return "";
    }
    
    /**
     * Also reads the first linear entry, not the current one.
     */
    public String getSecondaryChannelId() {
        if (channelData != null && channelData.getLinear() != null
                && channelData.getLinear().size() > 0) {
            String secondaryChannelId = channelData.getLinear().get(0)
                    .getSecondaryChannelId();
            if (secondaryChannelId != null) {
                return secondaryChannelId;
            }
        }
        return "";
    }
    
    public String getShortName() {
        return channelData != null ? channelData.getShortName() : "";
    }

    /**
     * Grace value of the schedule covering now, 0 when no schedule matches.
     */
    public int getSoGrace() {
    	if(channelData != null) {
    		ScheduleData scheduleData = getCurrentSchedule();
    		if(scheduleData != null)
    			return scheduleData.getSoGrace();
    	}
        return 0;
    }
   
    public String getStreamingFlowType() {
        PolicyAttrInfo attrInfo = getPolicyAttrInfo();
        return attrInfo != null ? attrInfo.getStreamingFlowType() : null;
    }

	/**
	 * With two or more linear entries, returns the first whose window contains the device's
	 * current time; a missing begin or end counts as 0, so an entry without an end never matches,
	 * and an unparseable entry is logged and skipped. With exactly one entry it is returned
	 * regardless of time, otherwise null. Synchronized on this Channel while it sets the time zone
	 * on the shared formatter.
	 */
	public synchronized LinearData findCurrentLinear(){

       LinearData linear = null;

       if (channelData != null && channelData.getLinear() != null && channelData.getLinear().size() > 1) {

           Calendar now = Calendar.getInstance();
           long nowLong = now.getTimeInMillis();

           for (LinearData linearData : channelData.getLinear()) {
               DateFormat dateFormat = DateFormats.isoDateTime;
               dateFormat.setTimeZone(now.getTimeZone());

               long start = 0;
               long end = 0;
               String startString = linearData.getBegin();
               String endString = linearData.getEnd();
               try {
                   if (startString != null) {
                       start = dateFormat.parse(startString).getTime();
                   }
                   if (endString != null) {
                       end = dateFormat.parse(endString).getTime();
                   }
                   boolean between = ((start <= nowLong) && (nowLong < end));
                   if (between) {
                       linear = linearData;
                       break;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       } else if (channelData != null && channelData.getLinear() != null && channelData.getLinear().size() != 0) {
    	   linear = channelData.getLinear().get(0);
       }

       return linear;
    }
    
    /**
     * Provider id of the first non-linear entry; empty string when there is none.
     */
    public String getVodProviderId() {
    	if(channelData != null && channelData.getNonLinear() != null && channelData.getNonLinear().size() > 0)
    		return channelData.getNonLinear().get(0).getVodProviderId();
    	else 
    		return "";
    }

	public boolean isHdChannel() {
		return (channelData != null) ? channelData.isHdChlFlag() : false;
	}

    /**
     * True only when channel data exists and carries a non-null market id.
     */
    public boolean hasMarketId() {
    	return (channelData != null && channelData.getMarketId() != null);
    }	

	private String extraKey;
	private String extraValue;

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public int compareChannel(ChannelData ci) {
        return 0;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

	/**
	 * A Channel is compared by its channel data; any other argument is cast to ChannelData,
	 * and an argument of another type throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		if (another instanceof Channel)
			return compareChannel(((Channel) another).getChannelData());
		return compareChannel((ChannelData)another);	
	}
	
	/**
	 * Requires non-null channel data, a precondition that isGGStreamingAllowed and
	 * getStreamingFlowType inherit because both call this method.
	 */
	public PolicyAttrInfo getPolicyAttrInfo() {
		return channelData.getPolicyAttrInfo();
	}
}
