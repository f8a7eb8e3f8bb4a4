/*
 * Slider holds six string fields describing a content rating slider and moves them through Android
 * Parcels. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order. The getters turn null into an empty string, so callers never receive null from them.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Slider implements Parcelable {

    String sliderNotForKids, targetAge, offAge, onAge, rating, sliderInfo;

    private static final ClassLoader CL = Slider.class.getClassLoader();

    @Override
    public void writeToParcel(Parcel dest, int i) {

        // writeValue puts a type tag before each value, so a null field is written as null and
        // read back as null rather than failing.
        dest.writeValue(this.sliderNotForKids);
        dest.writeValue(this.targetAge);
        dest.writeValue(this.offAge);
        dest.writeValue(this.onAge);
        dest.writeValue(this.rating);
        dest.writeValue(this.sliderInfo);

    }

    public Slider() {

        this.sliderNotForKids = "";
        this.targetAge = "";
        this.offAge = "";
        this.onAge = "";
        this.rating = "";
        this.sliderInfo = "";
    }

    public static final Creator<Slider> CREATOR = new Creator<Slider>() {
        @Override
        public Slider createFromParcel(Parcel in) {
            return new Slider(in);
        }

        @Override
        public Slider[] newArray(int size) {
            return new Slider[size];
        }

    };

    private Slider(Parcel in) {

        // Reads must follow the write order exactly, because readValue returns whatever type the
        // tag names and the String casts hold only because every field was written as a String or
        // null.
        this.sliderNotForKids = (String) in.readValue(CL);
        this.targetAge = (String) in.readValue(CL);
        this.offAge = (String) in.readValue(CL);
        this.onAge = (String) in.readValue(CL);
        this.rating = (String) in.readValue(CL);
        this.sliderInfo = (String) in.readValue(CL);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOffAge() {
        // Null can arrive through the parcel or through direct writes to these package-private
        // fields, and each getter hides it by returning an empty string.
        return offAge == null ? "" : offAge;
    }

    public String getOnAge() {
        return onAge == null ? "" : onAge;
    }

    public String getRating() {
        return rating == null ? "" : rating;
    }

    public String getSliderInfo() {
        return sliderInfo == null ? "" : sliderInfo;
    }

    public String getSliderNotForKids() {
        return sliderNotForKids == null ? "" : sliderNotForKids;
    }

    public String getTargetAge() {
        return targetAge == null ? "" : targetAge;
    }
}
