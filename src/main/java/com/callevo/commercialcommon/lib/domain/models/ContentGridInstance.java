/*
 * Holds a content grid's name, item and rating as three strings, built from a ContentGrids object
 * or rebuilt from an Android Parcel. writeToParcel writes name, contentGridItem and rating in that
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in the same
 * order. Both sides must therefore change together.
 */
package com.callevo.commercialcommon.lib.domain.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.net.pgws3.model.ContentGrids;

public class ContentGridInstance implements Parcelable{
	/**
	 * Class loader handed to each readValue call when the object is rebuilt from a Parcel.
	 */
	private static final ClassLoader CL = ContentGridInstance.class.getClassLoader();
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeValue(name);
    	out.writeValue(contentGridItem);
		out.writeValue(rating);
    }
	
    public static final Parcelable.Creator<ContentGridInstance> CREATOR
     = new Parcelable.Creator<ContentGridInstance>() {
        public ContentGridInstance createFromParcel(Parcel in) {
            return new ContentGridInstance(in);
        }

        public ContentGridInstance[] newArray(int size) {
            return new ContentGridInstance[size];
        }
    }; 
    
    private ContentGridInstance(Parcel in){
    	name = (String) in.readValue(CL);
    	contentGridItem = (String) in.readValue(CL);
    	rating = (String) in.readValue(CL);
    }
    
    String name;
	String contentGridItem;
	String rating;
	
	/**
	 * Copies the three strings from contentGrids through the setters; a null argument throws
	 * NullPointerException.
	 */
	public ContentGridInstance(ContentGrids contentGrids){
		setContentGridItem(contentGrids.getContentGridItem());
		setName(contentGrids.getName());
		setRating(contentGrids.getRating());
	}

	public String getContentGridItem() {
		return contentGridItem;
	}

	public String getName() {
		return name;
	}

	public String getRating() {
		return rating;
	}

	public void setContentGridItem(String contentGridItem) {
		this.contentGridItem = contentGridItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
	@Override
	public int describeContents() {
		// Returns 0, declaring that the parcel holds no special objects such as file descriptors.
		return 0;
	}
}
