/*
 * Holds one program's image references: a program id, a default-poster flag, three image strings
 * and a last-updated string. All of these are set once through the full constructor. An optional
 * nested list holds further entries of the same type.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.util.List;

public class BatchPrimaryImagesData {

	private List<BatchPrimaryImagesData> batchPrimaryImagesList;
	private String programId;
	private boolean defaultPoster;
	private String pImage;
	private String lvpImage;
	private String gvpImage;
	private String lastUpdated;
	
	/**
	 * Leaves every field unset: the strings and the list are null, and defaultPoster is false.
	 */
	public BatchPrimaryImagesData() {
		
	}
	
	public BatchPrimaryImagesData(String programId, boolean defaultPoster,
			String pImage, String lvpImage, String gvpImage,
			String lastUpdated) {
		super();
		this.programId = programId;
		this.defaultPoster = defaultPoster;
		this.pImage = pImage;
		this.lvpImage = lvpImage;
		this.gvpImage = gvpImage;
		this.lastUpdated = lastUpdated;
	}

	public List<BatchPrimaryImagesData> getBatchPrimaryImagesList() {
		return batchPrimaryImagesList;
	}

	public boolean getDefaultPoster() {
		return defaultPoster;
	}

	public String getGvpImage() {
		return gvpImage;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLvpImage() {
		return lvpImage;
	}

	public String getPImage() {
		return pImage;
	}

	public String getProgramId() {
		return programId;
	}

	/**
	 * The nested list is the only field with a setter; it stores the given reference.
	 */
	public void setBatchPrimaryImageList(
			List<BatchPrimaryImagesData> batchPrimaryImagesList) {
		this.batchPrimaryImagesList = batchPrimaryImagesList;
	}
	
}
