/*
 * A SimpleDateFormat that takes the app-wide selected time zone when it is constructed.
 * selectedZoneIndex picks a position shared by zoneIds and zoneLabels, so the two arrays must stay
 * in the same order. Index 0 means the device default zone.
 */
package com.callevo.commercialcommon.lib.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeZoneDateFormat extends SimpleDateFormat {
    public static int selectedZoneIndex;

    public static String[] zoneIds = new String[] { "Use System Time Zone",
            "America/Barbados", "US/Eastern", "US/Central",
            "US/Mountain", "US/Pacific", "US/Alaska", "US/Hawaii" };

    public static String[] zoneLabels = new String[]{ "Use System Time Zone", "Atlantic", "Eastern", "Central", "Mountain",
                    "Pacific", "Alaska", "Hawaii-Aleutian" };
            
            
    static {
        selectedZoneIndex = 0;
    }

    public TimeZoneDateFormat(String formatStr) {
        super(formatStr);
        this.setTimeZone(getSelectedTimeZone());
    }

    /**
     * Index 2, for example, resolves to US/Eastern.
     */
    public static TimeZone getSelectedTimeZone() {
        return selectedZoneIndex == 0 ? TimeZone.getDefault()
                : TimeZone.getTimeZone(zoneIds[selectedZoneIndex]);
    }
}
