/*
 * Mutable holder describing one trailer rendition: product type, publish URL, aspect ratio, audio
 * and video encoding, bitrate and display resolution. All values are plain strings stored without
 * parsing or checks, so numeric-looking fields such as bitrate stay text and every getter returns
 * null until its setter runs.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public class MovieTrailerData {
	private String productType;
	private String publishUrl;
	private String aspectRatio;
	private String audioEncodingFormat;
	private String bitrate;
	private String displayResolution;
	private String videoEncodingFormat;

	public String getAspectRatio() {
		return aspectRatio;
	}

	public String getAudioEncodingFormat() {
		return audioEncodingFormat;
	}

	public String getBitrate() {
		return bitrate;
	}

	public String getDisplayResolution() {
		return displayResolution;
	}

	public String getProductType() {
		return productType;
	}

	public String getPublishUrl() {
		return publishUrl;
	}

	public String getVideoEncodingFormat() {
		return videoEncodingFormat;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setAudioEncodingFormat(String audioEncodingFormat) {
		this.audioEncodingFormat = audioEncodingFormat;
	}

	/**
	 * Stored as given; a caller needing a number must parse it.
	 */
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public void setDisplayResolution(String displayResolution) {
		this.displayResolution = displayResolution;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setPublishUrl(String publishUrl) {
		this.publishUrl = publishUrl;
	}

	public void setVideoEncodingFormat(String videoEncodingFormat) {
		this.videoEncodingFormat = videoEncodingFormat;
	}
}
