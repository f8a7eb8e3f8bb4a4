/*
 * Lists the key names of a channel record, plus the single-letter codes a live-streaming value can
 * take; as interface fields they are implicitly public, static and final.
 */
package com.callevo.commercialcommon.lib.net.pgws.data.constants;

public interface SimpleChannelDataConstants {
	public static final String CHANNELKEY = "channelKey";
	/**
	 * Each MIN constant holds a shorter spelling of the key above it, "chlKey" beside "channelKey"
	 * and "chlID" beside "channelID".
	 */
	public static final String CHANNELKEYMIN = "chlKey";
	public static final String CHANNELID = "channelID";
	public static final String CHANNELIDMIN = "chlID";
	public static final String VODPROVIDERID = "vodProviderId";
	public static final String CHANNELTYPE = "channelType";
	public static final String SHORTNAME = "shortName";
	public static final String LONGNAME = "longName";
	public static final String MAJORCHANNELNO = "majorChannelNumber";
	public static final String PRIMARYIMAGEURL = "primaryImageURL";
	public static final String LOGOID = "logoID";
	public static final String NETWORKAFFILATION = "networkAffiliation";
	public static final String ADULTCHANNEL = "adultChlFlag";
	public static final String SIMPLESCHEDULES = "simpleSchedules";
	public static final String ENGCHANNEL = "engChlFlag";
	public static final String HDCHANNEL = "hdChlFlag";
	public static final String LIVESTREAMING = "liveStreaming";
	/**
	 * These four are codes rather than key names; their values I, O, B and N are distinct, so a
	 * given value matches at most one of them.
	 */
	public static final String LIVESTREAMINGINHOME = "I";
	public static final String LIVESTREAMINGOUTOFHOME = "O";
	public static final String LIVESTREAMINGBOTH = "B";
	public static final String LIVESTREAMINGNOTSTREAMABLE = "N";
	public static final String HASMIRROR ="hasMirror";
	public static final String SECLIVESTREAMING=  "secLiveStreaming";
	/**
	 * The secondary codes reuse the same four letters, so a given letter equals one primary and
	 * one secondary constant alike.
	 */
	public static final String SECLIVESTREAMINGINHOME = "I";
	public static final String SECLIVESTREAMINGOUTOFHOME = "O";
	public static final String SECLIVESTREAMINGBOTH = "B";
	public static final String SECLIVESTREAMINGNOTSTREAMABLE = "N";
	public static final String SECONDARY_CHANNEL_ID = "secondaryChannelId";
	public static final String PREMIUM = "premium";
	public static final String AUTHCODE = "authCode";
	public static final String STREAM = "streaming";
	public static final String SECONDARY = "secondary";
}
