/*
 * Holds one schedule entry's display and entitlement fields, and writes itself to and rebuilds
 * itself from an Android Parcel. The only constructor is private and takes a Parcel, and CREATOR
 * uses it: field initializers run first, then readFromParcel. writeToParcel and readFromParcel
 * walk the same field sequence, so both must change together. A DataRestrictionPolicy fetched once
 * per instance decides, through isBlocked, whether getProgramTitle returns the stored title or the
 * policy's version.
 */
package com.callevo.commercialcommon.net.pgws3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleScheduleData implements Parcelable {

	private Date airTime;
	private int channelNumber;
	private String channelName;
	private String programTitle;
	private boolean available;
	private String genre;

	private String imageUrl;
	private String thumbnailUrl;
	private boolean replayable;
	private boolean restartable;
	private String ratingName;
	private String category;
	private String tmsId;
	private String description;
	private String network;

	private String mainCategory;
	private String subCategory;
	private String mpaaRating;
	private String studio;
	private String startOverGrace;
	private boolean hd;
	private String productId;
	private String sourceId;
	private int seasonNumber;
	private int episodeNumber;
	private String language;

	/**
	 * Public and defaulting to true; readFromParcel overwrites it with the parcelled value.
	 */
	public boolean allowAdult = true;
	public boolean stereo;
	public boolean closedCaptioned;

	private boolean secondScreen;
	private String episodeId;
	private String seriesId;
	private boolean purchasable;
	private boolean recordable;
	private boolean ppv;
	private boolean rental;
	private int tier;

	/**
	 * Not written to or read from the parcel, so a rebuilt instance starts with an empty map.
	 */
	private Map attributes = new HashMap();

	/**
	 * Created by the initializer before readFromParcel runs, because in.readList appends into this
	 * existing list.
	 */
	private List replayMaterials = new ArrayList();

	/**
	 * Looked up from DataRestrictionPolicyHolder when the instance is created and never parcelled;
	 * it may be null, and every use then falls back to the raw value.
	 */
	private final DataRestrictionPolicy restrictionPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();

	/**
	 * Passed to the policy by isBlocked; it is static, so a change applies to every instance.
	 */
	public static String adultRating = "Adult";

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Creator<SimpleScheduleData> CREATOR = new Creator<SimpleScheduleData>() {
		@Override
		public SimpleScheduleData createFromParcel(Parcel source) {
			return new SimpleScheduleData(source);
		}

		@Override
		public SimpleScheduleData[] newArray(int size) {
			return new SimpleScheduleData[size];
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel writes them; each boolean comes back from
	 * one byte, with 1 meaning true and any other value false. Example: a parcel written with a
	 * null air time holds the writer's current time in milliseconds, so the rebuilt airTime is
	 * that Date and never null.
	 */
	private void readFromParcel(Parcel in) {
		setAirTime(new Date(in.readLong()));
		setChannelNumber(in.readInt());
		setChannelName(in.readString());
		setProgramTitle(in.readString());
		setAvailable(in.readByte() == 1 ? true : false);
		setImageUrl(in.readString());
		setThumbnailUrl(in.readString());
		setReplayable(in.readByte() == 1 ? true : false);
		setRestartable(in.readByte() == 1 ? true : false);
		setRatingName(in.readString());
		setGenre(in.readString());
		setCategory(in.readString());
		setTmsId(in.readString());
		setDescription(in.readString());
		setNetwork(in.readString());
		setMainCategory(in.readString());
		setSubCategory(in.readString());
		setMpaaRating(in.readString());
		setStudio(in.readString());
		setStartOverGrace(in.readString());
		setHd(in.readByte() == 1 ? true : false);
		setProductId(in.readString());
		setSourceId(in.readString());
		setSeasonNumber(in.readInt());
		setEpisodeNumber(in.readInt());
		setLanguage(in.readString());
		setAllowAdult(in.readByte() == 1 ? true : false);
		setStereo(in.readByte() == 1 ? true : false);
		setClosedCaptioned(in.readByte() == 1 ? true : false);
		setSecondScreen(in.readByte() == 1 ? true : false);
		setEpisodeId(in.readString());
		setSeriesId(in.readString());
		setPurchasable(in.readByte() == 1 ? true : false);
		setRecordable(in.readByte() == 1 ? true : false);
		// These two bytes hold isPpv and isRental as written; setBroadBandReplay and
		// setBroadBandStartOver store into ppv and rental, so both flags survive the round trip.
		setBroadBandReplay(in.readByte() == 1 ? true : false);
		setBroadBandStartOver(in.readByte() == 1 ? true : false);
		setTier(in.readInt());
		in.readList(replayMaterials, List.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Date airTime = getAirTime();
		// A null air time is written as the current time, since writeLong needs a value.
		dest.writeLong((airTime != null ? airTime : new Date()).getTime());
		dest.writeInt(getChannelNumber());
		dest.writeString(getChannelName());
		// getProgramTitle goes through the restriction policy, so the parcel holds the title as
		// the policy returns it, not always the raw field.
		dest.writeString(getProgramTitle());
		dest.writeByte((byte) (isAvailable() ? 1 : 0));
		dest.writeString(getImageUrl());
		dest.writeString(getThumbnailUrl());
		dest.writeByte((byte) (isReplayable() ? 1 : 0));
		dest.writeByte((byte) (isRestartable() ? 1 : 0));
		dest.writeString(getRatingName());
		dest.writeString(getGenre());
		dest.writeString(getCategory());
		dest.writeString(getTmsId());
		dest.writeString(getDescription());
		dest.writeString(getNetwork());
		dest.writeString(getMainCategory());
		dest.writeString(getSubCategory());
		dest.writeString(getMpaaRating());
		dest.writeString(getStudio());
		dest.writeString(getStartOverGrace());
		dest.writeByte((byte) (isHd() ? 1 : 0));
		dest.writeString(getProductId());
		dest.writeString(getSourceId());
		dest.writeInt(getSeasonNumber());
		dest.writeInt(getEpisodeNumber());
		dest.writeString(getLanguage());
		dest.writeByte((byte) (isAllowAdult() ? 1 : 0));
		dest.writeByte((byte) (isStereo() ? 1 : 0));
		dest.writeByte((byte) (isClosedCaptioned() ? 1 : 0));
		dest.writeByte((byte) (isSecondScreen() ? 1 : 0));
		dest.writeString(getEpisodeId());
		dest.writeString(getSeriesId());
		dest.writeByte((byte) (isPurchasable() ? 1 : 0));
		dest.writeByte((byte) (isRecordable() ? 1 : 0));
		dest.writeByte((byte) (isPpv() ? 1 : 0));
		dest.writeByte((byte) (isRental() ? 1 : 0));
		dest.writeInt(getTier());
		// Written last, matching the readList call that ends readFromParcel.
		dest.writeList(replayMaterials);
	}

	/**
	 * Field initializers, including the restriction policy lookup, run before readFromParcel fills
	 * the fields.
	 */
	private SimpleScheduleData(Parcel parcel) {
		readFromParcel(parcel);
	}

	public String getEpisodeId() {
		return episodeId;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getProductId() {
		return productId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getDescription() {
		return description;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getMpaaRating() {
		return mpaaRating;
	}

	public void setHd(boolean hasHD) {
		this.hd = hasHD;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSecondScreen(boolean isSecondScreen) {
		this.secondScreen = isSecondScreen;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setPurchasable(boolean purchasable) {
		this.purchasable = purchasable;
	}

	public String getProgramTitle() {
		// Without a policy, this returns the stored title; with one, the policy receives
		// isBlocked() and the stored title, and its answer is returned.
		return restrictionPolicy != null ? restrictionPolicy.getProgramTitle(isBlocked(), this.programTitle) : this.programTitle;
	}

	public void setRecordable(boolean recDvrAllowed) {
		this.recordable = recDvrAllowed;
	}

	public String getTmsId() {
		return tmsId;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public int getTier() {
		return tier;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public void setRatingName(String ratingName) {
		this.ratingName = ratingName;
	}

	public String getRatingName() {
		return ratingName;
	}

	public boolean isRestartable() {
		return restartable;
	}

	public boolean isBlocked() {
		// Blocking is decided by the policy from adultRating and the series id; with no policy
		// nothing is blocked.
		return restrictionPolicy != null ? restrictionPolicy.isBlockedTitle(SimpleScheduleData.adultRating, getSeriesId()) : false;
	}

	/**
	 * Set by setBroadBandReplay; there is no separate setter for ppv.
	 */
	public boolean isPpv() {
		return ppv;
	}

	/**
	 * Set by setBroadBandStartOver; there is no separate setter for rental.
	 */
	public boolean isRental() {
		return rental;
	}

	public boolean isAllowAdult() {
		return allowAdult;
	}

	public boolean isReplayable() {
		return replayable;
	}

	public boolean isClosedCaptioned() {
		return closedCaptioned;
	}

	public boolean isStereo() {
		return stereo;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isHd() {
		return hd;
	}

	public boolean isSecondScreen() {
		return secondScreen;
	}

	public boolean isPurchasable() {
		return purchasable;
	}

	public boolean isRecordable() {
		return recordable;
	}

	/**
	 * Null until set; after a parcel round trip it is never null.
	 */
	public Date getAirTime() {
		return airTime;
	}

	public void setAirTime(Date date) {
		airTime = date;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setBroadBandReplay(boolean broadBandReplay) {
		// Stores into ppv, which isPpv returns and writeToParcel writes.
		this.ppv = broadBandReplay;
	}

	public void setBroadBandStartOver(boolean broadBandStartOver) {
		// Stores into rental, which isRental returns and writeToParcel writes.
		this.rental = broadBandStartOver;
	}

	public void setStartOverGrace(String startOverGrace) {
		this.startOverGrace = startOverGrace;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public String getStartOverGrace() {
		return startOverGrace;
	}

	public void setSeasonNumber(int seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setAllowAdult(boolean allowAdult) {
		this.allowAdult = allowAdult;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public void setReplayable(boolean replayable) {
		this.replayable = replayable;
	}

	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}

	public String getGenre() {
		return genre;
	}

	public void setClosedCaptioned(boolean closedCaptioned) {
		this.closedCaptioned = closedCaptioned;
	}

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public int getSeasonNumber() {
		return seasonNumber;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setEpisodeId(String episodeId) {
		this.episodeId = episodeId;
	}

	/**
	 * The series id also feeds isBlocked, and so changes what getProgramTitle returns when a
	 * policy is present.
	 */
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public void setStereo(boolean stereo) {
		this.stereo = stereo;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getCategory() {
		return category;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getStudio() {
		return studio;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNetwork() {
		return network;
	}

	public void setMpaaRating(String mpaaRating) {
		this.mpaaRating = mpaaRating;
	}

}
