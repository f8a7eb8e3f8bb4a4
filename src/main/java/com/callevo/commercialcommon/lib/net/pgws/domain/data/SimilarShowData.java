/*
 * Plain holder for one related show's title, descriptions, image URLs, episode and season numbers
 * and identifiers, with no logic beyond getters and setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class SimilarShowData {
	
	private String title;
	private String description;
	private String listViewImageUrl;
	private String gridViewImageUrl;
	private String primaryImageUrl;
	private String seriesDescription;
	/**
	 * Primitive ints, so an unset episode or season reads as 0 rather than null.
	 */
	private int episodeNumber;
	private int seasonNumber;
	private String tmsId;
	private String seriesId;
	private String tmsConnectorId;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getListViewImageUrl() {
		return listViewImageUrl;
	}
	public void setListViewImageUrl(String listViewImageUrl) {
		this.listViewImageUrl = listViewImageUrl;
	}
	public String getGridViewImageUrl() {
		return gridViewImageUrl;
	}
	public void setGridViewImageUrl(String gridViewImageUrl) {
		this.gridViewImageUrl = gridViewImageUrl;
	}
	public String getPrimaryImageUrl() {
		return primaryImageUrl;
	}
	public void setPrimaryImageUrl(String primaryImageUrl) {
		this.primaryImageUrl = primaryImageUrl;
	}
	public String getSeriesDescription() {
		return seriesDescription;
	}
	public void setSeriesDescription(String seriesDescription) {
		this.seriesDescription = seriesDescription;
	}
	public int getEpisodeNumber() {
		return episodeNumber;
	}
	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
	}
	public int getSeasonNumber() {
		return seasonNumber;
	}
	public void setSeasonNumber(int seasonNumber) {
		this.seasonNumber = seasonNumber;
	}
	public String getTmsId() {
		return tmsId;
	}
	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}
	/**
	 * This accessor pair is spelled Seriesid while the field is seriesId, so any code that finds
	 * properties by name must use that spelling.
	 */
	public String getSeriesid() {
		return seriesId;
	}
	public void setSeriesid(String seriesId) {
		this.seriesId = seriesId;
	}
	
	
	
	/**
	 * Two accessor pairs read and write tmsConnectorId. For example, setTmsConnectorID("x") makes
	 * getTmsConnectorId() return "x", and whichever setter runs last wins.
	 */
	public String getTmsConnectorId() {
		return tmsConnectorId;
	}
	public void setTmsConnectorId(String tmsConnectorId) {
		this.tmsConnectorId = tmsConnectorId;
	}
	
	//Both tmsConnectorID and tmsConnectorId getter setters share the same field
	public String getTmsConnectorID() {
		return tmsConnectorId;
	}
	public void setTmsConnectorID(String tmsConnectorId) {
		this.tmsConnectorId = tmsConnectorId;
	}

}
