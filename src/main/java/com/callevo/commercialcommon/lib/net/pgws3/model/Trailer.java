/*
 * Trailer describes one trailer video rendition with seven string attributes, such as encoding
 * formats, bit rate, resolution and publish URL. writeToParcel writes them in declaration order,
 * and the private Parcel constructor reads them back in that same order. The public constructor
 * starts all seven as empty strings, and each getter substitutes an empty string for null. Bit
 * rate, resolution and aspect ratio stay strings, so any number parsing is left to callers.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Trailer implements Parcelable {

    String productType, videoEncodingFormat, publishUrl, bitRate,
            audioEncodingFormat, displayResolution, aspectRatio;


    @Override
    public void writeToParcel(Parcel dest, int i) {
        // writeString stores length-prefixed text, or a marker for null that readString turns back
        // into null, which the getters then map to an empty string.
        dest.writeString(productType);
        dest.writeString(videoEncodingFormat);
        dest.writeString(publishUrl);
        dest.writeString(bitRate);
        dest.writeString(audioEncodingFormat);
        dest.writeString(displayResolution);
        dest.writeString(aspectRatio);
    }

    public static final Creator<Trailer> CREATOR = new Creator<Trailer>() {
        @Override
        public Trailer createFromParcel(Parcel in) {
            // this is used to regenerate your object. All properties have to be
            // read in the same order you wrote them
            return new Trailer(in);
        }

        @Override
        public Trailer[] newArray(int size) {
            return new Trailer[size];
        }
    };

    /**
     * Adding a field means inserting its readString at the same position it takes in
     * writeToParcel, or every later field is read shifted.
     */
    private Trailer(Parcel in) {
        this.productType = in.readString();
        this.videoEncodingFormat = in.readString();
        this.publishUrl = in.readString();
        this.bitRate = in.readString();
        this.audioEncodingFormat = in.readString();
        this.displayResolution = in.readString();
        this.aspectRatio = in.readString();
    }

    public Trailer() {

        this.productType = "";
        this.videoEncodingFormat = "";
        this.publishUrl = "";
        this.bitRate = "";
        this.audioEncodingFormat = "";
        this.displayResolution = "";
        this.aspectRatio = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAspectRatio() {
        return aspectRatio == null ? "" : aspectRatio;
    }

    public String getAudioEncodingFormat() {
        return audioEncodingFormat == null ? "" : audioEncodingFormat;
    }

    public String getBitRate() {
        return bitRate == null ? "" : bitRate;
    }

    public String getDisplayResolution() {
        return displayResolution == null ? "" : displayResolution;
    }

    public String getProductType() {
        return productType == null ? "" : productType;
    }

    public String getPublishUrl() {
        return publishUrl == null ? "" : publishUrl;
    }

    public String getVideoEncodingFormat() {
        return videoEncodingFormat == null ? "" : videoEncodingFormat;
    }
}
