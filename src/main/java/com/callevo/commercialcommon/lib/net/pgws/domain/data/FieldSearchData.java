/*
 * Carries one search result row for a program airing: channel, title, rating, description and
 * other values as strings, three boolean flags, and a compact air time string. Four display
 * getters derive formatted text from airTime, each by first calling getAirTimeDate, which parses
 * the stored value into a Date. When airTime is missing or malformed, that parse yields null and
 * every display getter returns an empty string instead of formatting. A new formatter is built on
 * each call, so the object keeps no parsed or formatted state between calls.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

import java.text.ParseException;
import java.util.Date;

public class FieldSearchData  {

    private String HD;
    /**
     * Compact air time string that only getAirTimeDate interprets; see that method for the layout
     * it expects.
     */
    private String airTime;
    private String authCode;
    private String blackoutCode;
    private String category;
    private String channelKey;
    private String contentType;
    private String credits;
    private String description;
    private String duration;
    private String episodeTitle;
    /**
     * These two flags and ppv are the only primitives, so they read false until set, while all
     * string fields read null.
     */
    private boolean excludeadultchannels;
    private boolean excludeadultprograms;
    private String majorChannelNumber;
    private String nonLinearTitleID;
    private boolean ppv;
    private String programRefID;
    private String rating;
    private String score;
    private String shortName;
    private String tinyUrl;
    private String title;

    /**
     * Appends "00" seconds and a "-0000" zone offset to airTime before parsing, so airTime must
     * hold exactly year, month, day, hour and minute digits in that order (yyyyMMddHHmm). For
     * example, a value ending in 1930 parses as 19:30:00 at offset zero. A null airTime becomes
     * the text "null00-0000", which fails the parse.
     */
    public Date getAirTimeDate() {
        final TimeZoneDateFormat sdf = new TimeZoneDateFormat("yyyyMMddHHmmssZ");
        Date d = null;

        try {
            d = sdf.parse(airTime + "00-0000");
        } catch (final ParseException e) {
            // Parse failures are printed and swallowed, and the method then returns null rather
            // than throwing.
            e.printStackTrace();
        }

        return d;
    }

    public String getAirTimeDayDisplay() {

        final Date d = getAirTimeDate();
        // Null here means airTime failed to parse, and the empty string spares callers from
        // formatting a missing time.
        if (d == null) {
            return "";
        }

        final TimeZoneDateFormat sdp = new TimeZoneDateFormat("MM/dd");
        final String dayString = sdp.format(d);
        return dayString;
    }

    public String getAirTimeTimeDisplay() {
        final Date d = getAirTimeDate();
        if (d == null) {
            return "";
        }

        // Formats the marker first, as in "PM 7:30", so the two-letter prefix can be split off
        // below.
        final TimeZoneDateFormat sdp = new TimeZoneDateFormat("a h:mm");
        String timeString = sdp.format(d);
        // Only the exact text "PM" gives "p"; any other marker gives "a".
        final String a = timeString.substring(0, 2).equals("PM") ? "p" : "a";
        // Drops the marker and its following space, so "PM 7:30" becomes "7:30p".
        timeString = timeString.substring(3) + a;
        return timeString;
    }

    public String getAirTimeWeekDayDisplay() {
        final Date d = getAirTimeDate();
        if (d == null) {
            return "";
        }

        // Abbreviated weekday, a space, then two-digit month and day separated by a slash.
        final TimeZoneDateFormat sdp = new TimeZoneDateFormat("EEE MM/dd");
        final String s = sdp.format(d);
        return s;
    }

    public String getAirTimeWeekDayDisplayWithLongDay() {
        final Date d = getAirTimeDate();
        if (d == null) {
            return "";
        }

        // Same as getAirTimeWeekDayDisplay but with the full weekday name.
        final TimeZoneDateFormat sdp = new TimeZoneDateFormat("EEEE MM/dd");
        final String s = sdp.format(d);
        return s;
    }

    // getters and setters
    public String getAirTime() {
        return airTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBlackoutCode() {
        return blackoutCode;
    }

    public String getCategory() {
        return category;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getHD() {
        return HD;
    }

    public String getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public String getNonLinearTitleID() {
        return nonLinearTitleID;
    }

    public String getProgramRefID() {
        return programRefID;
    }

    public String getRating() {
        return rating;
    }

    public String getScore() {
        return score;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }



    public String getTitle() {
        return title;
    }

    public boolean isExcludeadultchannels() {
        return excludeadultchannels;
    }

    public boolean isExcludeadultprograms() {
        return excludeadultprograms;
    }

    public boolean isPpv() {
        return ppv;
    }

    /**
     * There is no validation here: a malformed value surfaces later as a null date and empty
     * display strings, with a stack trace printed.
     */
    public void setAirTime(final String airTime) {
        this.airTime = airTime;
    }

    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }

    public void setBlackoutCode(final String blackoutCode) {
        this.blackoutCode = blackoutCode;
    }



    public void setCategory(final String category) {
        this.category = category;
    }

    public void setChannelKey(final String channelKey) {
        this.channelKey = channelKey;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setCredits(final String credits) {
        this.credits = credits;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setEpisodeTitle(final String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setExcludeadultchannels(final boolean excludeadultchannels) {
        this.excludeadultchannels = excludeadultchannels;
    }

    public void setExcludeadultprograms(final boolean excludeadultprograms) {
        this.excludeadultprograms = excludeadultprograms;
    }

    public void setHD(final String hD) {
        this.HD = hD;
    }

    public void setMajorChannelNumber(final String majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }

    public void setNonLinearTitleID(final String nonLinearTitleID) {
        this.nonLinearTitleID = nonLinearTitleID;
    }

    public void setPpv(final boolean ppv) {
        this.ppv = ppv;
    }

    public void setProgramRefID(final String programRefID) {
        this.programRefID = programRefID;
    }

    public void setRating(final String rating) {
        this.rating = rating;
    }

    public void setScore(final String score) {
        this.score = score;
    }

    public void setShortName(final String shortname) {
        this.shortName = shortname;
    }

    public void setTinyUrl(final String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
