/*
 * Parcelable record of a channel and its air time: long and short channel names, description,
 * channel id, major channel number and logo id. A public no-argument constructor gives empty
 * strings and zeros, and setters cover every field. The Parcel order is the three names, the
 * description, then channelId, majorChannelNumber and channelLogoId, which differs from the
 * declaration order.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacData implements Parcelable {

	String airTime;
	String channelLongName;
	String channelShortName;
	int majorChannelNumber;
	int channelId;
	int channelLogoId;
	String description;

	public FacData() {
		airTime = "";
		channelLongName = "";
		channelShortName = "";
		description = "";
		channelId = 0;
		majorChannelNumber = 0;
		channelLogoId = 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the contract the private Parcel constructor follows. Reordering the
		// ints here without changing the reader would, for example, put the channel id into
		// majorChannelNumber.
		dest.writeString(airTime);
		dest.writeString(channelLongName);
		dest.writeString(channelShortName);
		dest.writeString(description);
		dest.writeInt(channelId);
		dest.writeInt(majorChannelNumber);
		dest.writeInt(channelLogoId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FacData> CREATOR = new Creator<FacData>() {
		@Override
		public FacData createFromParcel(Parcel source) {
			return new FacData(source);
		}

		@Override
		public FacData[] newArray(int size) {
			return new FacData[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel uses, not the order the fields are declared.
	 */
	private FacData(Parcel in) {
		this.airTime = in.readString();
		this.channelLongName = in.readString();
		this.channelShortName = in.readString();
		this.description = in.readString();
		this.channelId = in.readInt();
		this.majorChannelNumber = in.readInt();
		this.channelLogoId = in.readInt();
	}


	public String getAirTime() {
		return airTime;
	}

	public int getChannelId() {
		return this.channelId;
	}

	public int getChannelLogoId() {
		return this.channelLogoId;
	}

	public String getChannelLongName() {
		return this.channelLongName;
	}

	public String getChannelShortName() {
		return channelShortName;
	}

	public String getDescription() {
		return description;
	}

	public int getMajorChannelNumber() {
		return majorChannelNumber;
	}

	public void setAirTime(String airTime) {
		this.airTime = airTime;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelLogoId(int channelLogoId) {
		this.channelLogoId = channelLogoId;
	}

	public void setChannelLongName(String channelLongName) {
		this.channelLongName = channelLongName;
	}

	public void setChannelShortName(String channelShortName) {
		this.channelShortName = channelShortName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMajorChannelNumber(int majorChannelNumber) {
		this.majorChannelNumber = majorChannelNumber;
	}
}
