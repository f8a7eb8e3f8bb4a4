/*
 * Takes one ProgramInstance and copies its values into flat fields when constructed, so callers
 * read a snapshot through plain getters instead of calling into the instance. Besides the straight
 * copies, the constructor keeps a reference to the instance and builds a legacy ProgramDetailData
 * through ProgramDetailMapper. It also picks the duration from either the run length or the
 * duration, and sets at most one of three PPV authorization flags. Only some fields have setters,
 * among them the prices, age bands, button and icon flags, and the locker, policy and provider
 * values. Fields the constructor never assigns hold Java defaults (false, 0 or null) until a
 * setter runs.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws3.model.Category;
import com.callevo.commercialcommon.lib.net.pgws3.model.FacData;
import com.callevo.commercialcommon.lib.net.pgws3.model.SimilarShowData;
import com.callevo.commercialcommon.mappers.ProgramDetailMapper;

import java.util.Date;
import java.util.List;

public class ContentBrief {
    /**
     * The instance passed to the constructor, stored as the same reference, which
     * getProgramInstance returns so callers can reach values that were not copied into this class.
     */
    private ProgramInstance programInstance;
    private String genre;
    private String authCode;
    private String dimension;
    private List<String> dimensions;

    /**
     * Read and written under the names rental price and purchase price through getRentalPrice,
     * setRentalPrice, getPurchasePrice and setPurchasePrice. Both are separate from price, which
     * the constructor takes from pi.getPrice().
     */
    private double priceToRent;
    private double priceToPurchase;

    private String channelName;
    private int channelId;
    private float starRating;
    private boolean isPPV;
    /**
     * Set only by the PPV check chain at the end of the constructor, so at most one of this flag,
     * isPPVRentalAuthorized and isPPVESTAuthorized is true.
     */
    private boolean isSVODAuthorized;
    private boolean isPPVRentalAuthorized;
    private boolean isPPVESTAuthorized;

    private boolean is1080p;

    private boolean isNonlinear;
    /**
     * Taken from pi.getMajorChannelNumber(), while VodRecordMajorNumber below is read from a
     * different getter, pi.getContentMajorChannelNumber().
     */
    private int majorChannelNumber;
    private int VodRecordMajorNumber;
    private boolean isHd;
    private boolean isSd;
    private boolean isChannelHd;

    /**
     * Filled from pi.getContentAirTime(). The other fields in this group are copies of the
     * same-named getters, except programType, which comes from pi.getProgType().
     */
    private Date airingTime;
    private String programId;
    private String title;
    private String description;
    private String programType;
    private int seriesId;

    /**
     * Each authorization flag in this group is a direct copy of the matching getter on the
     * instance, read once in the constructor. None has a setter, so they keep that value for the
     * life of the object.
     */
    private boolean isLinearAuth;
    private boolean isLinearSubAuth;
    private boolean isLinearPpvAuth;
    private boolean isNonLinearAuth;
    private boolean isNonLinearSubAuth;
    private boolean isNonLinearPpvAuth;
    private boolean isStreamingAuth;
    private boolean isStreamingSubAuth;
    private boolean isStreamingPpvAuth;
    private boolean isOTTAuth;
    private boolean isSubscribed;
    private boolean contentOTTAvail;

    private String tinyUrl;
    private String materialIdForDnG;
    private String materialId;
    /**
     * Returned by getBBVMaterialId. materialIdForDnG above is not filled by the constructor and
     * stays null until setMaterialIdForDnG is called.
     */
    private String mBBVMaterialId;
    private List<Category> categories;
    private List<String> subCategories;
    /**
     * greenBeginsAge, redEndAge, ageRecommendation and ageExplanation are not filled by the
     * constructor; they stay 0 or null until their setters run.
     */
    private int greenBeginsAge;
    private int redEndAge;
    private int ageRecommendation;
    private String ageExplanation;
    private String releaseYear;

    /**
     * Legacy program detail, built once in the constructor by createOldModelProgramDetailData and
     * returned by getOldModelProgramDetailData.
     */
    private ProgramDetailData mProgramDetailData;
    private String releaseDate;
    /**
     * Text form of the run length, or of the duration when the run length is 0; the constructor
     * makes that choice.
     */
    private String duration;

    /**
     * Not set by the constructor, so it stays false until setDownloadAllowed is called.
     */
    private boolean downloadAllowed;
    private String mainCategory;
    private String rating;
    private String episodeTitle;
    private String originalAirDate;
    private int flixsterScore;
    private int tomatoScore;

    private String primaryImageUrl;
    private String priceRange;
    private String flixsterImg;
    private String tomatoImg;
    private String seriesDescription;
    private String channelKey;
    private String channelShortname;
    private int episodeNumber;
    private int seasonNumber;
    private int logoId;
    private int reCheckInterval;
    private String blackOut;
    private String providerName;

    /**
     * These four button and icon flags are never assigned by the constructor and remain false
     * until their setters are called.
     */
    private boolean watchButtonEnable;
    private boolean recordButtonEnable;
    private boolean isTvIconEnable;
    private boolean isDeviceIconEnable;

    private String format;
    private String expirationDate;

    private boolean isInTheaters;

    private List<SimilarShowData> similarShowsData;

    private FacData fac;


    private String spriteImageUrl;

    private boolean disableFF;

    private boolean isLinear;

    private boolean isOrderable;

    private boolean isAdult;

    private boolean dynamicBlackOut;

    private String channelType;

    private String tmsId;

    private double price;

    private String publishEnd;

    /**
     * Boxed Integer taken from pi.getProgramInstanceType(), so getInstanceType returns an Integer
     * object rather than an int.
     */
    private Integer instanceType;

    private boolean streamingDynamicBO = false;

    private String lockerId;

    private String policyId;

    public String getAgeExplanation() {
        return ageExplanation;
    }

    public int getAgeRecommendation() {
        return ageRecommendation;
    }

    public Date getAiringTime() {
        return airingTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBBVMaterialId() {
        return mBBVMaterialId;
    }

    public String getBlackOut() {
        return blackOut;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelShortname() {
        return channelShortname;
    }

    public String getChannelType() {
        return channelType;
    }

    public ProgramInstance.ContentAvailableType getContentAvailableType() {
        return contentAvailableType;
    }

    public String getDescription() {
        return description;
    }

    public boolean getDeviceIconEnable() { return isDeviceIconEnable; }

    public String getDimension() {
        return dimension;
    }

    public List<String> getDimensions() {
        return dimensions;
    }

    public String getDuration() {
        return duration;
    }

    public boolean getDynamicBlackOut() {
        return dynamicBlackOut;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public FacData getFac() {
        return fac;
    }

    public String getFlixsterImg() {
        return flixsterImg;
    }

    public int getFlixsterScore() {
        return flixsterScore;
    }

    public String getFormat() {
        return format;
    }

    public String getGenre() {
        return genre;
    }

    public int getGreenBeginsAge() {
        return greenBeginsAge;
    }

    public String getGridImageUrl() {
        return gridImageUrl;
    }

    public Integer getInstanceType() {
        return instanceType;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public String getLockerId() {
        return lockerId;
    }

    public int getLogoId() {
        return logoId;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public int getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialIdForDnG() {
        return materialIdForDnG;
    }

    public ProgramDetailData getOldModelProgramDetailData() {
        return mProgramDetailData;
    }



    public String getOriginalAirDate() {
        return originalAirDate;
    }

    public String getPolicyId() {
        return policyId;
    }

    /**
     * Returns the value the constructor took from pi.getPurchaseType(), or whatever setPpvType
     * stored later.
     */
    public String getPpvType() {
        return ppvType;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public ProgramInstance getProgramInstance() {
        return programInstance;
    }

    public String getProgramType() {
        return programType;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getPublishEnd() {
        return publishEnd;
    }

    public double getPurchasePrice() {
        return priceToPurchase;
    }

    public String getRating() {
        return rating;
    }

    public int getReCheckInterval() {
        return reCheckInterval;
    }

    public boolean getRecordButtonEnable() {
        return recordButtonEnable;
    }

    public int getRedEndAge() {
        return redEndAge;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public double getRentalPrice() {
        return priceToRent;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public List<SimilarShowData> getSimilarShowsData() {
        return similarShowsData;
    }

    public String getSpriteImageUrl() {
        return spriteImageUrl;
    }

    public float getStarRating() {
        return starRating;
    }

    public boolean getStreamingDynamicBO() {
        return streamingDynamicBO;
    }

    public List<String> getSubCategories() {
        return subCategories;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTmsId() {
        return tmsId;
    }

    public String getVodProviderId() {
        return vodProviderId;
    }

    public String getTomatoImg() {
        return tomatoImg;
    }

    public int getTomatoScore() {
        return tomatoScore;
    }

    public boolean getTvIconEnable() { return isTvIconEnable; }

    public int getVodRecordMajorNumber() {
        return VodRecordMajorNumber;
    }

    public boolean getWatchButtonEnable() { return watchButtonEnable; }

    public boolean is1080p() {
        return is1080p;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isChannelHd() {
        return isChannelHd;
    }

    public boolean isContentOTTAvail() {
        return contentOTTAvail;
    }

    public boolean isDisableFF() {
        return disableFF;
    }

    public boolean isDownloadAllowed() {
        return downloadAllowed;
    }

    public boolean isDownloadedAndRemovedFromContent() {
        return isDownloadedAndRemovedFromContent;
    }

    public boolean isHd() {
        return isHd;
    }

    /**
     * Reads isInTheaters, the field that setInTheaters writes.
     */
    public boolean isInTheater() {
        return isInTheaters;
    }

    public boolean isLinear() {
        return isLinear;
    }

    public boolean isLinearAuth() {
        return isLinearAuth;
    }

    public boolean isLinearPpvAuth() {
        return isLinearPpvAuth;
    }

    public boolean isLinearSubAuth() {
        return isLinearSubAuth;
    }

    public boolean isNonLinearAuth() {
        return isNonLinearAuth;
    }

    public boolean isNonLinearPpvAuth() {
        return isNonLinearPpvAuth;
    }

    public boolean isNonLinearSubAuth() {
        return isNonLinearSubAuth;
    }

    public boolean isNonlinear() {
        return isNonlinear;
    }

    public boolean isOTTAuth() {
        return isOTTAuth;
    }

    public boolean isOrderable() {
        return isOrderable;
    }

    public boolean isPPV() {
        return isPPV;
    }

    public boolean isPPVESTAuthorized() {
        return isPPVESTAuthorized;
    }

    public boolean isPPVRentalAuthorized() {
        return isPPVRentalAuthorized;
    }

    public boolean isSVODAuthorized() {
        return isSVODAuthorized;
    }

    public boolean isSd() {
        return isSd;
    }

    /**
     * Reads the public isStreaming field, which other code can write directly as well as through
     * setStreaming.
     */
    public boolean isStreaming() {
        return isStreaming;
    }

    public boolean isStreamingAuth() {
        return isStreamingAuth;
    }

    public boolean isStreamingPpvAuth() {
        return isStreamingPpvAuth;
    }

    public boolean isStreamingSubAuth() {
        return isStreamingSubAuth;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setAgeExplanation(String ageExplanation) {
        this.ageExplanation = ageExplanation;
    }

    public void setAgeRecommendation(int ageRecommendation) {
        this.ageRecommendation = ageRecommendation;
    }

    public void setContentAvailableType(ProgramInstance.ContentAvailableType contentAvailableType) {
        this.contentAvailableType = contentAvailableType;
    }

    public void setDeviceIconEnable(boolean deviceIconEnable) { isDeviceIconEnable = deviceIconEnable; }

    public void setDownloadAllowed(boolean downloadAllowed) {
        this.downloadAllowed = downloadAllowed;
    }

    public void setGreenBeginsAge(int greenBeginsAge) {
        this.greenBeginsAge = greenBeginsAge;
    }

    public void setInTheaters(boolean inTheaters) {
        isInTheaters = inTheaters;
    }

    public void setLockerId(String lockerId) {
        this.lockerId = lockerId;
    }

    public void setMaterialIdForDnG(String materialIdForDnG) {
        this.materialIdForDnG = materialIdForDnG;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPpvType(String ppvType) {
        this.ppvType = ppvType;
    }

    public void setProgramInstance(ProgramInstance programInstance) {
        this.programInstance = programInstance;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Writes priceToPurchase, the same field getPurchasePrice reads and the constructor fills from
     * pi.getPurchasePrice().
     */
    public void setPurchasePrice(double purchasePrice) {
        priceToPurchase = purchasePrice;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRecordButtonEnable(boolean recordButtonEnable) {
        this.recordButtonEnable = recordButtonEnable;
    }

    public void setRedEndAge(int redEndAge) {
        this.redEndAge = redEndAge;
    }

    public void setRentalPrice(double rentalPrice) {
        priceToRent = rentalPrice;
    }

    public void setSimilarShowsData(List<SimilarShowData> similarShowsData) {
        this.similarShowsData = similarShowsData;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public void setSubCategories(List<String> subCategories) {
        this.subCategories = subCategories;
    }

    public void setTvIconEnable(boolean tvIconEnable) { isTvIconEnable = tvIconEnable; }

    public void setVodProviderId(String vodProviderId) {
        this.vodProviderId = vodProviderId;
    }

    public void setWatchButtonEnable(boolean watchButtonEnable) { this.watchButtonEnable = watchButtonEnable; }

    // builds the legacy program detail model from the instance
    private void createOldModelProgramDetailData(ProgramInstance pi) {
        // Creates a new ProgramDetailMapper on each call and keeps only the program part of its
        // response. It reads the pi argument, not the programInstance field, so it does not rely
        // on that field being set first.
        mProgramDetailData = new ProgramDetailMapper().toProgramDetailResponse(pi).getProgram();
    }
    private String vodProviderId;
    private boolean isDownloadedAndRemovedFromContent = false;
    /**
     * Filled from pi.getListViewImageUrl(), and gridImageUrl from pi.getGridViewImageUrl(); they
     * are read back through getListImageUrl and getGridImageUrl.
     */
    private String listImageUrl;
    private String gridImageUrl;
    // streaming
    public boolean isStreaming;
    /**
     * Holds the string from pi.getPurchaseType(); getPpvType and setPpvType read and write it.
     */
    private String ppvType;
    private ProgramInstance.ContentAvailableType contentAvailableType;

    /**
     * Requires a non-null pi: the first statement calls a method on it, so null throws
     * NullPointerException before any field is set. Primitive and String values are read only
     * here, so later changes inside pi do not reach the copied fields, only getProgramInstance.
     */
    public ContentBrief(ProgramInstance pi) {

        streamingDynamicBO = pi.getStreamingDynamicBO();
        reCheckInterval = pi.getRecheckInterval();
        logoId = pi.getContentLogoIndex();
        expirationDate = pi.getExpirationDate();
        fac = pi.getFac();
        spriteImageUrl = pi.getSpriteImageUrl();
        isChannelHd = pi.isChannelHD();
        vodProviderId = pi.getVodProviderId();
        listImageUrl = pi.getListViewImageUrl();
        gridImageUrl = pi.getGridViewImageUrl();
        disableFF = pi.getDisableFF();
        channelKey = pi.getChannelKey();
        isLinear = pi.isLinear();
        tinyUrl = pi.getTinyUrl();
        materialId = pi.getMaterialId();
        mBBVMaterialId = pi.getBBVMaterialId();
        isOrderable = pi.isContentOrderable();
        isAdult = pi.isAdult();
        // dynamicBlackOut is a boolean, while blackOut on the next line keeps the instance's
        // content blackout value as a String.
        dynamicBlackOut = pi.getContentDynamicBlackedOut();
        blackOut = pi.getContentBlackedOut();
        // The list references pi returns are stored as they are. This constructor makes no copy,
        // so changes made to those lists elsewhere show through getCategories and
        // getSubCategories.
        categories = pi.getCategories();
        subCategories = pi.getSubCategories();
        channelType = pi.getChannelType();
        tmsId = pi.getTmsId();
        price = pi.getPrice();
        publishEnd = pi.getContentPublishEnd();
        // Stored as a boxed Integer; if the value returned is not an Integer, this cast throws
        // ClassCastException.
        instanceType = (Integer) pi.getProgramInstanceType();
        isNonlinear = pi.isNonLinear();
        majorChannelNumber = pi.getMajorChannelNumber();
        VodRecordMajorNumber = pi.getContentMajorChannelNumber();
        channelShortname = pi.getChannelShortName();
        channelId = pi.getChannelId();
        channelName = pi.getChannelName();
        mainCategory = pi.getMainCategory();
        programId = pi.getProgramId();
        title = pi.getTitle();
        priceRange = pi.getPriceRange();
        description = pi.getDescription();
        // Takes the float from pi.getParsedStarRating(), while rating further down is a separate
        // String from pi.getRating().
        starRating = pi.getParsedStarRating();
        seriesId = pi.getSeriesId();
        seriesDescription = pi.getSeriesDescription();
        isPPV = pi.isPpv();
        seasonNumber = pi.getSeasonNumber();
        programType = pi.getProgType();
        airingTime = pi.getContentAirTime();
        flixsterScore = pi.getFlixsterScore();
        tomatoScore = pi.getTomatoScore();
        flixsterImg = pi.getFlixsterImg();
        tomatoImg = pi.getTomatoImg();
        episodeTitle = pi.getEpisodeTitle();
        // A non-zero run length wins. For example, a run length of 30 gives duration "30", and a
        // run length of 0 falls back to String.valueOf(pi.getDuration()).
        if (pi.getRunLength() != 0) {
            duration = String.valueOf(pi.getRunLength());
        } else {
            duration = String.valueOf(pi.getDuration());
        }
        releaseDate = pi.getReleaseDate();
        rating = pi.getRating();
        episodeNumber = pi.getEpisodeNumber();
        originalAirDate = pi.getOriginalAirDate();
        format = pi.getFormat();
        isHd = pi.isContentHD();
        isSd = pi.isContentSD();
        is1080p = pi.isContent1080p();
        isSubscribed = pi.isSubscribed();
        isLinearAuth = pi.isLinearAuth();
        isLinearSubAuth = pi.isLinearSubAuth();
        isLinearPpvAuth = pi.isLinearPpvAuth();
        isNonLinearAuth = pi.isNonLinearAuth();
        isNonLinearSubAuth = pi.isNonLinearSubAuth();
        isNonLinearPpvAuth = pi.isNonLinearPpvAuth();
        isStreamingAuth = pi.isStreamingAuth();
        isStreamingSubAuth = pi.isStreamingSubAuth();
        isStreamingPpvAuth = pi.isStreamingPpvAuth();
        isOTTAuth = pi.isOTTAuth();
        contentOTTAvail = pi.isContentOTTAvail();
        authCode = pi.getContentAuthCode();
        dimension = pi.getDimension();
        dimensions = pi.getDimensions();
        releaseYear = pi.getReleaseYear();
        genre = pi.getGenre();
        primaryImageUrl = pi.getPrimaryImageUrl();
        isInTheaters = pi.isInTheaters();
        similarShowsData = pi.getSimilarShow();
        programInstance = pi;
        // Runs the mapper during construction, so any exception it throws propagates out of this
        // constructor and no object is created.
        createOldModelProgramDetailData(pi);
        isStreaming = pi.isStreaming();
        ppvType = pi.getPurchaseType();
        policyId = pi.getPolicyId();
        providerName = pi.getProviderName();
        lockerId = pi.getLockerId();
        contentAvailableType = pi.getContentAvailableType();
        // Copied here, but either price can be replaced later through setRentalPrice or
        // setPurchasePrice.
        priceToRent = pi.getRentalPrice();
        priceToPurchase = pi.getPurchasePrice();
        // The first check that passes ends the chain. An instance authorized for both EST and
        // RENTAL sets only isPPVESTAuthorized, and one with SUBSCRIPTION alone sets only
        // isSVODAuthorized. Flags not reached keep their default false.
        if (pi.isPPVAuthorized("EST")) {
            isPPVESTAuthorized = true;
        } else if (pi.isPPVAuthorized("RENTAL")) {
            isPPVRentalAuthorized = true;
        } else if (pi.isPPVAuthorized("SUBSCRIPTION")) {
            isSVODAuthorized = true;
        }
    }

}
