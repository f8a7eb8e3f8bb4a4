package com.callevo.commercialcommon.lib.domain.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.net.pgws3.model.Slider;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable model for Common Sense content. The default constructor fills every field, so String
 * getters start non-null and the lists start empty.
 */
public final class CommonSenseModel implements Parcelable{
	/* Parcel boilerplate for serialization. */

	private static final ClassLoader classLoader;
	public static final Parcelable.Creator<CommonSenseModel> CREATOR;
	
	/* Static initializers. */
	
	static {
		
		// This loader is passed to readValue and readArrayList so that ContentGridInstance and
		// Slider objects can be rebuilt when unparceled.
		classLoader = CommonSenseModel.class.getClassLoader();
		
		// Android looks up this public static field by the name CREATOR to rebuild instances from
		// a Parcel.
		CREATOR = new Parcelable.Creator<CommonSenseModel>() {
			
			@Override
			public CommonSenseModel createFromParcel(final Parcel source) {
				return new CommonSenseModel(source);
			}

			@Override
			public CommonSenseModel[] newArray(final int size) {
				return new CommonSenseModel[size];
			}
		
		};
		
	}
	
	@Override
	public int describeContents() {
		// 0 means no file descriptors are written into the parcel.
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel destination, final int flags) {
		// The write order must match the read order in the Parcel constructor field by field.
		// Changing one side without the other shifts every later value into the wrong field.
		destination.writeValue(this.starRating);
		destination.writeValue(this.providerId);
		destination.writeValue(this.genre);
		destination.writeValue(this.category);
		destination.writeValue(this.title);
		destination.writeValue(this.parentsNeedToKnow);
		destination.writeValue(this.anyGood);
		destination.writeValue(this.description);
		destination.writeList(this.talkingPoints);
		// writeList and writeValue throw at runtime unless ContentGridInstance and Slider are
		// types Parcel can write, such as Parcelable or Serializable.
		destination.writeList(this.contentGridsItem);
		destination.writeValue(this.sliderItem);
	}

	/* CommonSenseItem properties. */
	
	/**
	 * The general description.
	 */
		
	private String description;
	

	/**
	 * The "Parents need to know" section.
	 */

	private String parentsNeedToKnow;

	/**
	 * The "Any good?" section.
	 */
		
	private String anyGood;

	/**
	 * The star rating.
	 */
	
	private String starRating;

	/**
	 * The "Talking points" section.
	 */
	
	private List<String> talkingPoints;
	
	/**
	 * The "Ratings & Content areas".
	 */
	private List<ContentGridInstance> contentGridsItem;
	
	/**
	 * Ratings slider.
	 */
	private Slider sliderItem;
	
	private String providerId;
	
	/* CommonSenseItem property accessors/mutators. */

	/**
	 * Get the general description.
	 * @return The general description.
	 */
		
	public String getDescription() {
		return this.description == null?"":this.description;
	}

	/**
	 * Set the general description.
	 * @param description The general description.
	 */
	
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Get the "Parents need to know" section.
	 * @return The "Parents need to know" section.
	 */
	
	public String getParentsNeedToKnow() {
		return this.parentsNeedToKnow == null?"":this.parentsNeedToKnow;
	}

	/**
	 * Set the "Parents need to know" section.
	 * @param parentsNeedToKnow The "Parents need to know" section.
	 */
	
	public void setParentsNeedToKnow(final String parentsNeedToKnow) {
		this.parentsNeedToKnow = parentsNeedToKnow;
	}

	/**
	 * Get the "Any good?" section.
	 * @return The "Any good?" section.
	 */
	
	public String getAnyGood() {
		return this.anyGood == null?"":this.anyGood;
	}

	/**
	 * Set the "Any good?" section.
	 * @param anyGood The "Any good?" section.
	 */
	
	public void setAnyGood(final String anyGood) {
		this.anyGood = anyGood;
	}

	/**
	 * Get the star rating.
	 * @return The star rating.
	 */
	
	public String getStarRating() {
		return this.starRating == null?"":this.starRating;
	}

	/**
	 * Set the star rating.
	 * @param starRating The star rating.
	 */
	
	public void setStarRating(final String starRating) {
		this.starRating = starRating;
	}
	
	/**
	 * Get the "Talking points" section.
	 * @return The "Talking points" section.
	 */
	
	public List<String> getTalkingPoints() {
		// Returns the stored list itself. It can be null if null was set or unparceled.
		return this.talkingPoints;
	}

	/**
	 * Set the "Talking points" section.
	 * @param talkingPoints The "Talking points" section.
	 */
	
	public void setTalkingPoints(final List<String> talkingPoints) {
		this.talkingPoints = talkingPoints;
	}

	/**
	 * Get the category.
	 * @return The category.
	 */
	
	public String getCategory() {
		return this.category == null?"":this.category;
	}

	/**
	 * Set the category.
	 * @param category The category.
	 */
	
	public void setCategory(final String category) {
		this.category = category;
	}
	
	/**
	 * Get the title.
	 * @return The title.
	 */
	
	public String getTitle() {
		return this.title == null?"":this.title;
	}

	/**
	 * Set the title.
	 * @param title The title.
	 */
	
	public void setTitle(final String title) {
		this.title = title;
	}
	/**
	 * Get the genre.
	 * @return The genre.
	 */
	
	public String getGenre() {
		return this.genre == null?"":this.genre;
	}

	/**
	 * Set the genre.
	 * @param genre The genre.
	 */
	
	public void setGenre(final String genre) {
		this.genre = genre;
	}
	
	
	/**
	 * Get the ContentGridsItem.
	 * @return The ContentGridsItem.
	 */
	
	public List<ContentGridInstance> getContentGridsItem() {
		// Returns the stored list itself. It can be null if null was set or unparceled.
		return this.contentGridsItem;
	}

	/**
	 * Set the ContentGridsItem.
	 * @param contentGridsItem The ContentGridsItem.
	 */
	
	public void setContentGridsItem(final List<ContentGridInstance> contentGridsItem) {
		this.contentGridsItem = contentGridsItem;
	}
	
	/**
	 * Get the SliderItem.
	 * @return The SliderItem.
	 */
	
	public Slider getSliderItem() {
		return this.sliderItem;
	}

	/**
	 * Set the SliderItem.
	 * @param sliderItem The SliderItem.
	 */
	
	public void setSliderItem(final Slider sliderItem) {
		this.sliderItem = sliderItem;
	}

	public String getProviderId() {
		return this.providerId == null?"":this.providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	
	/**
	 * Class constructors.
	 */
	
	
	public CommonSenseModel() {
		
		super();
		this.starRating="";
		this.providerId="";
		this.genre="";
		this.category="";
		this.title="";
		this.parentsNeedToKnow="";
		this.anyGood="";
		this.description="";
		this.talkingPoints=new ArrayList<String>();
		this.contentGridsItem=new ArrayList<ContentGridInstance>();
		// The slider starts as a fresh object, so getSliderItem is non-null until a null is set.
		this.sliderItem=new Slider();
	}
	
	/**
	 * Called only through CREATOR. The casts assume exactly the types writeToParcel wrote, in the
	 * same order.
	 */
	private CommonSenseModel(final Parcel source) {
		super();

		this.starRating =(String) source.readValue(CommonSenseModel.classLoader);
		this.providerId =(String) source.readValue(CommonSenseModel.classLoader);
		this.genre =(String) source.readValue(CommonSenseModel.classLoader);
		this.category =(String) source.readValue(CommonSenseModel.classLoader);
		this.title =(String) source.readValue(CommonSenseModel.classLoader);
		this.parentsNeedToKnow = (String) source.readValue(CommonSenseModel.classLoader);
		this.anyGood = (String) source.readValue(CommonSenseModel.classLoader);
		this.description = (String) source.readValue(CommonSenseModel.classLoader);
		// A list written as null comes back as null here, not as an empty list.
		this.talkingPoints = (ArrayList<String>) source.readArrayList(CommonSenseModel.classLoader);
		this.contentGridsItem = (ArrayList<ContentGridInstance>) source.readArrayList(CommonSenseModel.classLoader);
		this.sliderItem =  (Slider) source.readValue(CommonSenseModel.classLoader);
	}

	/* Common Sense properties. */
	
	private String category;
	private String genre;
	private String title;
	
}
