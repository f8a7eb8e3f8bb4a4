/*
 * Holds one record of program, recording, schedule and channel details as mutable fields that
 * callers fill through setters and read back through getters. Every getter returns the stored
 * value unchanged, so a field that was never set reads as null for strings and the Date, false for
 * booleans and 0 for ints. Nothing checks or links the fields to one another; for example,
 * isDefaultRecord, isDefaultRecordElement and defaultRecordId are each set and read on their own.
 * Most date and time values are kept as unparsed strings, and startTime is the only field held as
 * a Date.
 */
package com.callevo.commercialcommon.lib.domain.models;

import java.util.Date;

/**
 * Declared final, so it cannot be subclassed; with no explicit constructor, new RecordInstance()
 * leaves every field at its Java default until a setter runs.
 */
public final class RecordInstance {

    //Program data
    private String materialId;
    /**
     * vod and ppv are read through isVod and isPpv and written by setVod and setPpv, so only these
     * two flags have accessor names that differ from their field names by more than a prefix.
     */
    private boolean vod;
    private boolean ppv;
    /**
     * Kept as the raw string given to setExpirationDate; nothing here parses or checks its format,
     * so any comparison with another date is up to the caller.
     */
    private String expirationDate;
    private String programId;
    private boolean isSport;
    private boolean isAdult;

    //Recording Data
    private String recordingId;
    private boolean isEnabled;
    private boolean isDefaultRecord;
    private boolean isDefaultRecordElement;
    /**
     * Stored as text rather than a number, so arithmetic on a length must parse it first and must
     * handle null when setDuration was never called.
     */
    private String duration;
    private String defaultRecordId;

    //Schedule data
    private Date startTime;
    private boolean is1080p;
    /**
     * authCode and blackoutCode are opaque strings; nothing here interprets them or ties them to
     * the isPpvAuth, isNonLinearAuth or isStreamingAuth flags.
     */
    private String authCode;
    private String blackoutCode;
    /**
     * date and hour are separate strings next to startTime, and no setter keeps them in step, so a
     * caller that changes one must update the others itself.
     */
    private String date;
    private String hour;

    /**
     * availableUntil and expirationDate are independent strings, and setting one leaves the other
     * unchanged.
     */
    private String availableUntil;
    private boolean isPpvAuth;
    private boolean isNonLinearAuth;
    private boolean isStreamingAuth;
    private boolean isMovie;
    private boolean isInTheatre;
    private boolean isHD;

    //Channel Data
    private String channelName;
    /**
     * channelNumber is a String, majorChannelNumber an int and minorChannelNumber a String; all
     * three are stored separately and none is derived from another.
     */
    private String channelNumber;
    private String channelId;
    private String channelType;
    private String channelLogo;
    /**
     * An unset logo id reads as 0, which looks the same as a real id of 0.
     */
    private int channelLogoId;
    private String channelShortName;
    private String tmsId;
    private String mainCategory;
    private int majorChannelNumber;
    private String minorChannelNumber;
    private boolean isOnNow;
    /**
     * Season and episode numbers read as 0 when their setters were never called.
     */
    private int episodeSeaon;
    private int episodeNumber;
    private String episodeTitle;
    private String tinyUrl;
    private String liveStreaming;
    private String Dimension;
    private String Format;

    public String getAuthCode() {
        return authCode;
    }

    public String getAvailableUntil() {
        return availableUntil;
    }

    public String getBlackoutCode() {
        return blackoutCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public int getChannelLogoId() {
        return channelLogoId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getChannelShortName() {
        return channelShortName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getDate() {
        return date;
    }

    public String getDefaultRecordId() {
        return defaultRecordId;
    }

    public String getDimension() {
        return Dimension;
    }

    public String getDuration() {
        return duration;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public int getEpisodeSeaon() {
        return episodeSeaon;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getFormat() {
        return Format;
    }

    public String getHour() {
        return hour;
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

    public String getMinorChannelNumber() {
        return minorChannelNumber;
    }

    public String getProgramId() {
        return programId;
    }

    public String getRecordingId() {
        return recordingId;
    }

    /**
     * Returns the Date object held in the field, not a copy, so changing it through this reference
     * also changes the start time stored here.
     */
    public Date getStartTime() {
        return startTime;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    /**
     * Reads the title field declared at the end of the class; like the other string getters, it
     * returns null rather than an empty string when setTitle was never called.
     */
    public String getTitle() {
        return title; }

    public String getTmsId() {
        return tmsId;
    }

    /**
     * Returns the string stored by setLiveStreaming, which is free text, unlike the isOnNow and
     * isStreamingAuth flags.
     */
    public String getliveStreaming() {
        return liveStreaming;
    }

    public boolean is1080p() {
        return is1080p;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isDefaultRecord() {
        return isDefaultRecord;
    }

    public boolean isDefaultRecordElement() {
        return isDefaultRecordElement;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isHD() {
        return isHD;
    }

    public boolean isInTheatre() {
        return isInTheatre;
    }

    public boolean isMovie() {
        return isMovie;
    }

    public boolean isNonLinearAuth() {
        return isNonLinearAuth;
    }

    public boolean isOnNow() {
        return isOnNow;
    }

    public boolean isPpv() {
        return ppv;
    }

    public boolean isPpvAuth() {
        return isPpvAuth;
    }

    public boolean isSport() {
        return isSport;
    }

    public boolean isStreamingAuth() {
        return isStreamingAuth;
    }

    public boolean isVod() {
        return vod;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setBlackoutCode(String blackoutCode) {
        this.blackoutCode = blackoutCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelLogoId(int channelLogoId) {
        this.channelLogoId = channelLogoId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setChannelShortName(String channelShortName) {
        this.channelShortName = channelShortName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets only isDefaultRecord; isDefaultRecordElement and defaultRecordId keep their values and
     * need their own setters.
     */
    public void setDefaultRecord(boolean defaultRecord) {
        isDefaultRecord = defaultRecord;
    }

    public void setDefaultRecordElement(boolean defaultRecordElement) {
        isDefaultRecordElement = defaultRecordElement;
    }

    public void setDefaultRecordId(String defaultRecordId) {
        this.defaultRecordId = defaultRecordId;
    }

    public void setDimension(String dimension) {
        this.Dimension = dimension;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setEpisodeSeaon(int episodeSeaon) {
        this.episodeSeaon = episodeSeaon;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFormat(String format) {
        this.Format = format;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * Sets only is1080p; isHD is a separate flag that this call neither raises nor clears.
     */
    public void setIs1080p(boolean is1080p) {
        this.is1080p = is1080p;
    }

    public void setIsAdult(boolean adult) {
        isAdult = adult;
    }

    public void setIsHD(boolean HD) {
        isHD = HD;
    }

    public void setIsInTheatre(boolean inTheatre) {
        isInTheatre = inTheatre;
    }

    public void setIsMovie(boolean movie) {
        isMovie = movie;
    }

    public void setIsNonLinearAuth(boolean nonLinearAuth) {
        isNonLinearAuth = nonLinearAuth;
    }

    public void setIsOnNow(boolean onNow) {
        isOnNow = onNow;
    }

    public void setIsSport(boolean sport) {
        isSport = sport;
    }

    public void setIsStreamingAuth(boolean streamingAuth) {
        isStreamingAuth = streamingAuth;
    }

    public void setLiveStreaming(String liveStreaming) {
        this.liveStreaming = liveStreaming;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setMajorChannelNumber(int majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMinorChannelNumber(String minorChannelNumber) {
        this.minorChannelNumber = minorChannelNumber;
    }

    public void setPpv(boolean ppv) {
        this.ppv = ppv;
    }

    /**
     * Writes isPpvAuth, which is separate from the ppv flag written by setPpv, so either can be
     * true without the other.
     */
    public void setPpvAuth(boolean ppvAuth) {
        isPpvAuth = ppvAuth;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show up here; passing
     * null clears the start time.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    public void setVod(boolean vod) {
        this.vod = vod;
    }

    /**
     * Backs getTitle and setTitle; placing it after the methods does not change its initial value,
     * which is null.
     */
    private String title;

}
