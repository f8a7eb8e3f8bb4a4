/*
 * Carries the listing data for one VOD program as plain fields set by setters. It can be passed
 * between Android components as a Parcelable. writeToParcel and readFromParcel move the fields in
 * one fixed sequence, so the two must stay in step. Several getters turn stored date strings into
 * Date objects or display strings, each with its own input pattern: air time as a compact
 * timestamp, start/end as ISO-style text with milliseconds and offset, and original air date as
 * yyyy-MM-dd. Parse failures surface as null rather than exceptions.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VodProgramData implements Parcelable, IEpisodeSeason {

    String airTime;
    String duration;
    String seriesID;

    String vodProviderID;
    String materialID;
    String titleID;
    String tmsID;

    String title;

    String programTitle;
    String episodeTitle;
    String channelKey;

    String format;

    String startTime;
    String endTime;

    String seasonNumber;

    String episodeNumber;

    String listImageUrl;
    String gridImageUrl;
    String primaryImageUrl;
    String tinyUrl;

    String authCode;

    boolean adult;
    boolean hdFlag;
    boolean disableFF;
    private boolean ppv;
    boolean streaming;

    float starRating;
    int majorChannelNumber;
    /**
     * Set only through setOrigAirTime() and read through getOrigAirTime(); expected in yyyy-MM-dd
     * form.
     */
    String origAirTime = null;
    String dimension;
    String deviceUrl = null;
    List<Category> categories;
    /**
     * Null means no logo id is set. Through a parcel round trip, null comes back as 0, because
     * writeToParcel writes 0 in its place.
     */
    Integer channelLogoId = null;

    private String ratings;
    private String programID;
    private String programDescription;
    private String mainCategory;

    private String channelName;
    private boolean isAdInsertable;
    /**
     * Android requires this public static field to rebuild instances from a Parcel; it delegates
     * to the private Parcel constructor.
     */
    public static final Creator<VodProgramData> CREATOR = new Creator<VodProgramData>() {

        @Override
        public VodProgramData createFromParcel(final Parcel in) {
            return new VodProgramData(in);
        }

        @Override
        public VodProgramData[] newArray(final int size) {
            return new VodProgramData[size];
        }
    };

    public VodProgramData() {
    }

    private VodProgramData(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads must follow writeToParcel's order and types exactly. Inserting, removing or reordering
     * one call shifts every later field, for example reading a byte where a string was written.
     * Booleans come back true only for byte value 1, matching the 1/0 that is written.
     */
    private void readFromParcel(final Parcel in) {
        this.airTime = in.readString();
        this.duration = in.readString();
        this.seriesID = in.readString();
        this.vodProviderID = in.readString();
        this.materialID = in.readString();
        this.titleID = in.readString();
        this.tmsID = in.readString();
        this.title = in.readString();
        this.programTitle = in.readString();
        this.episodeTitle = in.readString();
        this.channelKey = in.readString();
        this.format = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.seasonNumber = in.readString();
        this.episodeNumber = in.readString();
        this.listImageUrl = in.readString();
        this.gridImageUrl = in.readString();
        this.primaryImageUrl = in.readString();
        this.tinyUrl = in.readString();
        this.authCode = in.readString();
        this.starRating = in.readFloat();
        this.majorChannelNumber = in.readInt();
        this.adult = in.readByte() == 1;
        this.hdFlag = in.readByte() ==1;
        this.streaming = in.readByte() ==1;
        this.dimension = in.readString();
        this.disableFF = in.readByte() ==1;
        this.deviceUrl = in.readString();
        this.channelLogoId = in.readInt();
        this.ratings = in.readString();
        this.programID = in.readString();
        this.programDescription = in.readString();
        this.mainCategory = in.readString();
        this.channelName = in.readString();
        this.isAdInsertable = in.readByte() ==1;
        this.ppv = in.readByte() == 1;
    }

    /**
     * Expects airTime to lack seconds and zone. It appends "00" seconds and a "-0000" offset, so
     * "201501021830" becomes "20150102183000-0000" before parsing. An empty or null airTime
     * returns the current time, not null. An unparseable value prints the stack trace and returns
     * null.
     */
    public Date getAirTimeDate() {
        TimeZoneDateFormat inputFormat = new TimeZoneDateFormat("yyyyMMddHHmmssZ");
        Date out = null;

        try {
            String inputDate;

            if (!TextUtils.isEmpty(airTime)) {
                inputDate = airTime + "00-0000";
                out = inputFormat.parse(inputDate);
            } else {
                out = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Shows month and day without zero padding, e.g. "1/2". Returns "" only when the air time
     * fails to parse.
     */
    public String getAirTimeDayDisplay() {
        Date pgwsDate = getAirTimeDate();

        if (pgwsDate == null) {
            return "";
        }
        TimeZoneDateFormat formatter = new TimeZoneDateFormat("M/d");
        return formatter.format(pgwsDate);
    }

    public String getAirTimeTimeDisplay() {
        Date pgwsDate = getAirTimeDate();

        if (pgwsDate == null) {
            return "";
        }

        // The time is formatted marker-first so the two-letter AM/PM prefix sits at a fixed
        // position and can be stripped with substring below.
        TimeZoneDateFormat formatter = new TimeZoneDateFormat("a h:mm");
        String time = formatter.format(pgwsDate);

        // move the leading AM/PM marker to a trailing "a"/"p"
        String preAMPM = "a";
        if (time.substring(0, 2).equals("PM")) {
            preAMPM = "p";
        }
        // Drops the marker and its space, then appends the letter: "PM 6:30" becomes "6:30p", and
        // anything not starting with "PM" gets "a".
        time = time.substring(3) + preAMPM;
        return time;
    }

    public String getAirTimeWeekDayDisplay() {
        Date pgwsDate = getAirTimeDate();

        if (pgwsDate == null) {
            return "";
        }
        TimeZoneDateFormat formatter = new TimeZoneDateFormat("EEE M/d");
        return formatter.format(pgwsDate);
    }

    /**
     * Blank or null endTime returns null without parsing. Any parse exception is swallowed, so
     * malformed text also yields null. Input must include milliseconds and a numeric offset, e.g.
     * "2015-01-02T18:30:00.000-0500".
     */
    public Date getEnd() {
        Date returnDate = null;
        TimeZoneDateFormat sdf = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (endTime != null && endTime.trim().length() > 0) {
            try {
                returnDate = sdf.parse(endTime);
            } catch (Exception e) {

            }
        }

        return returnDate;
    }

    /**
     * Uses a plain SimpleDateFormat, not TimeZoneDateFormat, so the date is read as midnight in
     * the JVM's default time zone. Blank or unparseable input gives null.
     */
    public Date getOrigAirTime() {
        Date returnDate = null;
        if (origAirTime != null && origAirTime.trim().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                returnDate = sdf.parse(origAirTime);
            } catch (Exception e) {

            }
        }
        return returnDate;
    }

    /**
     * Same parsing rules as getEnd(), applied to startTime.
     */
    public Date getStartTime() {
        Date returnDate = null;
        TimeZoneDateFormat sdf = new TimeZoneDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (startTime != null && startTime.trim().length() > 0) {
            try {
                returnDate = sdf.parse(startTime);
            } catch (Exception e) {

            }
        }

        return returnDate;
    }

    /**
     * The field order here is the wire format that readFromParcel reads back. Any field added to
     * one method must be added at the same position in the other.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(airTime);
        dest.writeString(duration);
        dest.writeString(seriesID);
        dest.writeString(vodProviderID);
        dest.writeString(materialID);
        dest.writeString(titleID);
        dest.writeString(tmsID);
        dest.writeString(title);
        dest.writeString(programTitle);
        dest.writeString(episodeTitle);
        dest.writeString(channelKey);
        dest.writeString(format);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(seasonNumber);
        dest.writeString(episodeNumber);
        dest.writeString(listImageUrl);
        dest.writeString(gridImageUrl);
        dest.writeString(primaryImageUrl);
        dest.writeString(tinyUrl);
        dest.writeString(authCode);
        dest.writeFloat(starRating);
        dest.writeInt(majorChannelNumber);
        dest.writeByte((byte)(adult ? 1 : 0));
        dest.writeByte((byte)(hdFlag ? 1 : 0));
        dest.writeByte((byte)(streaming ? 1 : 0));
        dest.writeString(dimension);
        dest.writeByte((byte)(disableFF ? 1 : 0));
        dest.writeString(deviceUrl);
        // A Parcel cannot hold a null int, so 0 stands in for a missing logo id.
        dest.writeInt(channelLogoId == null ? 0 : channelLogoId);
        dest.writeString(ratings);
        dest.writeString(programID);
        dest.writeString(programDescription);
        dest.writeString(mainCategory);
        dest.writeString(channelName);
        dest.writeByte((byte)(isAdInsertable ? 1 : 0));
        dest.writeByte((byte)(ppv ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAirTime() {
        return airTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public Integer getChannelLogoId() {
        return channelLogoId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getDimension() {
        return dimension;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public String getEpisodeNumber() {
        return episodeNumber;
    }

    /**
     * Returns the same field as the deprecated getSeasonNumber(), so both setters and getters for
     * season share one value.
     */
    @Override
    public String getEpisodeSeason() {
        return seasonNumber;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getFormat() {
        return format;
    }

    public String getGridImageUrl() {
        return gridImageUrl;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public int getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public String getMaterialID() {
        return materialID;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public String getProgramID() {
        return programID;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getRatings() {
        return ratings;
    }

    @Deprecated
    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public float getStarRating() {
        return starRating;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleID() {
        return titleID;
    }

    public String getTmsID() {
        return tmsID;
    }

    public String getVodProviderID() {
        return vodProviderID;
    }

    /**
     * Matches "1080P" in any case; a null format is false.
     */
    public boolean is1080p() {
        return (getFormat() != null
                && getFormat().equalsIgnoreCase("1080P"));
    }

    /**
     * Matches "3d" in any case; a null dimension is false.
     */
    public boolean is3D() {
        return (getDimension() != null
                && getDimension()
                .equalsIgnoreCase("3d"));
    }

    public boolean isAdInsertable() {
        return isAdInsertable;
    }

    /**
     * isAdultFlag() and isAdult() read the same field, and setAdultFlag()/setAdult() both write
     * it, so either pair can be used interchangeably.
     */
    public boolean isAdultFlag() {
        return adult;
    }

    public boolean isAdult() {return adult;}

    public boolean isDisableFF() {
        return disableFF;
    }

    public boolean isHdFlag() {
        return hdFlag;
    }

    public boolean isPpv() {
        return ppv;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setAdult(boolean adult) {this.adult = adult;}

    public void setAdultFlag(final boolean adult) {
        this.adult = adult;
    }

    public void setAirTime(final String airTime) {
        this.airTime = airTime;
    }

    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }

    public void setCategories(final List<Category> categories) {
        this.categories = categories;
    }

    public void setChannelKey(final String channelKey) {
        this.channelKey = channelKey;
    }

    public void setChannelLogoId (final Integer channelLogoId) {
        this.channelLogoId = channelLogoId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    public void setDisableFF(final boolean disableFF) {
        this.disableFF = disableFF;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setEpisodeNumber(final String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    /**
     * Writes seasonNumber, the same field setSeasonNumber() writes; whichever setter runs last
     * wins.
     */
    @Override
    public void setEpisodeSeason(final String episodeSeason) {
        this.seasonNumber = episodeSeason;
    }

    @Override
    public void setEpisodeTitle(final String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public void setGridImageUrl(final String gridImageUrl) {
        this.gridImageUrl = gridImageUrl;
    }

    public void setHdFlag(final boolean hdFlag) {
        this.hdFlag = hdFlag;
    }

    public void setIsAdInsertable(final boolean isAdInsertable) {
        this.isAdInsertable = isAdInsertable;
    }

    public void setListImageUrl(final String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setMajorChannelNumber(final int majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }

    public void setMaterialID(final String materialID) {
        this.materialID = materialID;
    }

    public void setOrigAirTime(final String origAirTime) {
        this.origAirTime = origAirTime;
    }

    public void setPpv(final boolean ppv) {
        this.ppv = ppv;
    }

    public void setPrimaryImageUrl(final String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setProgramTitle(final String programTitle) {
        this.programTitle = programTitle;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    @Deprecated
    public void setSeasonNumber(final String seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSeriesID(final String seriesID) {
        this.seriesID = seriesID;
    }

    public void setStarRating(final float starRating) {
        this.starRating = starRating;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setStreaming(final boolean streaming) {
        this.streaming = streaming;
    }

    public void setTinyUrl(final String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTitleID(final String titleID) {
        this.titleID = titleID;
    }

    public void setTmsID(final String tmsID) {
        this.tmsID = tmsID;
    }

    public void setVodProviderID(final String vodProviderID) {
        this.vodProviderID = vodProviderID;
    }

}
