/*
 * Describes one replay item, with its id, relative path, rights window, type and a fast-forward
 * flag, and flattens it into an Android Parcel. writeToParcel and readFromParcel must process the
 * six fields in the same order, and the public parcel constructor and CREATOR both delegate to
 * readFromParcel.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ReplayMaterial implements Parcelable {

    /**
     * Leaves every field at its Java default: strings and dates null, disableff false.
     */
    public ReplayMaterial() {
    }

    // Call Parcel.writeToParcel and readFromParcel in the same order.
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(materialId);
        dest.writeString(relativePath);
        // A Date is written as its millisecond value; a null rightsStart is replaced with the
        // current time, so after a round trip the field is non-null and holds the moment of
        // writing.
        dest.writeLong(rightsStart != null ? rightsStart.getTime():new Date().getTime());
        // Same rule for rightsEnd: a null becomes the writing time, which the reader cannot tell
        // apart from an end set to that instant.
        dest.writeLong(rightsEnd != null ? rightsEnd.getTime():new Date().getTime());
        dest.writeString(type);
        dest.writeByte((byte) (disableff ? 1 : 0));    // if disableff == true, byte == 1 
    }

    private void readFromParcel(final Parcel source) {
        materialId = source.readString();
        relativePath = source.readString();
        // Always builds a new Date from the stored milliseconds, so neither date field is null
        // after reading.
        rightsStart = new Date(source.readLong());
        rightsEnd = new Date(source.readLong());
        type = source.readString();
        // Any byte other than 1 reads as false.
        disableff = source.readByte() == 1;
    }

    public ReplayMaterial(final Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<ReplayMaterial> CREATOR = new  Parcelable.Creator<ReplayMaterial>() {
        public ReplayMaterial createFromParcel(final Parcel parcel) {
            return new ReplayMaterial(parcel);
        }
		
        public ReplayMaterial[] newArray(final int size) {
            return new ReplayMaterial[size];
        }
    };

    private String materialId;
    private String relativePath;
    private Date rightsStart;
    private Date rightsEnd;
    private String type;
    private boolean disableff;


    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public Date getRightsStart() {
        return rightsStart;
    }

    public void setRightsStart(Date rightsStart) {
        this.rightsStart = rightsStart;
    }

    public Date getRightsEnd() {
        return rightsEnd;
    }

    public void setRightsEnd(Date rightsEnd) {
        this.rightsEnd = rightsEnd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDisableFF() {
        return disableff;
    }

    public void setDisableFF(boolean disableff) {
        this.disableff = disableff;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
