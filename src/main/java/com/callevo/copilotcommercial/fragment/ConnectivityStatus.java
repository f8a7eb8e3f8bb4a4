/*
 * Carries a connectivity status text, a message and connected/available flags as a Parcelable, so
 * it can be put into a Bundle or Intent. The four fields are written and read in one fixed order,
 * with each boolean stored as a single byte.
 */
package com.callevo.copilotcommercial.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectivityStatus implements Parcelable{
    String status;
    String message;
    boolean connected;
    boolean available;

    /**
     * The reads must follow exactly the order writeToParcel writes, because reordering either side
     * shifts every later field.
     */
    protected ConnectivityStatus(Parcel in) {
        status = in.readString();
        message = in.readString();
        // Any non-zero byte reads back as true.
        connected = in.readByte() != 0;
        available = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
    }

    public static final Creator<ConnectivityStatus> CREATOR = new Creator<ConnectivityStatus>() {
        @Override
        public ConnectivityStatus createFromParcel(Parcel in) {
            return new ConnectivityStatus(in);
        }

        @Override
        public ConnectivityStatus[] newArray(int size) {
            return new ConnectivityStatus[size];
        }
    };

    public ConnectivityStatus() {
    }
}
