/*
 * SocialData carries a numeric host id plus host and url strings, and copies them into and out of
 * a Parcel in one fixed order: the int, then host, then url.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialData implements Parcelable {

    int hostId;
    String host, url;


    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The int comes first, and the Parcel constructor reads it first; changing one side alone
        // shifts every later read.
        dest.writeInt(this.hostId);
        dest.writeString(this.host);
        dest.writeString(this.url);
    }

    public SocialData() {

        this.hostId = 0;
        this.host = "";
        this.url = "";
    }

    public static final Creator<SocialData> CREATOR = new Creator<SocialData>() {
        @Override
        public SocialData createFromParcel(Parcel in) {
            return new SocialData(in);
        }

        @Override
        public SocialData[] newArray(int size) {
            return new SocialData[size];
        }

    };

    private SocialData(Parcel in) {

        this.hostId = in.readInt();
        this.host = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike Slider, these getters return fields as stored, so a null written by writeString comes
     * back here as null.
     */
    public String getHost() {
        return host;
    }

    public int getHostId() {
        return hostId;
    }

    public String getUrl() {
        return url;
    }

}
