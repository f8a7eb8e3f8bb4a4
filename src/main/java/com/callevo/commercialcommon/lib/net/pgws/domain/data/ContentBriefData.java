/*
 * Carries the summary of one content item for listings, combining plain fields set through setters
 * with values read on demand from two string-keyed maps. The attribute map has no setter and is
 * filled through the live reference getAttributeMap returns, while the provider map starts empty
 * and is swapped whole by setProviderMap. Map getters look up the public key constants and cast
 * the value to String, and the score getters also parse it as an int. Date setters parse text with
 * fixed SimpleDateFormat patterns and leave the field untouched when parsing fails, and getAirTime
 * falls back to parsing the attribute map's air time entry.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentBriefData implements IEpisodeSeason {

    /**
     * Key into attributeMap read by getChannelLogoId; it is static but not final, so assigning it
     * changes the lookup for every instance.
     */
    public static String CHANNELLOGOID = "channelLogoId";
    public static final String LOGOINDEX = "logoIndex";
    /**
     * Sentinel meaning no major channel number has been set; majorChannelNo starts at this value
     * until setMajorChannelNo runs.
     */
    public static final int NON_EXISTENT_MAJOR_CHANNEL_NUMBER = -1000;

    /**
     * Keys into attributeMap for the audience and critic image and score getters; the score
     * entries hold numbers as text and are parsed on each read.
     */
    private static final String FLIXTER_POPCORN_IMAGE = "popcornImg";
    private static final String FLIXTER_SCORE = "audienceScore";
    private static final String ROTTEN_TOMATOES_IMAGE = "tomatoImg";
    private static final String ROTTEN_TOMATOES_SCORE = "tomatoScore";
    private Date startTime;
    private int seriesCount;
    private String starRatingStars;
    /**
     * Key into providerMap, not attributeMap, read by getChannelNumber; STREAMINGPPV and STREAMING
     * below are attributeMap keys, while PROVIDERID and PROVIDERSHORTNAME are providerMap keys
     * again.
     */
    public static String MAJORCHANNELNUMBER = "majorChannelNumber";
    public static String STREAMINGPPV = "streamingPpv";
    public static String STREAMING = "streaming";
    public static String PROVIDERID = "vodProviderId";
    public static String PROVIDERSHORTNAME = "shortName";
    private Date originalAirDate;
    private Date releaseDate;
    private Date airTime;
    /**
     * attributeMap key whose text getAirTime parses when no air time was stored through
     * setAirTime.
     */
    public static String AIRTIME = "airTime";
    String imageUrl;
    String channleId;
    String title;
    String seriesID;
    String mainCategory;
    String tmsProgId;
    boolean isPPV;
    String rating;
    float starRatting;
    boolean isHulu;
    boolean isNonLinear;
    boolean isLinear;
    boolean isLinearHD;
    boolean isLinearPpv;
    int originalResultIndex;
    boolean isNonLinearHD;
    boolean isHD;
    boolean isTheatricalMovie;
    boolean isNonLinear1080p;
    boolean isLinear1080p;
    boolean is1080p;
    boolean is3D;
    String cast;
    String channelName;
    boolean linearAuth;
    boolean nonLinearAuth;
    boolean isChannelCatergoryData;
    float Price;
    /**
     * Separate from getChannelNumber, which reads a string from providerMap; this class does not
     * keep the two in step.
     */
    int majorChannelNo = NON_EXISTENT_MAJOR_CHANNEL_NUMBER;
    private String description;
    private String primaryImageURL;
    private Map ppvProviderMap;
    List<String> subCategory;
    String seasonNumber;
    String episodeNumber;
    String episodeTitle;

    /**
     * No setter exists, so entries are added by callers through the map getAttributeMap returns;
     * raw types let any value be stored, but every getter here casts it to String.
     */
    private Map attributeMap = new HashMap();
    /**
     * Starts as an empty map so the provider getters return null rather than failing before
     * setProviderMap is called.
     */
    private Map providerMap = new HashMap();
    private List<Map> providerMapList = new ArrayList<Map>();

    /**
     * Returns the stored air time if setAirTime parsed one; otherwise it parses the attributeMap
     * entry on every call without caching the result, and with an absent or empty entry the result
     * is null.
     */
    public Date getAirTime() {
        String airTimeString = (String)attributeMap.get(AIRTIME);
        if (airTime != null || TextUtils.isEmpty(airTimeString)) {
            return airTime;
        }

        // Expects milliseconds and a numeric zone offset such as -0500; a new format is built per
        // call, since SimpleDateFormat instances hold mutable parse state and are not thread-safe.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            return dateFormat.parse(airTimeString);
        } catch (ParseException e) { }
        return airTime;
    }
    /**
     * True only when the attribute text equals "true" in any letter case, such as "TRUE"; a
     * missing entry, "yes" or "1" all give false.
     */
    public boolean isStreaming()
    {
        String strStreaming = (String) attributeMap.get(STREAMING);
        if (strStreaming != null)
        {
            if(strStreaming.equalsIgnoreCase("true"))
                return true;
        }

        return false;
    }

    /**
     * Same rule as isStreaming, applied to the streamingPpv attribute.
     */
    public boolean isStreamingPPV()
    {
        String strStreamingPPV = (String) attributeMap.get(STREAMINGPPV);
        if (strStreamingPPV != null)
        {
            if(strStreamingPPV.equalsIgnoreCase("true"))
                return true;
        }

        return false;
    }

    /**
     * Unparseable text leaves airTime unchanged, so an earlier value survives and getAirTime keeps
     * returning it instead of consulting attributeMap.
     */
    public void setAirTime(String mAirTime) {

        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            this.airTime = dateFormat.parse(mAirTime);
        } catch (ParseException e) { }
    }
    public void setOriginalAirDate(String mAirDate) {

        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            this.originalAirDate = dateFormat.parse(mAirDate);
        } catch (ParseException e) { }
    }

    /**
     * Date only: the result is midnight in the default time zone, and text with a time part still
     * parses because DateFormat.parse need not consume the whole string.
     */
    public void setReleaseDate(String mReleaseDate) {

        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            this.releaseDate = dateFormat.parse(mReleaseDate);
        } catch (ParseException e) { }
    }

    /**
     * Unlike the air time pattern this one has no milliseconds, so text ending 20:00:00.000-0500
     * fails at the dot and startTime keeps its previous value.
     */
    public void setStartTime(String mstartTime) {

        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        try {
            this.startTime = dateFormat.parse(mstartTime);
        } catch (ParseException e) { }
    }

    /**
     * Returns the live map, not a copy; writes through it are what the attribute getters later
     * read.
     */
    public Map getAttributeMap() {
        return attributeMap;
    }

    public String getCast() {
        return cast;
    }

    public String getChannelLogoId() {
        return  (String) attributeMap.get(CHANNELLOGOID);
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Reads the provider map's text value, independent of the int majorChannelNo; null when the
     * key is absent.
     */
    public String getChannelNumber() {
        return (String) providerMap.get(MAJORCHANNELNUMBER);
    }

    public String getChannleId() {
        return channleId;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    /**
     * Shares seasonNumber with the deprecated getSeasonNumber and setSeasonNumber, so both pairs
     * read and write the same value.
     */
    public String getEpisodeSeason() {
        return seasonNumber;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getFlixterImage(){
        return (String) attributeMap.get(FLIXTER_POPCORN_IMAGE);
    }

    /**
     * Integer.valueOf throws NumberFormatException when the entry is absent (null) or not a plain
     * integer such as "85%"; text like "85" yields 85.
     */
    public int getFlixterScore(){
        return Integer.valueOf((String) attributeMap.get(FLIXTER_SCORE));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public int getMajorChannelNo() {
        return majorChannelNo;
    }

    /**
    Returns the normalized rating.
    @param factor The factor to multiple to normalize the starRatting to range between
                  0 to factor. For e.g if factor is 5, then this function would return
                  starRatting value but if factor is 10, the function would return
                  starRatting * 2
     */
    public float getNormalizedRating(int factor) {
        // Multiplies before dividing, in float: a starRatting of 3.5 with factor 10 gives 35 / 5 =
        // 7.0, and with factor 5 it stays 3.5.
        return starRatting * factor / 5;
    }

    public int getOriginalResultIndex() {
        return originalResultIndex;
    }

    public Map getPpvProviderMap() {
        return ppvProviderMap;
    }

    public float getPrice() {
        return Price;
    }

    public String getPrimaryImageURL() {
        return primaryImageURL;
    }

    public String getProviderId() {
        return (String) providerMap.get(PROVIDERID);
    }

    /**
     * Hands back the raw map under a generic type without checking entries, so a non-String value
     * read through it throws ClassCastException where it is used.
     */
    public Map<String, String> getProviderMap() {
        return providerMap;
    }

    public List getProviderMapList() {
        return providerMapList;
    }

    public String getProviderShortName() {
        return (String) providerMap.get(PROVIDERSHORTNAME);
    }

    public String getRating() {
        return rating;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public String getRottenTomatoesImage(){
        return (String) attributeMap.get(ROTTEN_TOMATOES_IMAGE);
    }

    /**
     * Same parsing and failure cases as getFlixterScore, applied to the tomatoScore entry.
     */
    public int getRottenTomatoesScore(){
        return Integer.valueOf((String) attributeMap.get(ROTTEN_TOMATOES_SCORE));
    }

    @Deprecated
    public String getSeasonNumber() {
        return seasonNumber;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public String getStarRatingStars() {
        return starRatingStars;
    }

    public float getStarRatting() {
        return starRatting;
    }

    public Date getStartTime() {
        return startTime;
    }

    public List<String> getSubCategory() {
        return subCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getTmsProgId() {
        return tmsProgId;
    }

    public boolean is1080p() {
        return is1080p;
    }

    public boolean is3D() {
        return is3D;
    }

    public boolean isChannelCatergoryData() {
        return isChannelCatergoryData;
    }

    public boolean isHD() {
        return isHD;
    }

    public boolean isHulu() {
        return isHulu;
    }

    public boolean isLinear() {
        return isLinear;
    }

    public boolean isLinear1080p() {
        return isLinear1080p;
    }

    public boolean isLinearAuth() {
        return linearAuth;
    }

    public boolean isLinearHD() {
        return isLinearHD;
    }

    public boolean isNonLinear() {
        return isNonLinear;
    }

    public boolean isNonLinear1080p() {
        return isNonLinear1080p;
    }

    public boolean isNonLinearAuth() {
        return nonLinearAuth;
    }

    public boolean isNonLinearHD() {
        return isNonLinearHD;
    }

    public boolean isPPV() {
        return isPPV;
    }

    public boolean isTheatricalMovie() {
        return isTheatricalMovie;
    }

    public void set1080p(boolean is1080p) {
        this.is1080p = is1080p;
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setChannelCatergoryData(boolean isChannelCatergoryData) {
        this.isChannelCatergoryData = isChannelCatergoryData;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannleId(String channleId) {
        this.channleId = channleId;
    }

    public void setDescription(String description)
    {
        this.description = description ;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setEpisodeSeason(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setHD(boolean isHD) {
        this.isHD = isHD;
    }

    public void setHulu(boolean isHulu) {
        this.isHulu = isHulu;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinear(boolean isLinear) {
        this.isLinear = isLinear;
    }

    public void setLinear1080p(boolean isLinear1080p) {
        this.isLinear1080p = isLinear1080p;
    }

    public void setLinearAuth(boolean linearAuth) {
        this.linearAuth = linearAuth;
    }

    public void setLinearHD(boolean isLinearHD) {
        this.isLinearHD = isLinearHD;
    }

    public void setLinearPpv(boolean isLinearPpv) {
        this.isLinearPpv = isLinearPpv;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    /**
     * Passing NON_EXISTENT_MAJOR_CHANNEL_NUMBER restores the no-channel state.
     */
    public void setMajorChannelNo(int majorChannelNo) {
        this.majorChannelNo = majorChannelNo;
    }

    public void setNonLinear(boolean isNonLinear) {
        this.isNonLinear = isNonLinear;
    }

    public void setNonLinear1080p(boolean isNonLinear1080p) {
        this.isNonLinear1080p = isNonLinear1080p;
    }

    public void setNonLinearAuth(boolean nonLinearAuth) {
        this.nonLinearAuth = nonLinearAuth;
    }

    public void setNonLinearHD(boolean isNonLinearHD) {
        this.isNonLinearHD = isNonLinearHD;
    }

    public void setOriginalResultIndex(int originalResultIndex) {
        this.originalResultIndex = originalResultIndex;
    }

    public void setPPV(boolean isPPV) {
        this.isPPV = isPPV;
    }

    public void setPpvProviderMap(Map ppvProviderMap) {
        this.ppvProviderMap = ppvProviderMap;
    }

    public void setPrice(float price) {
        this.Price = price;
    }

    public void setPrimaryImageURL(String primaryImageURL) {
        this.primaryImageURL = primaryImageURL;
    }

    /**
     * Replaces the whole map rather than merging, so earlier provider entries are gone; a null map
     * makes getChannelNumber, getProviderId and getProviderShortName throw NullPointerException.
     */
    public void setProviderMap(Map providerMap) {
        this.providerMap = providerMap;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    @Deprecated
    public void setSeasonNumber(String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public void setStarRatingStars(String starRatingStars) {
        this.starRatingStars = starRatingStars;
    }

    /**
     * Expected on a 0 to 5 scale, which getNormalizedRating maps onto 0 to factor.
     */
    public void setStarRatting(float starRatting) {
        this.starRatting = starRatting;
    }

    public void setSubCategory(List<String> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTheatricalMovie(boolean isTheatricalMovie) {
        this.isTheatricalMovie = isTheatricalMovie;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmsProgId(String tmsProgId) {
        this.tmsProgId = tmsProgId;
    }

}
