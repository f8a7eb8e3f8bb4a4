/*
 * Describes one logo image by its id, URL, index, background, device type and dimensions. The
 * background, deviceType and dimensions getters return an empty string instead of null. It is
 * Parcelable, writing the six fields with writeValue and reading them back in the same order
 * through the private constructor.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoData implements Parcelable{

    private int id;

    private String url;

    private int logoIndex;

    private String background;

    private String deviceType;

    private String dimensions;

    public int getLogoIndex() {
        return logoIndex;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Null becomes "", so callers can compare the result or call methods on it without a null
     * check.
     */
    public String getBackground() {
        if (background == null)
            return "";

        return background;
    }

    public String getDeviceType() {
        if (deviceType == null)
            return "";

        return deviceType;
    }

    public String getDimensions() {
        if (dimensions == null)
            return "";

        return dimensions;
    }

    public void setLogoIndex(int logoIndex) {
        this.logoIndex = logoIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field at its default: zero for the ints and null for the strings, which the
     * three guarded getters report as empty.
     */
    public LogoData (){}

    private LogoData (int logoIndex, int id, String url, String background, String deviceType, String dimensions) {
        this.logoIndex = logoIndex;
        this.id = id;
        this.url = url;
        this.background = background;
        this.deviceType = deviceType;
        this.dimensions = dimensions;
    }

    /**
     * Reads in the order writeToParcel writes: logoIndex, id, url, background, deviceType,
     * dimensions. The two Integers unbox into int parameters, which works because ints are always
     * written as non-null boxes.
     */
    private LogoData (Parcel in) {
        this((Integer) in.readValue(classLoader), (Integer) in.readValue(classLoader), (String) in.readValue(classLoader),
                (String) in.readValue(classLoader), (String) in.readValue(classLoader), (String) in.readValue(classLoader));
    }
    private final static ClassLoader classLoader = LogoData.class.getClassLoader();

    public int describeContents() { return 0; }

    /**
     * The order here must match the Parcel constructor. A null string is written as a null value
     * and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(logoIndex);
        dest.writeValue(id);
        dest.writeValue(url);
        dest.writeValue(background);
        dest.writeValue(deviceType);
        dest.writeValue(dimensions);
    }

    public static final Parcelable.Creator<LogoData> CREATOR
            = new Parcelable.Creator<LogoData>() {
        public LogoData createFromParcel(Parcel in) {
            return new LogoData(in);
        }

        public LogoData[] newArray(int size) {
            return new LogoData[size];
        }
    };
}
