/*
 * Carries rental licensing details (an expiration date, a first-viewed date and a rental duration)
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle expirationDate and then rentalDuration, and the two must keep the same order.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LicensingInfoData implements Parcelable{

    String expirationDate;

    String firstViewedDate;

    int rentalDuration;

    /**
     * Starts with an empty expiration date and zero duration, while firstViewedDate stays null
     * until it is set.
     */
    public LicensingInfoData() {
        expirationDate = "";
        rentalDuration = 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, and reordering either side
     * would assign values to the wrong fields.
     */
    private LicensingInfoData(Parcel in) {
        expirationDate = in.readString();
        rentalDuration = in.readInt();
    }

    public int describeContents () {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expirationDate);
        dest.writeInt(rentalDuration);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<LicensingInfoData> CREATOR
            = new Parcelable.Creator<LicensingInfoData>() {
        public LicensingInfoData createFromParcel(Parcel in) {
            return new LicensingInfoData(in);
        }

        public LicensingInfoData[] newArray(int size) {
            return new LicensingInfoData[size];
        }
    };

    public String getExpirationDate() {

        return expirationDate;
    }

    public String getFirstViewedDate() {
        return firstViewedDate;
    }

    public int getRentalDuration() {
        return rentalDuration;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFirstViewedDate(String firstViewedDate) {
        this.firstViewedDate = firstViewedDate;
    }

    public void setRentalDuration(int rentalDuration) {
        this.rentalDuration = rentalDuration;
    }
}
