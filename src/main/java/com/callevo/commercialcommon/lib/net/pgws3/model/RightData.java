/*
 * Holds a publish window and a type, all as strings, and carries them across Android Parcels. The
 * public constructor starts each as an empty string; writeToParcel and the private parcel
 * constructor used by CREATOR handle the fields in the order publishStart, publishEnd, type, so a
 * new field must go at the same position in both.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RightData implements Parcelable {
	public RightData() {
		publishStart  = "";
		publishEnd    = "";
		type          = "";
	}
	
	private RightData(final Parcel parcel) {
		publishStart  = parcel.readString();
		publishEnd    = parcel.readString();
		type          = parcel.readString();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(publishStart);
        dest.writeString(publishEnd);
        dest.writeString(type);
    }	
	
	public static final Parcelable.Creator<RightData> CREATOR = new  Parcelable.Creator<RightData>() {
        public RightData createFromParcel(final Parcel parcel) {
            return new RightData(parcel);
        }
		
        public RightData[] newArray(final int size) {
            return new RightData[size];
        }
    };
    
	/**
	 * Start and end are kept as text; nothing here parses or compares them, so a start later than
	 * the end passes through unchanged.
	 */
	String publishStart;
	String publishEnd;
	String type;
	
	public String getPublishStart() {
		return publishStart;
	}
	public String getPublishEnd() {
		return publishEnd;
	}
	public String getType() {
		return type;
	}

	public void setPublishStart(String publishStart) {
		this.publishStart = publishStart;
	}
	public void setPublishEnd(String publishEnd) {
		this.publishEnd = publishEnd;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
