/*
 * Shared, statically built date formatters for display and parsing. The ZonedDateFormat instances
 * take the configured time zone at the moment this class initializes, while the plain
 * SimpleDateFormat ones keep the JVM default zone. Java runs the static block after all field
 * initializers above it, so the formatters it edits already exist.
 */
package com.callevo.commercialcommon.genelib.domain.data;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;

public abstract class DateFormats
{
    public static SimpleDateFormat isoDateTime = new ZonedDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static SimpleDateFormat slashDateTime = new ZonedDateFormat("yyyy/MM/dd HH:mmZ");
    public static ZonedDateFormat shortDayTime = new ZonedDateFormat("EEE M/d h:mma");
    public static SimpleDateFormat compactZoneDateTime = new ZonedDateFormat(
        "yyyyMMddHHmmZ");
    public static SimpleDateFormat compactDateTime = new ZonedDateFormat(
        "yyyyMMddHHmm");
    public static SimpleDateFormat dayOfWeekDate = new ZonedDateFormat("EEE MM'/'d");
    public static SimpleDateFormat amPmTime = new ZonedDateFormat("h:mma");
    public static SimpleDateFormat onDayDate = new ZonedDateFormat("'On' EEE MM'/'d");
    private static SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat slashDateAtTime = new SimpleDateFormat("MM'/'d ' at ' h:mma");
    public static SimpleDateFormat slashDateTime12 = new SimpleDateFormat(
        "MM'/'d h:mma");
    public static SimpleDateFormat fullDayDate = new SimpleDateFormat("EEEE MMMM d h:mma");

    /**
     * Forces the markers "AM" and "PM" on amPmTime and shortDayTime whatever the locale, so 14:05
     * formats as "2:05PM" under "h:mma". getDateFormatSymbols returns a copy, so the edited
     * symbols must be set back on the formatter before they take effect.
     */
    static
    {
        String[] ampm =
        {
            "AM", "PM"
        };

        DateFormatSymbols symbols = amPmTime.getDateFormatSymbols();
        symbols.setAmPmStrings(ampm);
        amPmTime.setDateFormatSymbols(symbols);

        symbols = shortDayTime.getDateFormatSymbols();
        symbols.setAmPmStrings(ampm);
        shortDayTime.setDateFormatSymbols(symbols);
    }
}
