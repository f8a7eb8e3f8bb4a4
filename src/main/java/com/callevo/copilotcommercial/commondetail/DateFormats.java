/*
 * Holds shared date and time patterns as public constants, so callers format with the same
 * layouts. Some are TimeZoneDateFormat instances and the rest are plain SimpleDateFormat, which
 * uses the default zone unless one is set.
 */
package com.callevo.copilotcommercial.commondetail;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

import java.text.SimpleDateFormat;

public abstract class DateFormats {
	private static final String simpleName = DateFormats.class.getSimpleName();

	public static final SimpleDateFormat dayDateTime = new TimeZoneDateFormat(
			"EEE, MM/dd h:mm");

	/**
	 * Timestamp with milliseconds and a numeric zone offset such as +0000.
	 */
	public static final SimpleDateFormat isoDateTime = new TimeZoneDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	public static final SimpleDateFormat timeOfDay = new TimeZoneDateFormat(
			"h:mma");

	public static final SimpleDateFormat shortDate = new SimpleDateFormat(
			"MM/d/yy");

	public static final SimpleDateFormat dayMonthDate = new SimpleDateFormat(
			"EEE M/dd");

	/**
	 * The pattern starts with a space, which appears at the front of every formatted result.
	 */
	public static final SimpleDateFormat monthDay = new SimpleDateFormat(
			" M/dd");

	public static final SimpleDateFormat dateWithZone = new SimpleDateFormat(
			"MM/d/yyyyZ");

	public static final SimpleDateFormat timeWithZone = new SimpleDateFormat(
			"h:mma z");

	public static final SimpleDateFormat time = new SimpleDateFormat("h:mma");

	public static final SimpleDateFormat hourMinute = new TimeZoneDateFormat(
			"h:mm");
	public static final SimpleDateFormat dayDateTimeAmPm = new SimpleDateFormat(
			"EEE M/dd, h:mma");
}
