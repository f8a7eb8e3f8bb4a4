/*
 * Parcelable holder for three strings: a name, a rating and a content grid item. Each string is
 * written with writeValue and read back with readValue in the same order. The getters turn any
 * null into an empty string, so callers never receive null from them.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentGrids implements Parcelable {

    String                              name;
    String                              rating;
    String                              contentGridItem;
    /**
     * Passed to readValue, which needs a loader argument even though all three values here are
     * strings.
     */
    private static final ClassLoader    classLoader = ContentGrids.class.getClassLoader();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(rating);
        dest.writeValue(contentGridItem);
    }

    public ContentGrids() {
        name = "";
        rating = "";
        contentGridItem = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in the order name, rating, contentGridItem, as writeToParcel wrote them. A null
     * written by writeValue comes back as null and is absorbed by the getters.
     */
    private ContentGrids(Parcel in) {
        this.name = (String) in.readValue(classLoader);
        this.rating = (String) in.readValue(classLoader);
        this.contentGridItem = (String) in.readValue(classLoader);
    }

    public String getContentGridItem() {
        return contentGridItem == null ? "" : contentGridItem;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getRating() {
        return rating == null ? "" : rating;
    }

    public static final Creator<ContentGrids> CREATOR = new Creator<ContentGrids>() {

        @Override
        public ContentGrids createFromParcel(Parcel source) {
            return new ContentGrids(source);
        }

        @Override
        public ContentGrids[] newArray(int size) {
            return new ContentGrids[size];
        }
    };
}
