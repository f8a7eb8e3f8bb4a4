/*
 * Static date helpers tied to the time zone the user selects through TimeZoneDateFormat. The
 * formatters are created once in that zone. syncTimeZone pushes the current selection into all of
 * them and recomputes the offset between the selected zone and the device zone. parseDate and
 * formatTime call it first, so they follow changes to the selection, while toLocalTime uses
 * whatever offset the last sync stored. The class also parses loosely typed values into booleans,
 * integers and streaming types.
 */
package com.callevo.commercialcommon.lib.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData.SecLiveStreamingType;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateUtils {
    /**
     * Each TimeZoneDateFormat takes the selected zone when the class loads; syncTimeZone keeps it
     * current afterwards.
     */
    public static SimpleDateFormat isoDateFormat = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static SimpleDateFormat slashDateFormat = new TimeZoneDateFormat("yyyy/MM/dd HH:mmZ");
    public static TimeZoneDateFormat dayTimeFormat = new TimeZoneDateFormat("EEE M/d h:mma");
    public static SimpleDateFormat compactZonedFormat = new TimeZoneDateFormat("yyyyMMddHHmmZ");
    public static SimpleDateFormat compactFormat = new TimeZoneDateFormat("yyyyMMddHHmm");
    private static SimpleDateFormat onDateFormat = new TimeZoneDateFormat("'On' EEE MM'/'d");
    /**
     * A plain SimpleDateFormat, so it starts in the device default zone until syncTimeZone assigns
     * the selected one.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Selected-zone offset minus device-zone offset at the last syncTimeZone call; zero before any
     * call.
     */
    private static long timeOffsetMillis;
       
    
    static {
        // getDateFormatSymbols returns a copy, so the edited symbols must be set back. With
        // "a"/"p", the pattern h:mma prints 3:05p instead of 3:05PM.
        String[] ampm = {"a", "p"};
        DateFormatSymbols symbols = timeFormat.getDateFormatSymbols();
        symbols.setAmPmStrings(ampm);
        timeFormat.setDateFormatSymbols(symbols);
        symbols = dayTimeFormat.getDateFormatSymbols();
        symbols.setAmPmStrings(ampm);
        dayTimeFormat.setDateFormatSymbols(symbols);
    }
    
    /**
     * Parses the value's toString with the ISO pattern; null input or any parse failure yields
     * null.
     */
    public static Date parseDate(Object instance) {
    	syncTimeZone();
        if (instance != null) {
            try {
                return isoDateFormat.parse(instance.toString());
            } catch (Exception e) {
            }
        }
        return null;
    }
    
    public static String formatOnDate(Date date) {
        Calendar cal = Calendar.getInstance(); // create calendar
        cal.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone()); // set timezone according to user selected timezone
        cal.setTime(date); // set calendar time with current date
        return onDateFormat.format(cal.getTime());

    }
    
    public static String formatTime(Date date) {
    	syncTimeZone();
        return timeFormat.format(date); 
    }
    
    /**
     * Shifts the instant by timeOffsetMillis. With US/Eastern selected on a US/Pacific device in
     * standard time, the offset is -18,000,000 - (-28,800,000) = 10,800,000 ms, so the result is
     * three hours later.
     */
    public static Date toLocalTime(Date time) {
        Date retval = new Date();
        retval.setTime(time.getTime() + timeOffsetMillis);
        return retval;
    }
    
    /**
     * Codes match ignoring case; null, N and any unrecognized code all map to NOT_STREAMABLE.
     */
    public static SecLiveStreamingType parseStreamingType ( String streamingType) {

        if (streamingType == null) {
            return SecLiveStreamingType.NOT_STREAMABLE;
        }

        if (streamingType.equalsIgnoreCase("I")) {
            return SecLiveStreamingType.IN_HOME;
        }

        if (streamingType.equalsIgnoreCase("O")) {
            return SecLiveStreamingType.OUT_OF_HOME;
        }

        if (streamingType.equalsIgnoreCase("B")) {
            return SecLiveStreamingType.BOTH;
        }

        if (streamingType.equalsIgnoreCase("N")) {
            return SecLiveStreamingType.NOT_STREAMABLE;
        }
        return SecLiveStreamingType.NOT_STREAMABLE;

    }
    
    /**
     * Only the ISO formatter's zone name is checked, so the other formatters are updated together
     * with it. The offset uses the current instant, so daylight saving at that moment is included.
     */
    public static void syncTimeZone() {
         if (DateUtils.isoDateFormat.getTimeZone().getDisplayName() != TimeZoneDateFormat.getSelectedTimeZone().getDisplayName()) {
        	 DateUtils.isoDateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             DateUtils.dayTimeFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             DateUtils.dateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             DateUtils.slashDateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             DateUtils.compactZonedFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             DateUtils.compactFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             onDateFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
             timeFormat.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        }
         if (TimeZoneDateFormat.getSelectedTimeZone().getDisplayName() != TimeZone.getDefault().getDisplayName()) {
             timeOffsetMillis = TimeZoneDateFormat.getSelectedTimeZone().getOffset(System.currentTimeMillis()) - TimeZone.getDefault().getOffset(System.currentTimeMillis());
         } else {
             timeOffsetMillis = 0;
         }
    }

	public static boolean parseBoolean(Object instance) {
		boolean retval = false;
    	if (instance != null) {
    		retval = Boolean.parseBoolean(instance.toString());
    	}
    	return retval;
	}

	/**
	 * Returns -999 for null, or for text Integer.parseInt rejects, such as "12a" or "3.5".
	 */
	public static int parseInteger(Object instance) {
		int retval = -999;
    	if (instance != null) {
    		try {
    			retval = Integer.parseInt(instance.toString());
    		} catch (Exception e) {}
    	}
    	return retval;
	}
    
}
