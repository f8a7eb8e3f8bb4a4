/*
 * Wraps a CSMReviewData review record by copying each of its values into private fields once, in
 * the constructor. With no setters, those fields are never reassigned after construction. String
 * getters turn null into the empty string, while int values such as the alert levels and ages are
 * returned exactly as copied. The source record itself is kept and exposed through getReviewData.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.CSMReviewData;

public final class CommonSense {

	/* Properties */
	private int ageRecommendation;
	private int stars;
	private String tmsId;
	private String title;
	private String parentsNeedToKnow;
	private String anyGood;
	
	private String story;
	private String link;
	private String type;
	/**
	 * Holds the record passed to the constructor itself, alongside the values copied out of it.
	 */
	private CSMReviewData reviewData;
	
	/**
	 * Per-topic alert levels copied as ints. Most are paired with a text field of matching name
	 * further down, such as sexualContent or dat.
	 */
	private int sexualContentAlert;
	private int languageAlert;
	private int violenceAlert;
	private int messageAlert;
	private int consumerismAlert;
	private int datAlert;
	private int socialBehaviorAlert;

	private String smallImageUrl;
	private String largeImageUrl;
	
	private int redEndAge;
	private int greenBeginsAge;
	
	private String ageExplanation;
	private String otherChoices;
	private String oneLiner;
	private String csmReviewer;
	private String sexualContent;
	private String language;
	private String violence;
	private String consumerism;
	private String dat;
	private String socialBehavior;
	
	
	/**
	 * reviewData must not be null, since it is dereferenced immediately. Every field except stars
	 * is read without a guard, so an exception from any other getter aborts construction.
	 */
	public CommonSense(CSMReviewData reviewData) {
		super();

		this.reviewData = reviewData;
		this.tmsId = reviewData.getTmsID();
		this.title = reviewData.getTitle();
		this.link = reviewData.getLink();
		this.type = reviewData.getType();
		this.ageRecommendation = reviewData.getAgeRecommendation();
		// Any exception thrown by getStars is caught and ignored. stars then keeps its default of
		// 0 and construction continues with the remaining fields.
		try{
			this.stars = reviewData.getStars();	
		}catch (Exception e) {
		}
		this.sexualContentAlert = reviewData.getSexualContentAlert();
		this.languageAlert = reviewData.getLanguageAlert();
		this.violenceAlert = reviewData.getViolenceAlert();
		this.messageAlert = reviewData.getMessageAlert();
		this.consumerismAlert = reviewData.getConsumerismAlert();
		this.datAlert = reviewData.getDatAlert();
		this.socialBehaviorAlert = reviewData.getSocialBehaviorAlert();
		this.smallImageUrl = reviewData.getSmallImageUrl();
		this.largeImageUrl= reviewData.getLargeImageUrl();
		this.redEndAge = reviewData.getRedEndAge();
		this.greenBeginsAge = reviewData.getGreenBeginsAge();
		this.ageExplanation = reviewData.getAgeExplanation();
		this.story = reviewData.getStory();
		this.anyGood = reviewData.getAnyGood();
		this.otherChoices = reviewData.getOtherChoices();
		this.oneLiner = reviewData.getOneLiner();
		this.parentsNeedToKnow = reviewData.getParentsNeedToKnow();
		this.csmReviewer = reviewData.getCsmReviewer();
		this.sexualContent = reviewData.getSexualContent();
		this.language = reviewData.getLanguage();
		this.violence = reviewData.getViolence();
		this.consumerism = reviewData.getConsumerism();
		this.dat = reviewData.getDat();
		this.socialBehavior = reviewData.getSocialBehavior();
				
		
	}

	/* Accessors and mutators. */
	
	public String getAgeExplanation() {
		// Returns "" instead of null, so a review without an age explanation yields an empty
		// string. The other string getters follow the same rule.
		return ageExplanation == null?"":ageExplanation;
	}

	public int getAgeRecommendation() {
		return this.ageRecommendation;
	}
	
	public String getAnyGood() {
		return anyGood == null?"":anyGood;
	}
	
	public String getConsumerism() {
		return consumerism == null?"":consumerism;
	}
	
	public int getConsumerismAlert() {
		return consumerismAlert;
	}
	
	public String getCsmReviewer() {
		return csmReviewer == null?"":csmReviewer;
	}
	
	public String getDat() {
		return dat == null?"":dat;
	}
	
	public int getDatAlert() {
		return datAlert;
	}
	
	public int getGreenBeginsAge() {
		return greenBeginsAge;
	}
	
	public String getLanguage() {
		return language == null?"":language;
	}
	
	public int getLanguageAlert() {
		return languageAlert;
	}
	
	public String getLargeImageUrl() {
		return largeImageUrl == null?"":largeImageUrl;
	}
	
	public String getLink() {
		return link == null?"":link;
	}
	
	public int getMessageAlert() {
		return messageAlert;
	}
	
	public String getOneLiner() {
		return oneLiner == null?"":oneLiner;
	}
	
	public String getOtherChoices() {
		return otherChoices == null?"":otherChoices;
	}
	
	public String getParentsNeedToKnow() {
		return parentsNeedToKnow == null?"":parentsNeedToKnow;
	}
	
	public int getRedEndAge() {
		return redEndAge;
	}
	
	public CSMReviewData getReviewData() {
		return reviewData == null?null:reviewData;
	}
	
	public String getSexualContent() {
		return sexualContent == null?"":sexualContent;
	}
	
	public int getSexualContentAlert() {
		return sexualContentAlert;
	}
	
	public String getSmallImageUrl() {
		return smallImageUrl == null?"":smallImageUrl;
	}
	
	public String getSocialBehavior() {
		return socialBehavior == null?"":socialBehavior;
	}
	
	public int getSocialBehaviorAlert() {
		return socialBehaviorAlert;
	}
	
	/**
	 * A value of 0 can mean either a real rating of 0 or that getStars threw during construction;
	 * the two cases cannot be told apart here.
	 */
	public int getStars() {
		return stars;
	}
	
	public String getStory() {
		return story == null?"":story;
	}
	
	public String getTitle() {
		return title == null?"":title;
	}
	
	public String getTmsId() {
		return tmsId == null?"":tmsId;
	}
	
	public String getType() {
		return type == null?"":type;
	}
	
	public String getViolence() {
		return violence == null?"":violence;
	}
	
	public int getViolenceAlert() {
		return violenceAlert;
	}

}
