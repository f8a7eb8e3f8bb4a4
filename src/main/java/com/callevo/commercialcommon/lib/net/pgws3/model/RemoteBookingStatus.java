/*
 * Carries the four string fields of a remote booking result, namely status, message, error code
 * and token, across Android Parcels. The public constructor starts each as an empty string, and
 * writeToParcel and the private parcel constructor used by CREATOR handle them in one fixed order.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteBookingStatus implements Parcelable {
	public RemoteBookingStatus() {
		status       = "";
		statusMessage = "";
		errorCode    = "";
		etoken       = "";
	}
	
	private RemoteBookingStatus(final Parcel parcel) {
		// Reads must mirror the write order status, statusMessage, errorCode, etoken; since all
		// four are strings, swapping two would exchange their values without any error.
		status       = parcel.readString();
		statusMessage = parcel.readString();
		errorCode    = parcel.readString();
		etoken       = parcel.readString();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(status);
        dest.writeString(statusMessage);
        dest.writeString(errorCode);
        dest.writeString(etoken);
    }	
	
	public static final Parcelable.Creator<RemoteBookingStatus> CREATOR = new  Parcelable.Creator<RemoteBookingStatus>() {
        public RemoteBookingStatus createFromParcel(final Parcel parcel) {
            return new RemoteBookingStatus(parcel);
        }
		
        public RemoteBookingStatus[] newArray(final int size) {
            return new RemoteBookingStatus[size];
        }
    };
    
    private static final ClassLoader classLoader = RemoteBookingStatus.class.getClassLoader();
	
	String status;
	String statusMessage;
	String errorCode;
	String etoken;

	public String getErrorCode() {
		return errorCode;
	}
	
	public String getStatus() {
		return status;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	/**
	 * Accessor is spelled geteToken for the etoken field.
	 */
	public String geteToken() {
		return etoken;
	}

}
