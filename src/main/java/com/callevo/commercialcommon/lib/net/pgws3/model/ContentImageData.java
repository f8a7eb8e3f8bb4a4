/*
 * Parcelable description of one content image, holding its URI, type, category, caption, pixel
 * size, primary flag, orientation, format and size type. The writer and the private Parcel
 * constructor handle the fields in the same fixed order. The String getters turn null into an
 * empty string, and setUri is the only mutator.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentImageData  implements Parcelable {

    String  tmsId;
    String  uri;
    String  type;
    String  category;
    String  caption;
    int     width;
    int     height;
    boolean primary;
    String  orientation;
    String  format;
    String  sizeType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tmsId);
        dest.writeString(uri);
        dest.writeString(type);
        dest.writeString(category);
        dest.writeString(caption);
        dest.writeInt(width);
        dest.writeInt(height);
        // The primary flag travels as an int. The reader treats only the value 1 as true, which
        // matches this writer's 1/0 encoding.
        dest.writeInt(primary ? 1 : 0);
        dest.writeString(orientation);
        dest.writeString(format);
        dest.writeString(sizeType);
    }

    /**
     * Default instance with empty strings and zero dimensions, so the String getters return ""
     * without relying on their null checks.
     */
    public ContentImageData() {
        tmsId = "";
        uri = "";
        type = "";
        category = "";
        caption = "";
        width = 0;
        height = 0;
        primary = false;
        orientation = "";
        format = "";
        sizeType = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field. For example, swapping the width and height reads
     * would silently transpose the image's dimensions after unparceling.
     */
    private ContentImageData(Parcel in) {
        this.tmsId = in.readString();
        this.uri = in.readString();
        this.type = in.readString();
        this.category = in.readString();
        this.caption = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.primary = in.readInt() == 1;
        this.orientation = in.readString();
        this.format = in.readString();
        this.sizeType = in.readString();
    }

    public String getCaption() {
        return caption == null ? "" : caption;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public int getHeight() {
        return height;
    }

    public String getOrientation() {
        return orientation == null ? "" : orientation;
    }

    public String getSizeType() {
        return sizeType == null ? "" : sizeType;
    }

    public String getTmsId() {
        return tmsId == null ? "" : tmsId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPrimary() {
        return primary;
    }

    public static final Parcelable.Creator<ContentImageData> CREATOR = new Parcelable.Creator<ContentImageData>() {

        @Override
        public ContentImageData createFromParcel(Parcel source) {
            return new ContentImageData(source);
        }

        @Override
        public ContentImageData[] newArray(int size) {
            return new ContentImageData[size];
        }
    };

    /**
     * Lets a caller replace the image location after construction or unparceling; no other field
     * has a setter.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

}
