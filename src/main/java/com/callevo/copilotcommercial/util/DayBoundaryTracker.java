package com.callevo.copilotcommercial.util;

import java.util.Calendar;
import java.util.Date;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

/**
 * Utility class with convenience methods for determining whether a given date is within some boundary of dates.
 * <p/>
 * The boundaries are recomputed once the current time passes the start of the next day.
 */
public class DayBoundaryTracker {
    /**
     * volatile keeps double-checked locking from publishing a half-built instance.
     */
    private static volatile DayBoundaryTracker instance = null;

    /**
     * Shared static Dates changed in place through setTime; they hold the class-load time until
     * updateBoundaries first runs.
     */
    private static Date tomorrowStart = new Date();
    private static Date dayAfterStart = new Date();

    //Private constructor to force use of singleton
    private DayBoundaryTracker() {
        DayBoundaryTracker.updateBoundaries();
    }

    public static final DayBoundaryTracker getInstance() {

        //Double-Checked Locking singleton
        if (DayBoundaryTracker.instance == null) {

            synchronized (DayBoundaryTracker.class) {

                if (DayBoundaryTracker.instance == null) {
                    DayBoundaryTracker.instance = new DayBoundaryTracker();
                }
            }
        }

        return DayBoundaryTracker.instance;
    }

    /**
     * Sets the boundaries to the start of tomorrow and the start of the day after, in the selected time zone.
     */
    public static void updateBoundaries() {
        Calendar currentDate = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());

        // Clearing the time fields gives today's midnight in the selected zone. At 15:30,
        // tomorrowStart becomes the next 00:00 and dayAfterStart the one after. Adding whole days
        // keeps midnight across month ends and daylight-saving changes.
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);

        currentDate.add(Calendar.DAY_OF_YEAR, 1);
        DayBoundaryTracker.tomorrowStart.setTime(currentDate.getTimeInMillis());

        currentDate.add(Calendar.DAY_OF_YEAR, 1);
        DayBoundaryTracker.dayAfterStart.setTime(currentDate.getTimeInMillis());
    }

    /**
     * Returns if the given date is before tomorrow.
     *
     * @param comparison Date to compare against tomorrow.
     * @return Whether the given date is before the start of tomorrow.
     */
    public boolean isBeforeTomorrow(Date comparison) {

        //Crossed the day boundary, so need to roll them over
        if (isBoundaryPassed()) {
            DayBoundaryTracker.updateBoundaries();
        }

        // A date exactly at tomorrowStart is not before tomorrow.
        return (comparison.getTime() < DayBoundaryTracker.tomorrowStart.getTime());
    }

    /**
     * Returns if the given date lies between the start of tomorrow and the start of the day after.
     *
     * @param comparison Date to compare against the boundaries.
     * @return Whether the given date is at or after the start of tomorrow and before the start of the day after.
     */
    public boolean isTomorrow(Date comparison) {
        //Crossed the day boundary, so need to roll them over
        if (isBoundaryPassed()) {
            DayBoundaryTracker.updateBoundaries();
        }

        final long currentTime = comparison.getTime();

        return (currentTime >= tomorrowStart.getTime() && currentTime < dayAfterStart.getTime());
    }

    /**
     * Checks whether the given time falls within the range given, or whether it is less than or greater than.
     *
     * @param checkTime     Time to check against the given range.
     * @param rangeStart    Start time of the range to check against.
     * @param rangeDuration Duration of the range to check against.
     * @return 0 if within the range, -1 if the range ends before the time, or 1 otherwise.
     */
    public static int compareToRange(final long checkTime, final long rangeStart, final long rangeDuration) {
        //Included in range [inclusive start, exclusive end] definition
        if (rangeStart < checkTime && (rangeStart + rangeDuration) > checkTime) {
            return 0;
        }

        //Within range if start time is checked here
        if (rangeStart == checkTime) {
            return 0;
        }

        //End time is exclusive in range definition
        if ((rangeStart + rangeDuration) <= checkTime) {
            // With start 100 and duration 50, 100 and 149 give 0, exactly 150 and 151 give -1,
            // and 99 gives 1.
            return -1;
        }

        return 1;
    }

    /**
     * Checks if the day has rolled over.
     */
    private boolean isBoundaryPassed() {
        // Boundaries only roll forward once the clock passes tomorrowStart. A change of selected
        // time zone or a clock set backwards is not picked up until then.
        return ((System.currentTimeMillis()) > DayBoundaryTracker.tomorrowStart.getTime());
    }
}
