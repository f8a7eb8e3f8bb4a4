/*
 * Wraps one Channel and answers questions about it. It also keeps four key-to-Boolean maps
 * (overrides, entitlements, feature flags, permissions) and a session flag that belong to the
 * wrapper, not the channel. Some accessors fall back to 0, an empty string or false when the
 * channel is null, while the others call it directly. getStreamingType combines a fixed id list
 * with the channel's one-letter live-streaming code, and isStreamable is built on it.
 * ScheduleComparator2 orders instances by getChannelLogoId.
 */
package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.lib.domain.Channel;

import java.util.HashMap;
import java.util.Map;

public class ProgramAvailability {

	private Channel source;

	private boolean sessionFlag;
	/**
	 * The four maps are raw and hold Boolean values put in by the matching setter; a key never set
	 * reads as false, and setting a key again replaces its value.
	 */
	private Map featureFlags = new HashMap();
	private Map overrides = new HashMap();
	private Map permissions = new HashMap();
	private Map entitlements = new HashMap();

	/**
	 * getStreamingType picks one of these from the channel id and the live-streaming letter;
	 * NOT_STREAMABLE is the fallback for any other letter.
	 */
	public enum StreamingType {
		IN_HOME, BOTH, NOT_STREAMABLE, OUT_OF_HOME
	}

	/**
	 * Many accessors read source without a null check: getStreamingType, getChannelLogoId, getName,
	 * getMinorChannelNumber, getShortName, isHd and others. Passing null makes those throw.
	 */
	public ProgramAvailability(Channel simpleChannelData) {
		super();

		source = simpleChannelData;
	}

	/**
	 * Starts from a new empty Channel, so accessors that read source without a check have an
	 * object to call.
	 */
	public ProgramAvailability() {
		super();

		source = new Channel();
	}

	public boolean isOverride(String key) {

		if (overrides.get(key) != null) {
			return (Boolean) overrides.get(key);
		}

		return false;
	}

	public boolean isApiEnabled() {

		if (source != null) {
			return source.hasStreamingFlowSuffix("API");
		}
		return false;
	}

	public boolean isDrmEnabled() {

		if (source != null) {
			// True when the channel has a market id or its streaming flow carries the DRM suffix;
			// either alone is enough.
			return (source.hasMarketId() || source.hasStreamingFlowSuffix("DRM"));
		}

		return false;
	}

	public void setExtraKey(String key) {

		if (source != null) {
			source.setExtraKey(key);
		}
	}

	public void setExtraValue(String value) {

		if (source != null) {
			source.setExtraValue(value);
		}
	}

	public void setEntitlement(String key, boolean value) {
		entitlements.put(key, value);
	}

	public boolean isEntitled(String key) {

		if (entitlements.get(key) != null) {
			return (Boolean) entitlements.get(key);
		}

		return false;
	}

	public void setFeature(String key, boolean value) {
		featureFlags.put(key, value);
	}

	public boolean isFeatureEnabled(String key) {
		Boolean result = (Boolean) featureFlags.get(key);

		return result != null ? result.booleanValue() : false;

	}

	public int getChannelId() {

		if (source != null) {
			return source.getId();
		}

		return 0;
	}

	public String getTypeCode() {

		if (source != null) {
			return source.getLiveStreaming();
		}

		return "";
	}

	/**
	 * The legacy id test runs first and wins: a channel with id 456 and code O reports BOTH.
	 * Otherwise the code is matched case-insensitively, so i gives IN_HOME. Null or any other
	 * letter gives NOT_STREAMABLE, because equalsIgnoreCase on the literal returns false for null.
	 */
	public StreamingType getStreamingType() {

		String keyid = String.valueOf(source.getId());
		String keyLiveStreaming = source.getLiveStreaming();

		if (isLegacyBoth(keyid)) {
			return StreamingType.BOTH;
		} else if ("I".equalsIgnoreCase(keyLiveStreaming)) {
			return StreamingType.IN_HOME;
		} else if ("B".equalsIgnoreCase(keyLiveStreaming)) {
			return StreamingType.BOTH;
		} else if ("O".equalsIgnoreCase(keyLiveStreaming)) {
			return StreamingType.OUT_OF_HOME;
		}

		return StreamingType.NOT_STREAMABLE;
	}

	public int getChannelLogoId() {
		return source.getLogoIndex();
	}


	public String getName() {
		return source.getLongName();
	}

	public int getMajorChannelNumber() {

		if (source != null) {
			return source.getMajorChannelNumber();
		}

		return 0;
	}

	public int getMinorChannelNumber() {
		return source.getMinorChannelNumber();
	}

	public void setPermission(String key, boolean value) {
		permissions.put(key, value);
	}

	public boolean hasPermission(String key) {

		if (permissions.get(key) != null) {
			return (Boolean) permissions.get(key);
		}

		return false;
	}

	public String getSecondaryLiveStreaming() {

		if (source != null) {
			return source.getSecondaryLiveStreaming();
		}

		return "";
	}

	public String getSecondaryChannelId() {

		if (source != null) {
			return source.getSecondaryChannelId();
		}

		return "";
	}

	public void setOverride(String key, boolean value) {
		overrides.put(key, value);
	}

	public boolean hasMaterialId() {

		if (source != null) {
			return source.getMaterialId() != null;
		}

		return false;
	}

	public String getAuthCode() {
		return source.getAuthCode();
	}

	/**
	 * Returns the same id as getChannelId, but without its null fallback to 0.
	 */
	public int getRawCode() {
		return source.getId();
	}

	public String getChannelType() {
		return source.getChannelType();
	}

	public boolean isSessionFlag() {
		return sessionFlag;
	}

	public void setSessionFlag(boolean sessionFlag) {
		this.sessionFlag = sessionFlag;
	}

	public boolean isBlackOut() {

		if (source != null) {
			return source.isBlackOut();
		}
		return false;
	}

	// These channel ids are always treated as streamable both in and out of home.
	public boolean isLegacyBoth(String keyid) {

		// Matching below is exact string equality, so an id with a leading zero or spaces is not
		// in the list.
		if (keyid == null) {
			return false;
		}

		return keyid.equals("1964")
				|| keyid.equals("1965")
				|| keyid.equals("2355")
				|| keyid.equals("8235")
				|| keyid.equals("8083")
				|| keyid.equals("3669")
				|| keyid.equals("456");
	}

	public boolean hasMirror() {

		if (source != null) {
			return source.hasMirror();
		}

		return false;
	}

	public String getShortName() {
		return source.getShortName();
	}

	public boolean isStreamingNow() {
		return source.isStreamingAt(0L);
	}

	/**
	 * True for IN_HOME, BOTH and OUT_OF_HOME.
	 */
	public boolean isStreamable() {
		return getStreamingType() != StreamingType.NOT_STREAMABLE;
	}

	public boolean isHd() {
		return source.isHdChannel();
	}

	public boolean isAdult() {
		return source.isAdult();
	}

	public boolean isGgStreamingAllowed() {
		return source.isGGStreamingAllowed();
	}
}
