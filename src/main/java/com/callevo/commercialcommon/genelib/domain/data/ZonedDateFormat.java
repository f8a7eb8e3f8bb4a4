/*
 * A SimpleDateFormat whose time zone is fixed when it is built, from a static zone choice.
 * zoneIndex 0 keeps the JVM default zone, and any other index names an entry of zoneIds. Changing
 * zoneIndex later leaves formatters that already exist unchanged.
 */
package com.callevo.commercialcommon.genelib.domain.data;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ZonedDateFormat extends SimpleDateFormat
{
    public static String[] zoneIds =
    {
        "Use System Time Zone", "America/Barbados", "US/Eastern", "US/Central",
        "US/Mountain", "US/Pacific", "US/Alaska", "US/Hawaii",
    };
    public static int zoneIndex;

    public static TimeZone getConfiguredTimeZone()
    {
        if (zoneIndex == 0)
        {
            return TimeZone.getDefault();
        }
        else
        {
            // For example, zoneIndex 3 selects "US/Central", while an index past the end of the
            // array throws.
            return TimeZone.getTimeZone(zoneIds[zoneIndex]);
        }
    }

    public ZonedDateFormat(String pattern)
    {
        super(pattern);
        super.setTimeZone(getConfiguredTimeZone());
    }
}
