/*
 * Holds the full detail record of one content item, filled through setters and read back unchanged
 * by most getters. The data restriction policy is fetched once from DataRestrictionPolicyHolder
 * when an instance is built and then drives the derived reads: isBlockedTitle asks it about each
 * subcategory under the fixed Mature category, and getProgramTitle hands that verdict and the
 * stored title back to the policy to pick the text shown. is3D scans the dimension list, and
 * getNormalizedRating rescales the star rating. With no policy nothing is blocked and titles pass
 * through unchanged.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentDetailData {

    /**
     * Category name sent with every subcategory when asking the policy whether a title is blocked.
     */
    private static final String MATURE_CATEGORY = "Mature";

    String programTitle = null;
    String episodeTitle = null;
    /**
     * Kept as the raw source text, unlike ContentBriefData, which parses its dates into Date
     * fields.
     */
    String originalAirDate = null;
    String description = null;
    String summaryMedium = null;
    String summaryShort = null;
    String releaseYear = null;
    String tmsID = null;
    String tmsConnectorID = null;
    Category category = null;
    List<Episodes> episodes = null;
    List<AirDates> airDates = null;
    List<String> formats = null;
    String rating = null;
    String live = null;
    String tinyUrl = null;
    boolean payPerView;
    /**
     * Price stays text here; nothing in this class parses or checks it.
     */
    String price;
    private boolean firstRun;
    private String pgSource;
    private boolean tenEightyP;
    String seriesID;
    boolean csmReview = false;

    boolean streamingPpv = false;
    boolean streamingAuth = false;
    boolean streaming = false;

    boolean isLinear = false;
    boolean isNonLinear = false;
    boolean isLinearPpv = false;
    boolean isLinearAuth = false;
    boolean isNonLinearAuth = false;
    boolean isTheatricalMovie = false;
    private ArrayList<String> dimensions;
    private String format;
    boolean hasTrailer = false;
    private ArrayList<CreditData> crew = null;
    private ArrayList<CreditData> casts = null;
    private String majorChannelNumber;
    private int durationTime;
    String programType;
    String publishStart;
    String publishEnd = null;
    private String titleID = null;
    private String materialID = null;
    float starRating;
    String tvAdvisory;
    String primaryImageUrl = null;
    String listViewPrimaryImageUrl = null;
    String gridViewPrimaryImageUrl = null;
    String charactorImageUrl = null;
    /**
     * Scores default to 0 and images to "NA", which is what callers see when the source supplies
     * no rating data; image getters return "NA" rather than null unless a setter stores null.
     */
    private int rottenTomatoesScore = 0;
    private String rottenTomatoesImage  = "NA";
    private int flixterScore = 0;
    private String flixterImage = "NA";
    private ArrayList<SocialData> socialData = null;

    /**
     * Both default to 0 when no episode data is set.
     */
    int episodeSeason;
    int episodeNumber;

    /**
     * Final and read once at construction, so a policy installed in the holder later does not
     * reach existing instances; it may be null, which both policy-dependent methods check before
     * use.
     */
    private final DataRestrictionPolicy mPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();

    /**
     * Case-insensitive match on any element: a list of "2D" and "3d" returns true at the second
     * entry, while a null or empty list returns false without iterating.
     */
    public boolean is3D() {
        if (dimensions != null && dimensions.size() > 0) {
            Iterator<String> iterator = dimensions.iterator();
            while (iterator.hasNext()) {
                String nextDimension = iterator.next();
                if (nextDimension.equalsIgnoreCase("3d")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputed on every call with no caching; a missing policy, missing category or empty
     * subcategory list yields false.
     */
    public boolean isBlockedTitle() {
        boolean isBlockedTitle=false;
        if (mPolicy != null && category != null && category.getSubCategoryList().size() > 0) {
            Iterator<String> iterator = category.getSubCategoryList().iterator();
            while (iterator.hasNext()) {

                String subCategoryName = iterator.next();
                // Each subcategory is paired with the fixed Mature category; for subcategories A,
                // B, C where the policy blocks B, it asks about A, then B, and stops.
                isBlockedTitle = mPolicy.isBlockedTitle(MATURE_CATEGORY, subCategoryName);
                // The break keeps a true answer from being overwritten by a later subcategory's
                // false.
                if(isBlockedTitle){
                    break;
                }
            }
        }
        return isBlockedTitle;
    }

    public List<AirDates> getAirDates() {
        return airDates;
    }

    public ArrayList<CreditData> getCasts() {
        return casts;
    }

    public Category getCategory() {
        return category;
    }

    public String getCharactorImageUrl() {
        return charactorImageUrl;
    }

    public ArrayList<CreditData> getCrew() {
        return crew;
    }

    public boolean getCsmReview() {
        return csmReview;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getDimensions() {
        return dimensions;
    }

    /**
     * Reads durationTime, which setDuration is the only method to write.
     */
    public int getDuration() {
        return durationTime;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }
    public int getEpisodeSeason() {
        return episodeSeason;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public List<Episodes> getEpisodes() {
        return episodes;
    }

    public String getFlixterImage() {
        return flixterImage;
    }

    public int getFlixterScore() {
        return flixterScore;
    }

    public String getFormat() {
        return format;
    }

    public List<String> getFormats() {
        return formats;
    }

    public String getGridViewPrimaryImageUrl() {
        return gridViewPrimaryImageUrl;
    }

    public String getListViewPrimaryImageUrl() {
        return listViewPrimaryImageUrl;
    }

    public String getLive() {
        return live;
    }

    public String getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public String getMaterialID() {
        return materialID;
    }

    /**
     * Same formula as ContentBriefData: a starRating of 4.0 with factor 10 gives 40 / 5 = 8.0, and
     * with factor 5 it stays 4.0.
     */
    public float getNormalizedRating(int factor) {
        return starRating * factor / 5;
    }

    public String getOriginalAirDate() {
        return originalAirDate;
    }

    public String getPGSource() {
        return pgSource;
    }

    public String getPrice() {
        return price;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    /**
     * Filtering happens at read time, so the stored title and the category can be set in either
     * order; each call reruns isBlockedTitle over the subcategories.
     */
    public String getProgramTitle() {
        if(mPolicy != null){
            //The policy decides which title to show
            //for a blocked title.
            return mPolicy.getProgramTitle(isBlockedTitle(), programTitle);
        }else{
            // Without a policy the stored title is returned as set, whatever its subcategories.
            return programTitle;
        }
    }

    public String getProgramType() {
        return programType;
    }

    public String getPublishEnd() {
        return publishEnd;
    }

    public String getPublishStart() {
        return publishStart;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public String getRottenTomatoesImage() {
        return rottenTomatoesImage;
    }

    public int getRottenTomatoesScore() {
        return rottenTomatoesScore;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public ArrayList<SocialData> getSocialData() {
        return socialData;
    }

    public float getStarRating() {
        return starRating;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getTitleID() {
        return titleID;
    }

    public String getTmsConnectorID() {
        return tmsConnectorID;
    }

    public String getTmsID() {
        return tmsID;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public boolean isHasTrailer() {
        return hasTrailer;
    }

    public boolean isLinear() {
        return isLinear;
    }

    public boolean isLinearAuth() {
        return isLinearAuth;
    }

    public boolean isLinearPpv() {
        return isLinearPpv;
    }

    public boolean isNonLinear() {
        return isNonLinear;
    }

    public boolean isNonLinearAuth() {
        return isNonLinearAuth;
    }

    public boolean isPayPerView() {
        return payPerView;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isStreamingAuth() {
        return streamingAuth;
    }

    public boolean isStreamingPpv() {
        return streamingPpv;
    }

    public boolean isTenEightyP() {
        return tenEightyP;
    }

    public boolean isTheatricalMovie() {
        return isTheatricalMovie;
    }

    public void setAirDates(List<AirDates> airDates) {
        this.airDates = airDates;
    }

    public void setCasts(ArrayList<CreditData> casts) {
        this.casts = casts;
    }

    /**
     * A new category changes what isBlockedTitle, and so getProgramTitle, return on the next read.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCharactorImageUrl(String charactorImageUrl) {
        this.charactorImageUrl = charactorImageUrl;
    }

    public void setCrew(ArrayList<CreditData> crewlist) {
        this.crew = crewlist;
    }

    public void setCsmReview(boolean csmReview) {
        this.csmReview = csmReview;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * is3D reads this list reference directly, so later edits to the passed list change its
     * answer.
     */
    public void setDimensions(ArrayList<String> dimensions) {
        this.dimensions = dimensions;
    }

    public void setDuration(int duration) {
        this.durationTime = duration;
    }

    /**
     * Season and episode are ints here, while ContentBriefData keeps them as strings.
     */
    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }
    public void setEpisodeSeason(int episodeSeason) {
        this.episodeSeason = episodeSeason;
    }


    public void setEpisodeTitle(String episodetitle) {
        this.episodeTitle = episodetitle;
    }

    public void setEpisodes(List<Episodes> episodes) {
        this.episodes = episodes;
    }

    public void setFirstRun(boolean firstrun) {
        this.firstRun = firstrun;
    }

    /**
     * Storing null replaces the "NA" default, and getFlixterImage then returns null.
     */
    public void setFlixterImage(String flixterImage) {
        this.flixterImage = flixterImage;
    }

    /**
     * Replaces the default score of 0.
     */
    public void setFlixterScore(int i) {
        this.flixterScore = i;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFormats(List<String> formats) {
        this.formats = formats;
    }

    public void setGridViewPrimaryImageUrl(String gridViewPrimaryImageUrl) {
        this.gridViewPrimaryImageUrl = gridViewPrimaryImageUrl;
    }

    public void setHasTrailer(boolean hasTrailer) {
        this.hasTrailer = hasTrailer;
    }

    /**
     * Flag setters here carry an Is prefix, unlike the setLinear style of ContentBriefData.
     */
    public void setIsLinear(boolean isLinear) {
        this.isLinear = isLinear;
    }

    public void setIsLinearAuth(boolean isLinearAuth) {
        this.isLinearAuth = isLinearAuth;
    }

    public void setIsLinearPpv(boolean isLinearPpv) {
        this.isLinearPpv = isLinearPpv;
    }

    public void setIsNonLinear(boolean isNonLinear) {
        this.isNonLinear = isNonLinear;
    }

    public void setIsNonLinearAuth(boolean isNonLinearAuth) {
        this.isNonLinearAuth = isNonLinearAuth;
    }

    public void setIsTheatricalMovie(boolean isTheatricalMovie) {
        this.isTheatricalMovie = isTheatricalMovie;
    }

    public void setListViewPrimaryImageUrl(String listViewPrimaryImageUrl) {
        this.listViewPrimaryImageUrl = listViewPrimaryImageUrl;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setMajorChannelNumber(String majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }

    public void setMaterialID(String mID) {
        this.materialID = mID;
    }

    public void setOriginalAirDate(String originalAirDate) {
        this.originalAirDate = originalAirDate;
    }

    public void setPGSource(String pgSource) {
        this.pgSource = pgSource;
    }

    public void setPayPerView(boolean payPerView) {
        this.payPerView = payPerView;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    /**
     * Stored unfiltered; getProgramTitle applies the policy when the title is read.
     */
    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setPublishEnd(String publishEnd) {
        this.publishEnd = publishEnd;
    }

    public void setPublishStart(String publishStart) {
        this.publishStart = publishStart;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    /**
     * Storing null replaces the "NA" default, and getRottenTomatoesImage then returns null.
     */
    public void setRottenTomatoesImage(String rottenTomatoesImage) {
        this.rottenTomatoesImage = rottenTomatoesImage;
    }

    public void setRottenTomatoesScore(int i) {
        this.rottenTomatoesScore = i;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public void setSocialData(ArrayList<SocialData> socialData) {
        this.socialData = socialData;
    }

    /**
     * Expected on a 0 to 5 scale, the range getNormalizedRating assumes.
     */
    public void setStarRating(float starRatting) {
        this.starRating = starRatting;
    }

    /**
     * The three streaming flags are independent booleans; nothing in this class derives one from
     * another.
     */
    public void setStreaming(boolean isStreaming) {
        this.streaming = isStreaming;
    }

    public void setStreamingAuth(boolean isStreamingAuth) {
        this.streamingAuth = isStreamingAuth;
    }

    public void setStreamingPpv(boolean isStreamingPpv) {
        this.streamingPpv = isStreamingPpv;
    }

    public void setTenEightyP(boolean tenEightyP) {
        this.tenEightyP = tenEightyP;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public void setTitleID(String titleID) {
        this.titleID = titleID;
    }

    public void setTmsConnectorID(String tmsConnectorID) {
        this.tmsConnectorID = tmsConnectorID;
    }

    public void setTmsID(String tmsID) {
        this.tmsID = tmsID;
    }


}
