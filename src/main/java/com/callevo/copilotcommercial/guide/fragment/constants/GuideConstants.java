/*
 * Holds shared guide timing and paging settings: three fixed TimeUnit constants, plus a mutable
 * step count, step unit and page size.
 */
package com.callevo.copilotcommercial.guide.fragment.constants;

import java.util.concurrent.TimeUnit;

public abstract class GuideConstants {
    public static final TimeUnit HOURS_UNIT = TimeUnit.HOURS;
    public static final TimeUnit DAY_UNIT = HOURS_UNIT;
    public static final TimeUnit WEEK_UNIT = DAY_UNIT;

    public static int stepCount = 1;
    public static TimeUnit stepUnit = TimeUnit.MINUTES;
    public static int pageSize = 700;
}
