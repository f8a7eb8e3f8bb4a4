/*
 * Describes one image of a program (URI, type, category, caption, size, orientation, format, size
 * type and a primary flag) and carries it across Android process or component boundaries as a
 * Parcelable. writeToParcel and readFromParcel move every field through the getters and setters in
 * the same fixed order, and CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramImagesData implements Parcelable{
    /**
     * No defaults are set, so strings start as null and numbers as 0 until a setter or
     * unparcelling fills them.
     */
    private String programID;
    private String uri;
    private String type;
    private String category;
    private String caption;
    private int width;
    private int height;
    private boolean primary;
    private String orientation;
    private String format;
    private String sizeType;

    /**
     * The read order must mirror writeToParcel exactly, because Parcel stores values by position,
     * not by name. Going through the setters means that any logic added to a setter also runs when
     * unparcelling.
     */
    private void readFromParcel(Parcel parcel) {
        setProgramID(parcel.readString());
        setUri(parcel.readString());
        setType(parcel.readString());
        setCategory(parcel.readString());
        setCaption(parcel.readString());
        setWidth(parcel.readInt());
        setHeight(parcel.readInt());
        // Only the byte 1 becomes true; any other byte gives false.
        setPrimary(parcel.readByte() == 1);
        setOrientation(parcel.readString());
        setFormat(parcel.readString());
        setSizeType(parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getProgramID());        
        parcel.writeString(getUri());
        parcel.writeString(getType());
        parcel.writeString(getCategory());
        parcel.writeString(getCaption());
        parcel.writeInt(getWidth());
        parcel.writeInt(getHeight());
        parcel.writeByte((byte) (isPrimary() ? 1 : 0));
        parcel.writeString(getOrientation());
        parcel.writeString(getFormat());
        parcel.writeString(getSizeType());
       
    }

    public ProgramImagesData() {
    }

    /**
     * Used only by CREATOR, and it reads the fields straight from the incoming Parcel.
     */
    private ProgramImagesData(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * Parcelable requires this field; newArray lets the framework allocate typed arrays.
     */
    public static final Creator<ProgramImagesData> CREATOR = new Creator<ProgramImagesData>() {
        @Override
        public ProgramImagesData createFromParcel(Parcel in) {
            return new ProgramImagesData(in);
        }

        @Override
        public ProgramImagesData[] newArray(int size) {
            return new ProgramImagesData[size];
        }
    };
}
