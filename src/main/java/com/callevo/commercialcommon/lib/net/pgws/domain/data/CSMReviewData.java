/*
 * Holds one review record as thirty fields, all stored as strings, and moves it between Android
 * components as a Parcelable. Ten of them are parsed to int by their getters and travel through
 * the parcel as ints: the age recommendation, the seven alert levels, and the red-end and
 * green-begins ages. The other twenty travel as strings. writeToParcel and readFromParcel walk the
 * fields in one fixed sequence, and the private Parcel constructor behind CREATOR relies on that
 * sequence. Setters do no checking, so a bad numeric value only surfaces when its getter or
 * writeToParcel runs.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CSMReviewData implements Parcelable {
	/**
	 * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
	 * createFromParcel delegates to the private constructor, and newArray returns an array whose
	 * slots are all null.
	 */
	public static final Parcelable.Creator<CSMReviewData> CREATOR = new Parcelable.Creator<CSMReviewData>() {
		public CSMReviewData createFromParcel(Parcel in) {
			return new CSMReviewData(in);
		}

		public CSMReviewData[] newArray(int size) {
			return new CSMReviewData[size];
		}
	};
	/**
	 * The numeric values among these fields are kept as text; the int getters parse them on
	 * demand.
	 */
	private String ageExplanation;
	private String ageRecommendation;
	private String anyGood;
	private String consumerism;
	private String consumerismAlert;
	private String csmReviewer;
	private String dat;
	private String datAlert;
	private String greenBeginsAge;
	private String language;
	private String languageAlert;
	private String largeImageUrl;
	private String link;
	private String messageAlert;
	private String oneLiner;
	private String otherChoices;
	private String parentsNeedToKnow;
	private String redEndAge;
	private String sexualContent;
	private String sexualContentAlert;
	private String smallImageUrl;
	private String socialBehavior;
	private String socialBehaviorAlert;
	private String stars;
	private String story;
	private String title;
	private String tmsId;
	private String type;
	private String violence;
	private String violenceAlert;

	/**
	 * Leaves every field null, so the int getters and writeToParcel throw until the ten numeric
	 * fields are set.
	 */
	public CSMReviewData() {
	}

	/**
	 * Reachable only through CREATOR; it fills every field from the parcel instead of taking
	 * arguments.
	 */
	private CSMReviewData(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Reads must follow writeToParcel's sequence exactly, because a Parcel carries no field names.
	 * Swapping two reads, or reading a string where an int was written, shifts or corrupts every
	 * later field.
	 */
	private void readFromParcel(Parcel parcel) {
		setTmsID(parcel.readString());
		setTitle(parcel.readString());
		setLink(parcel.readString());
		setType(parcel.readString());
		// Each int read is turned back into its decimal string, so 13 becomes "13". A value stored
		// as "013" before parcelling therefore comes back as "13".
		setAgeRecommendation(String.valueOf(parcel.readInt()));
		setStars(parcel.readString());
		setSexualContentAlert(String.valueOf(parcel.readInt()));
		setLanguageAlert(String.valueOf(parcel.readInt()));
		setViolenceAlert(String.valueOf(parcel.readInt()));
		setMessageAlert(String.valueOf(parcel.readInt()));
		setConsumerismAlert(String.valueOf(parcel.readInt()));
		setDatAlert(String.valueOf(parcel.readInt()));
		setSocialBehaviorAlert(String.valueOf(parcel.readInt()));
		setSmallImageUrl(parcel.readString());
		setLargeImageUrl(parcel.readString());
		setRedEndAge(String.valueOf(parcel.readInt()));
		setGreenBeginsAge(String.valueOf(parcel.readInt()));
		setAgeExplanation(parcel.readString());
		setStory(parcel.readString());
		setAnyGood(parcel.readString());
		setOtherChoices(parcel.readString());
		setOneLiner(parcel.readString());
		setParentsNeedToKnow(parcel.readString());
		setCsmReviewer(parcel.readString());
		setSexualContent(parcel.readString());
		setLanguage(parcel.readString());
		setViolence(parcel.readString());
		setConsumerism(parcel.readString());
		setDat(parcel.readString());
		setSocialBehavior(parcel.readString());
	}

	/**
	 * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public String getAgeExplanation() {
		return this.ageExplanation;
	}

	/**
	 * Parses the stored string on each call: "8" gives 8, while null, "8+" or "2147483648" throws
	 * NumberFormatException. The nine other int getters behave the same way.
	 */
	public int getAgeRecommendation() {
		return Integer.parseInt(this.ageRecommendation);
	}

	public String getAnyGood() {
		return this.anyGood;
	}

	public String getConsumerism() {
		return this.consumerism;
	}

	public int getConsumerismAlert() {
		return Integer.parseInt(this.consumerismAlert);
	}

	public String getCsmReviewer() {
		return this.csmReviewer;
	}

	public String getDat() {
		return this.dat;
	}

	public int getDatAlert() {
		return Integer.parseInt(this.datAlert);
	}

	public int getGreenBeginsAge() {
		return Integer.parseInt(this.greenBeginsAge);
	}

	public String getLanguage() {
		return this.language;
	}

	public int getLanguageAlert() {
		return Integer.parseInt(this.languageAlert);
	}

	public String getLargeImageUrl() {
		return this.largeImageUrl;
	}

	public String getLink() {
		return this.link;
	}

	public int getMessageAlert() {
		return Integer.parseInt(this.messageAlert);
	}

	public String getOneLiner() {
		return this.oneLiner;
	}

	public String getOtherChoices() {
		return this.otherChoices;
	}

	public String getParentsNeedToKnow() {
		return this.parentsNeedToKnow;
	}

	public int getRedEndAge() {
		return Integer.parseInt(this.redEndAge);
	}

	public String getSexualContent() {
		return this.sexualContent;
	}

	public int getSexualContentAlert() {
		return Integer.parseInt(this.sexualContentAlert);
	}

	public String getSmallImageUrl() {
		return this.smallImageUrl;
	}

	public String getSocialBehavior() {
		return this.socialBehavior;
	}

	public int getSocialBehaviorAlert() {
		return Integer.parseInt(this.socialBehaviorAlert);
	}

	public String getStars() {
		return this.stars;
	}

	public String getStory() {
		return this.story;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Returns the value stored by setTmsID; it is the first field written to and read from the
	 * parcel.
	 */
	public String getTmsID() {
		return this.tmsId;
	}

	public String getType() {
		return this.type;
	}

	public String getViolence() {
		return this.violence;
	}

	public int getViolenceAlert() {
		return Integer.parseInt(this.violenceAlert);
	}

	public void setAgeExplanation(String ageExplanation) {
		this.ageExplanation = ageExplanation;
	}

	/**
	 * Accepts any string without checking. Text that is not a whole number in int range is
	 * rejected only later, by getAgeRecommendation or writeToParcel.
	 */
	public void setAgeRecommendation(String ageRecommendation) {
		this.ageRecommendation = ageRecommendation;
	}

	public void setAnyGood(String anyGood) {
		this.anyGood = anyGood;
	}

	public void setConsumerism(String consumerism) {
		this.consumerism = consumerism;
	}

	public void setConsumerismAlert(String consumerismAlert) {
		this.consumerismAlert = consumerismAlert;
	}

	public void setCsmReviewer(String csmReviewer) {
		this.csmReviewer = csmReviewer;
	}

	public void setDat(String dat) {
		this.dat = dat;
	}

	public void setDatAlert(String datAlert) {
		this.datAlert = datAlert;
	}

	public void setGreenBeginsAge(String greenBeginsAge) {
		this.greenBeginsAge = greenBeginsAge;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLanguageAlert(String languageAlert) {
		this.languageAlert = languageAlert;
	}

	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setMessageAlert(String messageAlert) {
		this.messageAlert = messageAlert;
	}

	public void setOneLiner(String oneLiner) {
		this.oneLiner = oneLiner;
	}

	public void setOtherChoices(String otherChoices) {
		this.otherChoices = otherChoices;
	}

	public void setParentsNeedToKnow(String parentsNeedToKnow) {
		this.parentsNeedToKnow = parentsNeedToKnow;
	}

	public void setRedEndAge(String redEndAge) {
		this.redEndAge = redEndAge;
	}

	public void setSexualContent(String sexualContent) {
		this.sexualContent = sexualContent;
	}

	public void setSexualContentAlert(String sexualContentAlert) {
		this.sexualContentAlert = sexualContentAlert;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public void setSocialBehavior(String socialBehavior) {
		this.socialBehavior = socialBehavior;
	}

	public void setSocialBehaviorAlert(String socialBehaviorAlert) {
		this.socialBehaviorAlert = socialBehaviorAlert;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTmsID(String tmsId) {
		this.tmsId = tmsId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setViolence(String violence) {
		this.violence = violence;
	}

	public void setViolenceAlert(String violenceAlert) {
		this.violenceAlert = violenceAlert;
	}

	/**
	 * Writes all thirty fields in the order readFromParcel reads them. Each int field is parsed
	 * first, so an unset or non-numeric one throws NumberFormatException partway through, after
	 * earlier values are already in the parcel.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(getTmsID());
		parcel.writeString(getTitle());
		parcel.writeString(getLink());
		parcel.writeString(getType());
		// Written with writeInt, not writeString, so readFromParcel must use readInt at this
		// position. The same holds for the other nine int fields.
		parcel.writeInt(getAgeRecommendation());
		parcel.writeString(getStars());
		parcel.writeInt(getSexualContentAlert());
		parcel.writeInt(getLanguageAlert());
		parcel.writeInt(getViolenceAlert());
		parcel.writeInt(getMessageAlert());
		parcel.writeInt(getConsumerismAlert());
		parcel.writeInt(getDatAlert());
		parcel.writeInt(getSocialBehaviorAlert());
		parcel.writeString(getSmallImageUrl());
		parcel.writeString(getLargeImageUrl());
		parcel.writeInt(getRedEndAge());
		parcel.writeInt(getGreenBeginsAge());
		parcel.writeString(getAgeExplanation());
		parcel.writeString(getStory());
		parcel.writeString(getAnyGood());
		parcel.writeString(getOtherChoices());
		parcel.writeString(getOneLiner());
		parcel.writeString(getParentsNeedToKnow());
		parcel.writeString(getCsmReviewer());
		parcel.writeString(getSexualContent());
		parcel.writeString(getLanguage());
		parcel.writeString(getViolence());
		parcel.writeString(getConsumerism());
		parcel.writeString(getDat());
		// Last value written; any field added to the class needs a write here and a read at the
		// same position in readFromParcel.
		parcel.writeString(getSocialBehavior());
	}
}
