/*
 * Builds a filmography entry from the network model CelebrityFilmography. Title, the upcoming flag
 * and the id list are taken directly. Series id and main category come from the first linked
 * content item only. With no content items, seriesId stays 0 and mainCategory stays null.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.CelebrityFilmography;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;

import java.util.List;

public class CelebrityFilmographyInstance{

	boolean isTitleUpcoming;
	String title;
	List<String> tmsId;
	/**
	 * Defaults to 0 when the constructor finds no content item to read it from.
	 */
	int seriesId;
	String mainCategory;


	public CelebrityFilmographyInstance(CelebrityFilmography filmography){
		setTitle(filmography.getTitle());
		setIsTitleUpcoming(filmography.isTitleUpcoming());
		setTmsId(filmography.getTmsIds());
		List<ContentServiceData> filmographyContent = filmography.getFilmographyContent();
		// The null and size checks run before get(0), so a filmography with no content list or an
		// empty one builds without an exception. Items after the first are never consulted.
		if(filmographyContent!=null && filmographyContent.size()>0 && !Integer.toString(filmographyContent.get(0).getSeriesId()).isEmpty()){
			setSeriesId(filmographyContent.get(0).getSeriesId());
			setMainCategory(filmographyContent.get(0).getMainCategory());
		}
	}


	public String getMainCategory() {
		return mainCategory;
	}


	public int getSeriesId() {
		return seriesId;
	}


	public String getTitle() {
		return title;
	}


	public List<String> getTmsId() {
		return tmsId;
	}


	public boolean isTitleUpcoming() {
		return isTitleUpcoming;
	}


	public void setIsTitleUpcoming(boolean isTitleUpcoming) {
		this.isTitleUpcoming = isTitleUpcoming;
	}


	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}


	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setTmsId(List<String> tmsId) {
		this.tmsId = tmsId;
	}



}
