/*
 * Describes one airing: the air time as an unparsed string, the channel id, the major channel
 * number, the short name, and whether the airing is HD. Values change only through the setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class AirDates {

	private boolean mIsHD;
	private int mMajorChannelNumber;
	private int mChannelId;
	private String mAirTime;
	private String mChannelShortName = null;

	public String getAirTime() {
		return mAirTime;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public String getChannelShortName() {
		return mChannelShortName;
	}

	public int getMajorChannelNumber() {
		return mMajorChannelNumber;
	}

	/**
	 * Until set, the numeric fields read 0, the flag reads false, and the air time and short name
	 * read null.
	 */
	public boolean isIsHD() {
		return mIsHD;
	}

	public void setAirTime(String mAirTime) {
		this.mAirTime = mAirTime;
	}

	public void setChannelId(int mChannelId) {
		this.mChannelId = mChannelId;
	}

	public void setChannelShortName(String mChannelName) {
		this.mChannelShortName = mChannelName;
	}

	public void setIsHD(boolean mIsHD) {
		this.mIsHD = mIsHD;
	}

	public void setMajorChannelNumber(int mMajorChannelNumber) {
		this.mMajorChannelNumber = mMajorChannelNumber;
	}

}
