/*
 * Mutable holder for one filmography entry of a person: title, main and sub category, air date,
 * TMS id text, and flags for non-linear and upcoming titles. Each accessor reads or writes its
 * field directly with no checks, so strings read null and the two flags read false until set.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class FilmographyData {

	/**
	 * Attributes
	 */
	private String airDate;
	private String mainCategory;
	private String personID;
	private boolean isNonLinear;
	private String subcategory;
	private String title;
	private boolean isTitleUpcomming;
	private String tmsIds;

	/*
	 * Getters
	 */
	public String getAirDate() {
		return airDate;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public String getPersonID() {
		return personID;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public String getTitle() {
		return title;
	}

	public String getTmsIds(){
		return tmsIds;
	}

	/*
	 * Setters
	 */
	public void setAirDate(String airDate) {
		this.airDate = airDate;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTmsIds(String tmsIds){
		this.tmsIds = tmsIds;
	}

	/**
	 * Reads the field isNonLinear; the setter pair is named setNonLinear, without the "is" prefix.
	 */
	public boolean isNonLinear() {
		return isNonLinear;
	}

	public void setNonLinear(boolean isNonLinear) {
		this.isNonLinear = isNonLinear;
	}

	/**
	 * Reads isTitleUpcomming, which only setTitleUpcomming writes.
	 */
	public boolean isTitleUpcomming() {
		return isTitleUpcomming;
	}

	public void setTitleUpcomming(boolean isTitleUpcomming) {
		this.isTitleUpcomming = isTitleUpcomming;
	}

}
