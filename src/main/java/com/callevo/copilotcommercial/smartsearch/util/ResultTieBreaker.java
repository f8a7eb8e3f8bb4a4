package com.callevo.copilotcommercial.smartsearch.util;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.Date;

/**
 * Orders two search results that the comparators find equal on their own field: the earlier air
 * time first (results without one first), then the lower channel number, then the title ignoring
 * case.
 */
public class ResultTieBreaker {

    public static int breakTie(SmartSearchResultData item1, SmartSearchResultData item2) {
        Date time1 = item1.getAirTime();
        Date time2 = item2.getAirTime();
        if (time1 == null || time2 == null) {
            if (time1 != time2) {
                return (time1 == null) ? -1 : 1;
            }
        } else if (!time1.equals(time2)) {
            return time1.before(time2) ? -1 : 1;
        }

        int channel1 = DateUtils.parseInteger(item1.getChannelNumber());
        int channel2 = DateUtils.parseInteger(item2.getChannelNumber());
        if (channel1 != channel2) {
            return (channel1 < channel2) ? -1 : 1;
        }

        return String.valueOf(item1.getTitle()).compareToIgnoreCase(String.valueOf(item2.getTitle()));
    }
}
