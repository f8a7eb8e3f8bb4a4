/*
 * Holds a promo header entry's TMS id, series id, web view URL, image URL and rank, read through
 * getters only. Classification relies on StringUtils.isEmpty checks.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.util.StringUtils;

/**
 * 
 * Represents HeaderTitle model
 *
 */
public class PromoHeaderTitle {
	
	private String tmsId;
	private String seriesId;
	private String webviewURL;
	private String image;
	private int rank;
	
	public String getTmsId() {
		return tmsId;
	}
	public String getSeriesId() {
		return seriesId;
	}
	public String getWebviewURL() {
		return webviewURL;
	}
	
	public boolean isWebContent() {
		if (StringUtils.isEmpty(webviewURL) == false)
			return true;
		return false;
	}
	
	/**
	 * Independent of isWebContent, so an entry can report both web and series content.
	 */
	public boolean isSeriesContent() {
		if (StringUtils.isEmpty(seriesId) == false)
			return true;
		return false;
	}
	public String getImageUrl() {
		return image;
	}
	
	public int getRank() {
		return rank;
	}
	
}
