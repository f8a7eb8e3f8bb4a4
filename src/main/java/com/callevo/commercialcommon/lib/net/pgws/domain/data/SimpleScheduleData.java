/*
 * Holds one schedule entry's program, pricing, episode and playback details, filled through
 * setters and read through getters, and carries part of them across Android process boundaries as
 * a Parcelable. writeToParcel writes that part in a fixed order, and CREATOR's private parcel
 * constructor replays the same order through the setters, so the two sequences must always change
 * together. The title and the blocked-title check go through a DataRestrictionPolicy taken from
 * DataRestrictionPolicyHolder when each instance is built, falling back to raw values when that
 * policy is null. Fields left out of the parcel come back at their initial values after a round
 * trip.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleScheduleData implements Parcelable {

    /**
     * Broadcast start time. It may be null, but writeToParcel replaces a null with the current
     * time, so a null never survives a parcel round trip.
     */
    private Date mAirTime;

    private int mDuration;
    private String mProgramId;
    private String mProgramTitle;
    private String mDescription;
    private boolean mOrderable;
    private String mAuthCode;
    private String mBlackoutCode;
    private String mPrice;
    private String mRating;

    private boolean mHD;

    private boolean mHD1080p;
    private String mIPPVNumber;
    private String mProductCode;
    private String mProductType;
    private String mPriceCode;
    private String mIPPVExpiration;
    private String mPPVType;
    private boolean mPpv;
    private String mDimension;
    private String mVideoFormat;
    private String mEpisodeTitle;
    private String mRentalMinutes;
    private int mEpisodeSeason;
    private int mEpisodeNumber;
    /**
     * Not written to the parcel, like the description, rating, ppv and linear-auth fields, so an
     * unparcelled copy reads 0 here.
     */
    float starRating;
    private boolean mLinearAuth;

    /**
     * Not parcelled, so an unparcelled copy has null here, as do the live stream type, content
     * service data, image URL, tmsID and sub-categories.
     */
    private ChannelData channelData;

    private boolean mPurchasable;

    private String mElementID;
    private String mTinyUrl;

    private String mChannelKey;
    /**
     * Not parcelled, so an unparcelled copy holds the fresh empty HashMap from this initializer.
     * The setter replaces the reference outright.
     */
    private Map scheduleAttributes = new HashMap();

    /**
     * Not parcelled and null by default; getSecLiveStreaming turns a null into NOT_STREAMABLE.
     */
    private SimpleChannelData.SecLiveStreamingType mSecLiveStreaming;

    /**
     * True for objects built with the no-arg constructor; readFromParcel overwrites it with
     * whatever flag was sent.
     */
    public boolean isFullListing = true;

    public boolean isMinOriginated;

    public boolean isHeader;

    private String tmsID;

    private boolean mRepeat;

    private String mLTD;

    private String mMainCategory;

    private List<String> mSubCategories;

    private boolean mReplay;

    private boolean mStartOver;

    private boolean mBroadBandReplay;
    private boolean mBroadBandStartOver;

    private int mStartOverGrace;

    /**
     * Starts as an empty list so readFromParcel has a list to append into. getReplayMaterialList
     * hands out this same list, so callers' edits change this object.
     */
    private List<Map> mReplayMaterialList = new ArrayList<>();

    private String primaryImageURL;

    private ContentServiceData contentServiceData;

    private String mLiveStreamType;
    /**
     * Category name that isBlockedTitle passes to the policy as the one to compare against the
     * main category.
     */
    public static String ADULT_CATEGORY = "Adult";

    /**
     * Field initializers run before either constructor body, so this is already set when
     * readFromParcel runs. The holder may hand back null, and both uses check for that.
     */
    private final DataRestrictionPolicy mPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates to the
     * private parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SimpleScheduleData> CREATOR = new Parcelable.Creator<SimpleScheduleData>() {
        @Override
        public SimpleScheduleData createFromParcel(Parcel parcel) {
            return new SimpleScheduleData(parcel);
        }

        @Override
        public SimpleScheduleData[] newArray(int i) {
            return new SimpleScheduleData[i];
        }
    };

    // Read order must match writeToParcel.
    private void readFromParcel(Parcel parcel) {
        // Each read undoes the matching write: a long of epoch milliseconds, ints, strings that
        // may be null, and booleans stored as bytes where only 1 counts as true.
        setAirTime(new Date(parcel.readLong()));
        setDuration(parcel.readInt());
        setProgramID(parcel.readString());
        setProgramTitle(parcel.readString());
        setOrderable(parcel.readByte() == 1);
        setAuthCode(parcel.readString());
        setBlackoutCode(parcel.readString());
        setHd(parcel.readByte() == 1);
        setHd1080p(parcel.readByte() == 1);
        setVideoFormat(parcel.readString());
        setElementID(parcel.readString());
        setEpisodeTitle(parcel.readString());
        setRentalMinutes(parcel.readString());
        setPrice(parcel.readString());
        setIppvNumber(parcel.readString());
        setProductCode(parcel.readString());
        setProductType(parcel.readString());
        setPriceCode(parcel.readString());
        setIppvExpiration(parcel.readString());
        setChannelKey(parcel.readString());
        setPurchasable(parcel.readByte() == 1);
        setPpvType(parcel.readString());
        setDimension(parcel.readString());
        setEpisodeSeason(parcel.readInt());
        setEpisodeNumber(parcel.readInt());
        setTinyUrl(parcel.readString());
        setFullListing(parcel.readByte() == 1);
        setMinOriginated(parcel.readByte() == 1);
        setHeader(parcel.readByte() == 1);
        setRepeat(parcel.readByte() == 1);
        setLtd(parcel.readString());
        setMainCategory(parcel.readString());
        setReplay(parcel.readByte() == 1);
        setStartOver(parcel.readByte() == 1);
        setBroadBandReplay(parcel.readByte() == 1);
        setBroadBandStartOver(parcel.readByte() == 1);
        setStartOverGrace(parcel.readInt());
        // readList appends the stored Map entries onto the list made by the field initializer
        // rather than replacing it.
        parcel.readList(this.mReplayMaterialList, List.class.getClassLoader());
    }

    /**
     * Never returns null. An unset value, which is always the case right after unparcelling, reads
     * as NOT_STREAMABLE.
     */
    public SimpleChannelData.SecLiveStreamingType getSecLiveStreaming() {
        if (mSecLiveStreaming != null) {
            return mSecLiveStreaming;
        }
        return SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null air time is written as the clock time of the write. For example, an entry with no
        // air time parcelled at 10:00 comes back with 10:00 as its air time.
        parcel.writeLong(getAirTime() != null ? getAirTime().getTime() : new Date().getTime());
        parcel.writeInt(getDuration());
        parcel.writeString(getProgramID());
        // Writes the policy-filtered title from getProgramTitle, not the raw field. The receiver
        // stores that as its raw title and filters it again on each read.
        parcel.writeString(getProgramTitle());
        // Booleans go out as byte 1 or 0, matching the == 1 checks in readFromParcel.
        parcel.writeByte((byte) (isOrderable() ? 1 : 0));
        parcel.writeString(getAuthCode());
        parcel.writeString(getBlackoutCode());
        parcel.writeByte((byte) (isHd() ? 1 : 0));
        parcel.writeByte((byte) (is1080p() ? 1 : 0));
        parcel.writeString(getVideoFormat());
        parcel.writeString(getElementID());
        parcel.writeString(getEpisodeTitle());
        parcel.writeString(getRentalMinutes());
        parcel.writeString(getPrice());
        parcel.writeString(getIppvNumber());
        parcel.writeString(getProductCode());
        parcel.writeString(getProductType());
        parcel.writeString(getPriceCode());
        parcel.writeString(getIppvExpiration());
        parcel.writeString(getChannelKey());
        parcel.writeByte((byte) (isPurchasable() ? 1 : 0));
        parcel.writeString(getPpvType());
        parcel.writeString(getDimension());
        // Season and number go out as plain ints, so an unset value travels as 0.
        parcel.writeInt(getEpisodeSeason());
        parcel.writeInt(getEpisodeNumber());
        parcel.writeString(getTinyUrl());
        parcel.writeByte((byte) (isFullListing() ? 1 : 0));
        parcel.writeByte((byte) (isMinOriginated() ? 1 : 0));
        parcel.writeByte((byte) (isHeader() ? 1 : 0));
        parcel.writeByte((byte) (isRepeat() ? 1 : 0));
        parcel.writeString(getLtd());
        parcel.writeString(getMainCategory());
        parcel.writeByte((byte) (isReplay() ? 1 : 0));
        parcel.writeByte((byte) (isStartOver() ? 1 : 0));
        parcel.writeByte((byte) (isBroadBandReplay() ? 1 : 0));
        parcel.writeByte((byte) (isBroadBandStartOver() ? 1 : 0));
        parcel.writeInt(getStartOverGrace());
        // Each element passes through Parcel's generic value writing, so every Map in the list
        // must hold only types Parcel can write.
        parcel.writeList(this.mReplayMaterialList);
    }

    /**
     * Used only by CREATOR. The field initializers, including mPolicy, have already run when
     * readFromParcel fills the fields.
     */
    private SimpleScheduleData(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Leaves every field at its default: nulls, zeros and false, except isFullListing, which is
     * true, plus an empty attribute map and an empty replay list.
     */
    public SimpleScheduleData() {
    }

    public Date getAirTime() {
        return mAirTime;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getBlackoutCode() {
        return mBlackoutCode;
    }

    public ChannelData getChannelData() {
        return channelData;
    }

    public String getChannelKey() {
        return mChannelKey;
    }

    public ContentServiceData getContentServiceData() {
        return contentServiceData;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDimension() {
        return mDimension;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getElementID() {
        return mElementID;
    }

    public int getEpisodeNumber() {
        return mEpisodeNumber;
    }

    public int getEpisodeSeason() {
        return mEpisodeSeason;
    }

    public String getEpisodeTitle() {
        return mEpisodeTitle;
    }

    public String getIppvExpiration() {
        return mIPPVExpiration;
    }

    public String getIppvNumber() {
        return mIPPVNumber;
    }

    public String getLiveStreamType() {
        return mLiveStreamType;
    }

    public String getLtd() {
        return mLTD;
    }

    public String getMainCategory() {
        return mMainCategory;
    }

    public String getPpvType() {
        return mPPVType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCode() {
        return mPriceCode;
    }

    public String getPrimaryImageURL() {
        return primaryImageURL;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getProgramID() {
        return mProgramId;
    }

    /**
     * With a policy, the policy picks the title from the blocked flag and the stored title.
     * Without one, the stored title is returned unchanged, so this can differ from what
     * setProgramTitle stored.
     */
    public String getProgramTitle() {
        return mPolicy != null ? mPolicy.getProgramTitle(isBlockedTitle(), mProgramTitle) : mProgramTitle;
    }

    public String getRating() {
        return mRating;
    }

    public String getRentalMinutes() {
        return mRentalMinutes;
    }

    public List<Map> getReplayMaterialList() {
        return mReplayMaterialList;
    }

    public Map getScheduleAttributes() {
        return scheduleAttributes;
    }

    public float getStarRating() {
        return starRating;
    }

    public int getStartOverGrace() {
        return mStartOverGrace;
    }

    public List<String> getSubCategories() {
        return mSubCategories;
    }

    public String getTinyUrl() {
        return mTinyUrl;
    }

    public String getTmsID() {
        return tmsID;
    }

    public String getVideoFormat() {
        return mVideoFormat;
    }

    /**
     * Reads the flag set by setHd1080p. It is stored apart from isHd, so each flag must be set on
     * its own.
     */
    public boolean is1080p() {
        return mHD1080p;
    }

    /**
     * Asks the policy whether the main category matches the adult category. With no policy it
     * always returns false, and a null main category is passed to the policy as is.
     */
    public boolean isBlockedTitle() {
        return mPolicy != null ? mPolicy.isBlockedTitle(ADULT_CATEGORY, getMainCategory()) : false;
    }

    public boolean isBroadBandReplay() {
        return mBroadBandReplay;
    }

    public boolean isBroadBandStartOver() {
        return mBroadBandStartOver;
    }

    public boolean isFullListing() {
        return isFullListing;
    }

    public boolean isHd() {
        return mHD;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isLinearAuth() {
        return mLinearAuth;
    }

    public boolean isMinOriginated() {
        return isMinOriginated;
    }

    public boolean isOrderable() {
        return mOrderable;
    }

    public boolean isPpv() {
        return mPpv;
    }

    public boolean isPurchasable() {
        return mPurchasable;
    }

    public boolean isRepeat() {
        return mRepeat;
    }

    public boolean isReplay() {
        return mReplay;
    }

    public boolean isStartOver() {
        return mStartOver;
    }

    public void setAirTime(Date airTime) {
        this.mAirTime = airTime;
    }

    public void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public void setBlackoutCode(String blackoutCode) {
        this.mBlackoutCode = blackoutCode;
    }

    public void setBroadBandReplay(boolean broadBandReplay) {
        mBroadBandReplay = broadBandReplay;
    }

    public void setBroadBandStartOver(boolean broadBandStartOver) {
        mBroadBandStartOver = broadBandStartOver;
    }

    public void setChannelData(ChannelData channelData) {
        this.channelData = channelData;
    }

    public void setChannelKey(String channelKey) {
        this.mChannelKey = channelKey;
    }

    public void setContentServiceData(ContentServiceData contentServiceData) {
        this.contentServiceData = contentServiceData;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDimension(String dimension) {
        this.mDimension = dimension;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setElementID(String elementID) {
        this.mElementID = elementID;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.mEpisodeNumber = episodeNumber;
    }

    public void setEpisodeSeason(int episodeSeason) {
        this.mEpisodeSeason = episodeSeason;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.mEpisodeTitle = episodeTitle;
    }

    public void setFullListing(boolean fullListing) {
        isFullListing = fullListing;
    }

    public void setHd(boolean hd) {
        this.mHD = hd;
    }

    public void setHd1080p(boolean hd1080p) {
        this.mHD1080p = hd1080p;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setIppvExpiration(String ippvExpiration) {
        this.mIPPVExpiration = ippvExpiration;
    }

    public void setIppvNumber(String ippvNumber) {
        this.mIPPVNumber = ippvNumber;
    }

    public void setLinearAuth(boolean linearAuth) {
        this.mLinearAuth = linearAuth;
    }

    public void setLiveStreamType(String streamType) {
        this.mLiveStreamType = streamType;
    }

    public void setLtd(String ltd) {
        this.mLTD = ltd;
    }

    public void setMainCategory(String mainCategory) {
        this.mMainCategory = mainCategory;
    }

    public void setMinOriginated(boolean minOriginated) {
        isMinOriginated = minOriginated;
    }

    public void setOrderable(boolean orderable) {
        this.mOrderable = orderable;
    }

    public void setPpv(boolean ppv) {
        this.mPpv = ppv;
    }

    public void setPpvType(String type) {
        this.mPPVType = type;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public void setPriceCode(String priceCode) {
        this.mPriceCode = priceCode;
    }

    public void setPrimaryImageURL(String primaryImageURL) {
        this.primaryImageURL = primaryImageURL;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public void setProductType(String productType) {
        this.mProductType = productType;
    }

    public void setProgramID(String programID) {
        this.mProgramId = programID;
    }

    /**
     * Stores the raw title; reads go through the policy in getProgramTitle.
     */
    public void setProgramTitle(String programTitle) {
        this.mProgramTitle = programTitle;
    }

    public void setPurchasable(boolean purchasable) {
        this.mPurchasable = purchasable;
    }

    public void setRating(String rating) {
        this.mRating = rating;
    }

    public void setRentalMinutes(String rentalMinutes) {
        this.mRentalMinutes = rentalMinutes;
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public void setReplay(boolean replay) {
        mReplay = replay;
    }

    /**
     * Takes the caller's list itself, so later changes to it show up here and are written by
     * writeToParcel.
     */
    public void setReplayMaterialList(List<Map> replayMaterialList) {
        mReplayMaterialList = replayMaterialList;
    }

    public void setScheduleAttributes(Map scheduleAttributes) {
        this.scheduleAttributes = scheduleAttributes;
    }

    /**
     * Passing null makes getSecLiveStreaming fall back to NOT_STREAMABLE.
     */
    public void setSecLiveStreaming(SimpleChannelData.SecLiveStreamingType secLiveStreaming) {
        mSecLiveStreaming = secLiveStreaming;
    }

    public void setStarRating(float starRating) {
        this.starRating = starRating;
    }

    public void setStartOver(boolean startOver) {
        mStartOver = startOver;
    }

    /**
     * Travels through the parcel as an int, unlike the other start-over values, which are
     * booleans.
     */
    public void setStartOverGrace(int startOverGrace) {
        mStartOverGrace = startOverGrace;
    }

    public void setSubCategories(List<String> subCategories) {
        mSubCategories = subCategories;
    }

    public void setTinyUrl(String tinyUrl) {
        this.mTinyUrl = tinyUrl;
    }

    public void setTmsID(String tmsID) {
        this.tmsID = tmsID;
    }

    public void setVideoFormat(String videoFormat) {
        this.mVideoFormat = videoFormat;
    }
}
