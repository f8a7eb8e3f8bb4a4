package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.Date;

/**
 * Channel rules shared by the listing parsers and the detail screens.
 */
public abstract class ChannelUtil {

	public static final String TYPE_VOD = "VOD";
	public static final String TYPE_OTT = "OTT";

	/**
	 * A channel without a positive major number is no tunable channel and stays out of listings.
	 */
	public static boolean isExcludedChannel(int majorChannelNo) {
		return majorChannelNo <= 0;
	}

	/**
	 * On-demand entries are no linear channel and stay out of listings. Case is ignored.
	 */
	public static boolean isExcludedType(String channelType) {
		return TYPE_VOD.equalsIgnoreCase(channelType);
	}

	/**
	 * On-demand and over-the-top channels can't be recorded by a receiver. Case is ignored.
	 */
	public static boolean isNonRecordable(String channelType) {
		return TYPE_VOD.equalsIgnoreCase(channelType) || TYPE_OTT.equalsIgnoreCase(channelType);
	}

	/**
	 * Reads a service time such as "2024-05-01T20:00:00.000+0000"; null when it can't be read.
	 */
	public static Date parseStringTime(String time) {
		return DateUtils.parseDate(time);
	}
}
