/*
 * Holds a parental media review: age numbers, a star count, seven integer alert values, text
 * sections, a title, type, link, identifier and two image paths. It travels between Android
 * components as a Parcelable. writeToParcel writes all thirty fields through the getters, and
 * CREATOR's private Parcel constructor hands the parcel to readFromParcel, which restores them
 * through the setters in the same order. Apart from that, each field has a plain getter and setter
 * with no checks or derived values.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data object for information about common sense media reviews. 
 *  
 *
 */
public class CSMReviewData implements Parcelable {

	/**
	 * Android finds this field by name when unparcelling, and it is the only caller of the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CSMReviewData> CREATOR =
		new Parcelable.Creator<CSMReviewData>() {
            @Override
			public CSMReviewData createFromParcel(Parcel source) {
				return new CSMReviewData(source);
			}
			
            @Override
			public CSMReviewData[] newArray(int size) {
				return new CSMReviewData[size];
			}
		};

	/**
	 * The two image paths are the fourteenth and fifteenth parcel values, right after the alerts.
	 */
	private String smallImageUrl;
	/**
	 * the large Image Path to get the media.
	 */
	private String largeImageUrl;
	/**
	 * Ints default to 0 and carry no range check, so a reader cannot tell an unset age from a zero
	 * one. This holds for every int field here.
	 */
	private int redEndAge;
	private int greenBeginsAge;
	/**
	 * recommended age.
	 */
	private int ageRecommendation;
	/**
	 * description of age recommendation.
	 */
	private String ageExplanation;
	private String story;
	private String anyGood;
	private String otherChoices;
	private String oneLiner;
	private String parentsNeedToKnow;
	private String csmReviewer;
	private String sexualContent;
	private String language;
	private String violence;
	private String consumerism;
	private String dat;
	private String socialBehavior;
	private String title;
	private String type;
	/**
	 *use to identify which CSM Review is this belongs to 
	 */
	private String tmsId;
	/**
	 * link to CSM site
	 */
	private String link;
	/**
	 * star Rating count
	 */
	private int stars;
	/**
	 * Seven alert values kept as raw ints with no fixed scale. messageAlert is the only one
	 * without a string field of the same stem.
	 */
	private int sexualContentAlert;
	private int languageAlert;
	private int violenceAlert;
	private int messageAlert;
	private int consumerismAlert;
	private int datAlert;
	private int socialBehaviorAlert;
	
	/**
	 * Reads in the order writeToParcel writes, which differs from the field declaration order.
	 * Values are positional with no names, so a missing or extra read shifts every later field by
	 * one slot. Because the values go through the setters, any logic later added to a setter also
	 * runs on unparcelling.
	 */
	private void readFromParcel(final Parcel p) {
		setTmsID(p.readString());
		setTitle(p.readString());
		setLink(p.readString());
		setType(p.readString());
		// Nine ints in a row: the first becomes ageRecommendation, the second stars, and the next
		// seven the alerts in writeToParcel's order, matching its fifth to thirteenth writes.
		setAgeRecommendation(p.readInt());
		setStars(p.readInt());
		setSexualContentAlert(p.readInt());
		setLanguageAlert(p.readInt());
		setViolenceAlert(p.readInt());
		setMessageAlert(p.readInt());
		setConsumerismAlert(p.readInt());
		setDatAlert(p.readInt());
		setSocialBehaviorAlert(p.readInt());
		// The image paths come next, then redEndAge and greenBeginsAge, which sit apart from the
		// other ints in the parcel.
		setSmallImageUrl(p.readString());
		setLargeImageUrl(p.readString());
		setRedEndAge(p.readInt());
		setGreenBeginsAge(p.readInt());
		// The last thirteen values are all strings, ending with socialBehavior as the thirtieth
		// read.
		setAgeExplanation(p.readString());
		setStory(p.readString());
		setAnyGood(p.readString());
		setOtherChoices(p.readString());
		setOneLiner(p.readString());
		setParentsNeedToKnow(p.readString());
		setCsmReviewer(p.readString());
		setSexualContent(p.readString());
		setLanguage(p.readString());
		setViolence(p.readString());
		setConsumerism(p.readString());
		setDat(p.readString());
		setSocialBehavior(p.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors readFromParcel one for one. writeString accepts null, so an unset string comes
		// back as null while an unset int comes back as 0.
		dest.writeString(getTmsID());
		dest.writeString(getTitle());
		dest.writeString(getLink());
		dest.writeString(getType());
		dest.writeInt(getAgeRecommendation());
		dest.writeInt(getStars());
		dest.writeInt(getSexualContentAlert());
		dest.writeInt(getLanguageAlert());
		dest.writeInt(getViolenceAlert());
		dest.writeInt(getMessageAlert());
		dest.writeInt(getConsumerismAlert());
		dest.writeInt(getDatAlert());
		dest.writeInt(getSocialBehaviorAlert());
		dest.writeString(getSmallImageUrl());
		dest.writeString(getLargeImageUrl());
		dest.writeInt(getRedEndAge());
		dest.writeInt(getGreenBeginsAge());
		dest.writeString(getAgeExplanation());
		dest.writeString(getStory());
		dest.writeString(getAnyGood());
		dest.writeString(getOtherChoices());
		dest.writeString(getOneLiner());
		dest.writeString(getParentsNeedToKnow());
		dest.writeString(getCsmReviewer());
		dest.writeString(getSexualContent());
		dest.writeString(getLanguage());
		dest.writeString(getViolence());
		dest.writeString(getConsumerism());
		dest.writeString(getDat());
		dest.writeString(getSocialBehavior());
	}

	/**
	 * Create an empty instance.
	 */
	public CSMReviewData() {
	}

	/**
	 * Instantiate an instance using the supplied {@link Parcel}.
	 * 
	 * @param p
	 *            the parcel to read data from
	 */
	private CSMReviewData(final Parcel p) {
		// All field order lives in readFromParcel, which this constructor calls on a fresh
		// instance.
		readFromParcel(p);
	}

	/**
	 * Returns the path to the small image.
	 * 
	 * @return the path to the small image
	 */
	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	/**
	 * Returns the path to the large image.
	 * 
	 * @return the path to the large image
	 */
	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	/**
	 * sets the path to the small image.
	 * 
	 * @param smallImagePath
	 */
	public void setSmallImageUrl(String smallImagePath) {
		// Stored unchanged; nothing checks that the value is a reachable URL or path.
		this.smallImageUrl = smallImagePath;
	}

	/**
	 * sets the path to the large image.
	 * 
	 * @param largeImagePath
	 */
	public void setLargeImageUrl(String largeImagePath) {
		this.largeImageUrl = largeImagePath;
	}
	

	public int getRedEndAge() {
		return redEndAge;
	}

	public void setRedEndAge(int redEndAge) {
		this.redEndAge = redEndAge;
	}

	public int getGreenBeginsAge() {
		return greenBeginsAge;
	}

	public void setGreenBeginsAge(int greenBeginsAge) {
		this.greenBeginsAge = greenBeginsAge;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getAnyGood() {
		return anyGood;
	}

	public void setAnyGood(String anyGood) {
		this.anyGood = anyGood;
	}

	public String getOtherChoices() {
		return otherChoices;
	}

	public void setOtherChoices(String otherChoices) {
		this.otherChoices = otherChoices;
	}

	public String getOneLiner() {
		return oneLiner;
	}

	public void setOneLiner(String oneLiner) {
		this.oneLiner = oneLiner;
	}

	public String getParentsNeedToKnow() {
		return parentsNeedToKnow;
	}

	public void setParentsNeedToKnow(String parentsNeedToKnow) {
		this.parentsNeedToKnow = parentsNeedToKnow;
	}

	public String getAgeExplanation() {
		return ageExplanation;
	}

	public void setAgeExplanation(String ageExplanation) {
		this.ageExplanation = ageExplanation;
	}
	/**
	 * Star count as given, with no range enforced.
	 */
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public int getAgeRecommendation() {
		return ageRecommendation;
	}
	public void setAgeRecommendation(int ageRecommendation) {
		this.ageRecommendation = ageRecommendation;
	}
	
	public int getSexualContentAlert() {
		return sexualContentAlert;
	}

	public void setSexualContentAlert(int sexualContentAlert) {
		this.sexualContentAlert = sexualContentAlert;
	}

	public int getLanguageAlert() {
		return languageAlert;
	}

	public void setLanguageAlert(int languageAlert) {
		this.languageAlert = languageAlert;
	}

	public int getViolenceAlert() {
		return violenceAlert;
	}

	public void setViolenceAlert(int violenceAlert) {
		this.violenceAlert = violenceAlert;
	}

	/**
	 * Written and read as the tenth parcel value, between violenceAlert and consumerismAlert.
	 */
	public int getMessageAlert() {
		return messageAlert;
	}

	public void setMessageAlert(int messageAlert) {
		this.messageAlert = messageAlert;
	}

	public int getConsumerismAlert() {
		return consumerismAlert;
	}

	public void setConsumerismAlert(int consumerismAlert) {
		this.consumerismAlert = consumerismAlert;
	}

	public int getDatAlert() {
		return datAlert;
	}

	public void setDatAlert(int datAlert) {
		this.datAlert = datAlert;
	}

	public int getSocialBehaviorAlert() {
		return socialBehaviorAlert;
	}

	public void setSocialBehaviorAlert(int socialBehaviorAlert) {
		this.socialBehaviorAlert = socialBehaviorAlert;
	}

	public String getCsmReviewer() {
		return csmReviewer;
	}

	public void setCsmReviewer(String csmReviewer) {
		this.csmReviewer = csmReviewer;
	}

	/**
	 * Text sections like this one are independent of their alert ints, so setting one never
	 * changes the other.
	 */
	public String getSexualContent() {
		return sexualContent;
	}

	public void setSexualContent(String sexualContent) {
		this.sexualContent = sexualContent;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getViolence() {
		return violence;
	}

	public void setViolence(String violence) {
		this.violence = violence;
	}

	public String getConsumerism() {
		return consumerism;
	}

	public void setConsumerism(String consumerism) {
		this.consumerism = consumerism;
	}

	public String getDat() {
		return dat;
	}

	public void setDat(String dat) {
		this.dat = dat;
	}

	public String getSocialBehavior() {
		return socialBehavior;
	}

	public void setSocialBehavior(String socialBehavior) {
		this.socialBehavior = socialBehavior;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The accessor is spelled TmsID while the field is tmsId, and both parcel methods use this
	 * pair.
	 */
	public String getTmsID() {
		return tmsId;
	}

	public void setTmsID(String tmsId) {
		this.tmsId = tmsId;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Stored as given; nothing here checks the link's form.
	 */
	public void setLink(String link) {
		this.link = link;
	}

}
