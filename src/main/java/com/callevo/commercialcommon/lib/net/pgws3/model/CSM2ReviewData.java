/*
 * Holds one title's review as eight strings, a list of talking points, a list of ContentGrids and
 * a Slider, and passes it between Android components as a Parcelable. writeToParcel writes the
 * eleven fields in declaration order, and CREATOR's private Parcel constructor reads them back in
 * that same order. The getters and setters only store and return references, with no checks.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Data class to hold the CSM2 reviews of movies
 *
 */

public class CSM2ReviewData  implements Parcelable {
	
	/**
	 * Class loader used to resolve the element classes of the two lists and the Slider when they
	 * are read back.
	 */
	private static final ClassLoader CL = CSM2ReviewData.class.getClassLoader();

	public static final Creator<CSM2ReviewData> CREATOR = new Creator<CSM2ReviewData>() {

		@Override
		public CSM2ReviewData createFromParcel(Parcel source) {
			return new CSM2ReviewData(source);
		}

		@Override
		public CSM2ReviewData[] newArray(int size) {
			return new CSM2ReviewData[size];
		}
	};
	
	/**
	 * Package-private fields, all null after the public constructor.
	 */
	String starRating;
	String providerId;
	String genre;
	String category;
	String title;
	String parentsNeedToKnow;
	String anyGood;
	String description;
	List<String> talkingPoints;
	List<ContentGrids> contentGrids;
	Slider slider;	
	
	
	public CSM2ReviewData(){		
	}
	
	private CSM2ReviewData(final Parcel p) {
		
		this.starRating = p.readString();
		this.providerId = p.readString();
		this.genre = p.readString();
		this.category = p.readString();
		this.title = p.readString();
		this.parentsNeedToKnow = p.readString();
		this.anyGood = p.readString();
		this.description = p.readString();
		// readArrayList returns an ArrayList whatever list type was written, and null where a null
		// list was written.
		this.talkingPoints = p.readArrayList(CL);
		this.contentGrids = p.readArrayList(CL);
		// readValue returns the Slider written by writeValue, or null if none was set.
		this.slider = (Slider) p.readValue(CL);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(this.starRating);
		p.writeString(this.providerId);
		p.writeString(this.genre);
		p.writeString(this.category);
		p.writeString(this.title);
		p.writeString(this.parentsNeedToKnow);
		p.writeString(this.anyGood);
		p.writeString(this.description);
		p.writeList(this.talkingPoints);
		// writeList writes each element through writeValue, so every element in these lists must
		// be a type Parcel can write, or writing fails at runtime.
		p.writeList(this.contentGrids);
		p.writeValue(this.slider);
	}
	
	public String getStarRating() {
		return starRating;
	}
	public void setStarRating(String starRating) {
		this.starRating = starRating;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getParentsNeedToKnow() {
		return parentsNeedToKnow;
	}
	public void setParentsNeedToKnow(String parentsNeedToKnow) {
		this.parentsNeedToKnow = parentsNeedToKnow;
	}
	public String getAnyGood() {
		return anyGood;
	}
	public void setAnyGood(String anyGood) {
		this.anyGood = anyGood;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<String> getTalkingPoints() {
		return talkingPoints;
	}
	public void setTalkingPoints(List<String> talkingPoints) {
		this.talkingPoints = talkingPoints;
	}
	/**
	 * The accessor names end in Item, unlike the field. The getter returns the stored list itself,
	 * so changes a caller makes to it show up in this object.
	 */
	public List<ContentGrids> getContentGridsItem() {
		return contentGrids;
	}
	public void setContentGridsItem(List<ContentGrids> contentGrids) {
		this.contentGrids = contentGrids;
	}
	public Slider getSliderItem() {
		return slider;
	}
	public void setSliderItem(Slider sliderItem) {
		this.slider = sliderItem;
	}
	
	
	
	
	

}
