/*
 * Holds one smart-search result and builds it from either a content brief or a schedule entry
 * through static factories, since the no-argument constructor is private. Both factories resolve
 * the channel number, logo index and name, preferring the application's pending-entry lineup keyed
 * by channel id when an id is present. Instances cross Android component boundaries as
 * Parcelables, and writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order. The derived accessors at the end supply the sort date, pin state, on-demand
 * state and call sign.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.DataRestrictionPolicy;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcelable search-result entry built from content-brief or schedule data.
 */
public class SmartSearchResultData implements Parcelable {

    /**
     * Text form of the major channel number that fromContentBrief treats as no channel, switching
     * to the provider map's number instead.
     */
    private static final String INVALID_CHANNEL = String.valueOf(-1000);
    private String tmsProgramId;
    private String mediaCategory;
    private String channelNumber;
    /**
     * Both factories set this to -1 when no channel id is available.
     */
    private int channelId;
    private int logoIndex;
    private String channelName;
    private String channelLogo;
    private String title;
    private String episodeTitle;
    private Definition definition;
    private int seasonNumber;
    private int episodeNumber;
    private Date airTime;
    private Date startTime;
    private ContentType contentType;
    /**
     * isPinned reports this flag; both factories start it as false.
     */
    private boolean selected;
    private String authCode;
    private String blackoutCode;
    /**
     * Marks a channel number taken from the provider map; it makes isOnDemand return true.
     */
    private boolean fallbackChannel;
    private String mainCategory;
    /**
     * Parcelled with writeStringList, so it holds strings; isAdult searches it for ADULT.
     */
    private List subCategories;
    private String programTitle;
    private String episodeName;
    private String seriesId;
    private boolean broadBandStartOver;
    private boolean hulu;

    public static enum ContentType {
        TV,
        Tablet,
        TabletTV
    }


    public static enum Definition {
        HD1080P,
        HD,
        SD;
    }

    public static String ADULT = "Adult";

    /**
     * Checks run in order: a Hulu brief is Tablet even when streaming flags are set; streaming
     * with a linear or non-linear flag is TabletTV; streaming alone is Tablet; anything else,
     * including non-streaming content, stays TV.
     */
    private static ContentType resolveContentType(ContentBriefData contentBriefData) {
        ContentType contentType = ContentType.TV;
        if (contentBriefData.isHulu()) {
            contentType = ContentType.Tablet;
        } else if (contentBriefData.isStreaming() && (contentBriefData.isLinear() || contentBriefData
                .isNonLinear())) {
            contentType = ContentType.TabletTV;
        } else if (contentBriefData.isStreaming() && !contentBriefData.isLinear()
                && !contentBriefData.isNonLinear()) {
            contentType = ContentType.Tablet;
        }

        return contentType;
    }

    /**
     * Adult when the restriction policy, if one is set, blocks the main category under ADULT, or
     * when the sub-categories list contains ADULT; with no policy and no sub-categories the result
     * is false.
     */
    public static boolean isAdult(SmartSearchResultData srcData) {
        boolean adult = false;

        DataRestrictionPolicy iDataRestrictionPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();
        if (iDataRestrictionPolicy != null) {
            if (iDataRestrictionPolicy.isBlockedTitle(ADULT, srcData.mainCategory)) {
                adult = true;
            }
        }

        if (srcData.subCategories != null && srcData.subCategories.contains(ADULT)) {
            adult = true;
        }

        return adult;
    }

    public static SmartSearchResultData fromContentBrief(ContentBriefData contentBriefData) {
        SmartSearchResultData data = new SmartSearchResultData();

        data.tmsProgramId = contentBriefData.getTmsProgId();

        // Linear flags win over non-linear ones, which win over theatrical; with none of them set,
        // mediaCategory stays null.
        if (contentBriefData.isLinear() || contentBriefData.isLinear1080p() || contentBriefData.isLinearAuth()
                || contentBriefData.isLinearHD()) {
            data.mediaCategory = "linear";
        } else if (contentBriefData.isNonLinear() || contentBriefData.isNonLinear1080p() || contentBriefData
                .isNonLinearAuth() || contentBriefData.isNonLinearHD()) {
            data.mediaCategory = "non linear";
        } else if (contentBriefData.isTheatricalMovie()) {
            data.mediaCategory = "theatrical";
        }

        int channelId = 0;
        String tempChannelNumber = null;
        int tempLogoIndex = 0;
        String tempChannelName;

        // With a channel id, the pending-entry lineup supplies the number, logo index, short name
        // and logo, overriding the brief's name and provider-map logo index; when the id has no
        // pending entry, the number and logo are left empty. Integer.parseInt throws
        // NumberFormatException on a non-numeric id.
        if (!TextUtils.isEmpty(contentBriefData.getChannleId())) {
            channelId = Integer.parseInt(contentBriefData.getChannleId());
            if (contentBriefData.getProviderMap() != null && contentBriefData.getProviderMap().get("logoIndex") !=
                    null) {
                tempLogoIndex = Integer.parseInt(contentBriefData.getProviderMap().get("logoIndex").toString());
            }
            tempChannelName = contentBriefData.getChannelName();
            ProgramAvailability pendingInfo = GenieGoApplication.getPendingEntries().get(channelId);
            if (pendingInfo != null) {
                tempChannelNumber = Integer.valueOf(pendingInfo.getMajorChannelNumber()).toString();
                tempLogoIndex = pendingInfo.getChannelLogoId();
                tempChannelName = pendingInfo.getShortName();
                data.channelLogo = pendingInfo.getName();
            } else {
                tempChannelNumber = "";
                data.channelLogo = "";
            }
        } else {
            // Without a channel id, the brief's own major channel number is used; when it is empty
            // or equals INVALID_CHANNEL, the provider map's majorChannelNumber replaces it and the
            // result is flagged as fallback.
            tempChannelNumber = Integer.valueOf(contentBriefData.getMajorChannelNo()).toString();
            if (TextUtils.isEmpty(tempChannelNumber) || tempChannelNumber.length() == 0 || tempChannelNumber
                    .equalsIgnoreCase(INVALID_CHANNEL)) {
                // Have to use getProviderMap().get("majorChannelNumber") when getMajorChannelNo is empty.
                tempChannelNumber = contentBriefData.getProviderMap().get("majorChannelNumber");
                data.setFallbackChannel(true);
            }


            if (TextUtils.isEmpty(contentBriefData.getChannelLogoId())) {
                tempLogoIndex = 0;
            } else {
                tempLogoIndex = Integer.valueOf(contentBriefData.getChannelLogoId());
            }

            tempChannelName = contentBriefData.getChannelName();
            if (tempChannelName == null || tempChannelName.length() == 0) {
                // Like the fallback above, this dereferences getProviderMap() without a null
                // check, so the brief must carry a provider map whenever these paths run.
                tempChannelName = contentBriefData.getProviderMap().get("shortName");
            }

            // A logo index of 0, whether from a missing logo id or one that parsed as 0, is
            // replaced by the provider map's logoIndex when that value is non-empty.
            if (tempLogoIndex == 0) {
                String logoIndex = contentBriefData.getProviderMap().get("logoIndex");

                if (logoIndex != null && logoIndex.length() > 0) {
                    tempLogoIndex = Integer.parseInt(logoIndex);
                }
            }

            // This path has no channel id: -1 marks that, and the logo name stays empty.
            channelId = -1;
            data.channelLogo = "";

        }

        data.channelId = channelId;
        data.channelNumber = tempChannelNumber;
        data.logoIndex = tempLogoIndex;
        data.channelName = tempChannelName;
        data.title = contentBriefData.getTitle();
        data.episodeTitle = contentBriefData.getEpisodeTitle();
        // A resolution flag counts only together with its matching delivery flag, and 1080p is
        // checked before HD: for example, isLinear1080p with both isLinear and isNonLinear false
        // yields SD.
        if ((contentBriefData.isLinear() && contentBriefData.isLinear1080p()) || (contentBriefData.isNonLinear() &&
                contentBriefData.isNonLinear1080p())) {
            data.definition = Definition.HD1080P;
        } else if ((contentBriefData.isLinear() && contentBriefData.isLinearHD()) || (contentBriefData.isNonLinear()
                && contentBriefData.isNonLinearHD())) {
            data.definition = Definition.HD;
        } else {
            data.definition = Definition.SD;
        }

        // Either both season-number and episode-number are taken, or neither.
        if (!TextUtils.isEmpty(contentBriefData.getSeasonNumber()) && !TextUtils.equals(contentBriefData
                .getSeasonNumber(), "0") && !TextUtils.isEmpty(contentBriefData.getEpisodeNumber()) &&
                !TextUtils.equals(contentBriefData
                        .getEpisodeNumber(), "0")) {
            // Example: season "3" with episode "0" skips this block, and both numbers keep their
            // default of 0; non-numeric text makes Integer.valueOf throw NumberFormatException.
            data.seasonNumber = Integer.valueOf(contentBriefData.getSeasonNumber());
            data.episodeNumber = Integer.valueOf(contentBriefData.getEpisodeNumber());
        }

        data.contentType = resolveContentType(contentBriefData);
        data.airTime = contentBriefData.getAirTime();
        // Only briefs supply a start time; schedule results keep it null, so getSortDate falls
        // back to their air time.
        data.startTime = contentBriefData.getStartTime();
        data.selected = false;
        data.authCode = "";
        data.blackoutCode = "";
        data.mainCategory = contentBriefData.getMainCategory();
        data.subCategories = contentBriefData.getSubCategory();
        // programTitle and episodeName repeat title and episodeTitle from the same brief getters.
        data.programTitle = contentBriefData.getTitle();
        data.episodeName = contentBriefData.getEpisodeTitle();
        data.seriesId = contentBriefData.getSeriesID();
        data.hulu = contentBriefData.isHulu();
        return data;
    }

    /**
     * Schedule entries are always TV content with no media category or start time, and their
     * channel is looked up only through the pending-entry lineup.
     */
    public static SmartSearchResultData fromSchedule(SimpleScheduleData simpleScheduleData) {
        SmartSearchResultData data = new SmartSearchResultData();

        String tempChannelNumber = "";
        String tempChannelName = "";
        int tempLogoIndex = 0;
        String tempChannelLogo = "";
        int channelId = -1;

        final String channelKey = simpleScheduleData.getChannelKey();
        if (!TextUtils.isEmpty(channelKey)) {
            // The channel id is the channel key's text before its first underscore; a key without
            // an underscore makes substring throw, and a non-numeric prefix makes parseInt throw.
            // An empty key leaves the channel id at -1 and the channel fields empty.
            int indexOf = channelKey.indexOf("_");
            String channelIdText = channelKey.substring(0, indexOf);
            channelId = Integer.parseInt(channelIdText);
            // A pending entry must exist for this id. Its major channel number, logo id, short name
            // and name give the channel number, logo index, name and logo.
            ProgramAvailability pendingInfo = GenieGoApplication.getPendingEntries().get(channelId);
            tempChannelNumber = Integer.valueOf(pendingInfo.getMajorChannelNumber()).toString();
            tempLogoIndex = pendingInfo.getChannelLogoId();
            tempChannelName = pendingInfo.getShortName();
            tempChannelLogo = pendingInfo.getName();
        }

        data.tmsProgramId = simpleScheduleData.getProgramID();
        data.mediaCategory = "";
        data.channelId = channelId;
        data.channelNumber = tempChannelNumber;
        data.logoIndex = tempLogoIndex;
        data.channelName = tempChannelName;
        data.channelLogo = tempChannelLogo;
        data.title = simpleScheduleData.getProgramTitle();
        // A blocked title keeps its program title but gets an empty episode title.
        if (simpleScheduleData.isBlockedTitle()) {
            data.episodeTitle = "";
        } else {
            data.episodeTitle = simpleScheduleData.getEpisodeTitle();
        }
        if (simpleScheduleData.isHd()) {
            data.definition = Definition.HD;
        } else {
            data.definition = Definition.SD;
        }


        int seasonNumber = 0;
        // Both -999 and 0 leave the season at 0; the episode number below follows the same rule.
        if (simpleScheduleData.getEpisodeSeason() != -999 &&
                simpleScheduleData.getEpisodeSeason() != 0) {
            seasonNumber = simpleScheduleData.getEpisodeSeason();
        }

        int episodeNumber = 0;
        if (simpleScheduleData.getEpisodeNumber() != -999 &&
                simpleScheduleData.getEpisodeNumber() != 0) {
            episodeNumber = simpleScheduleData.getEpisodeNumber();
        }

        data.seasonNumber = seasonNumber;
        data.episodeNumber = episodeNumber;
        data.contentType = SmartSearchResultData.ContentType.TV;
        data.airTime = simpleScheduleData.getAirTime();
        data.selected = false;
        data.authCode = simpleScheduleData.getAuthCode();
        data.blackoutCode = simpleScheduleData.getBlackoutCode();
        data.mainCategory = simpleScheduleData.getMainCategory();
        data.programTitle = simpleScheduleData.getProgramTitle();
        data.episodeName = simpleScheduleData.getEpisodeTitle();
        data.broadBandStartOver = simpleScheduleData.isBroadBandStartOver();
        return data;
    }

    /**
     * Copies only the listed display and identity fields, and the rest keep constructor defaults:
     * the copy is unselected, has channel id 0, season and episode 0, null sub-categories and a
     * null media category. definition and contentType are copied, so they are non-null whenever
     * the source's were, which writeToParcel needs.
     */
    public static SmartSearchResultData copy(SmartSearchResultData srcData) {
        SmartSearchResultData dstData = new SmartSearchResultData();
        dstData.title = srcData.getTitle();
        dstData.channelNumber = srcData.getChannelNumber();
        dstData.channelName = srcData.getChannelName();
        dstData.channelLogo = srcData.getChannelLogo();
        dstData.contentType = srcData.getContentType();
        dstData.definition = srcData.getDefinition();
        dstData.airTime = srcData.getAirTime();
        dstData.startTime = srcData.getStartTime();
        dstData.fallbackChannel = srcData.isFallbackChannel();
        dstData.seriesId = srcData.getSeriesId();
        dstData.tmsProgramId = srcData.getTmsProgramId();
        dstData.mainCategory = srcData.getMainCategory();

        return dstData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because values are read back by
     * position; a new field must be added at the same place in both. definition and contentType
     * must be non-null because their names are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tmsProgramId);
        dest.writeString(mediaCategory);
        dest.writeString(channelNumber);
        dest.writeInt(channelId);
        dest.writeInt(logoIndex);
        dest.writeString(channelName);
        dest.writeString(channelLogo);
        dest.writeString(title);
        dest.writeString(episodeTitle);
        dest.writeString(definition.name());
        // A null date is written as an empty string, which the constructor reads back as null; a
        // non-null date goes out through Date.toString and comes back through Date.parse.
        if (airTime != null) {
            dest.writeString(airTime.toString());
        } else {
            dest.writeString("");
        }
        if (startTime != null) {
            dest.writeString(startTime.toString());
        } else {
            dest.writeString("");
        }
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeString(contentType.name());
        // Each boolean travels as one byte, 1 for true and 0 for false.
        byte selectedByte = selected ? (byte) 1 : (byte) 0;
        dest.writeByte(selectedByte);
        dest.writeString(authCode);
        dest.writeString(blackoutCode);
        byte fallbackChannelByte = fallbackChannel ? (byte) 1 : (byte) 0;
        dest.writeByte(fallbackChannelByte);
        dest.writeString(mainCategory);
        dest.writeStringList(subCategories);
        dest.writeString(programTitle);
        dest.writeString(episodeName);
        byte broadBandStartOverByte = broadBandStartOver ? (byte) 1 : (byte) 0;
        dest.writeByte(broadBandStartOverByte);
        // A null series id is written as an empty string, so after unparcelling it reads as empty
        // rather than null.
        dest.writeString(TextUtils.isEmpty(seriesId) ? "" : seriesId);
        byte huluByte = hulu ? (byte) 1 : (byte) 0;
        dest.writeByte(huluByte);
    }

    public static Parcelable.Creator<SmartSearchResultData> CREATOR = new Parcelable
            .Creator<SmartSearchResultData>() {
        public SmartSearchResultData createFromParcel(Parcel in) {
            return new SmartSearchResultData(in);
        }

        public SmartSearchResultData[] newArray(int size) {
            return new SmartSearchResultData[size];
        }
    };

    /**
     * Private constructor used when reformatting a Parcel into an object.
     *
     * @param in - Parcel that contains an object.
     */
    private SmartSearchResultData(Parcel in) {
        tmsProgramId = in.readString();
        mediaCategory = in.readString();
        channelNumber = in.readString();
        channelId = in.readInt();
        logoIndex = in.readInt();
        channelName = in.readString();
        channelLogo = in.readString();
        title = in.readString();
        episodeTitle = in.readString();
        // Enum names are restored with valueOf, which throws IllegalArgumentException for an
        // unknown name.
        definition = Definition.valueOf(in.readString());
        String time = in.readString();
        if (!TextUtils.isEmpty(time)) {
            try {
                airTime = new Date(Date.parse(time));
            } catch (IllegalArgumentException e) {
                Log.getStackTraceString(e);
            }
        }
        time = in.readString();
        if (!TextUtils.isEmpty(time)) {
            try {
                startTime = new Date(Date.parse(time));
            } catch (IllegalArgumentException e) {
                Log.getStackTraceString(e);
            }
        }

        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        contentType = ContentType.valueOf(in.readString());
        selected = in.readByte() == (byte) 1 ? true : false;
        authCode = in.readString();
        blackoutCode = in.readString();
        fallbackChannel = in.readByte() == (byte) 1 ? true : false;
        mainCategory = in.readString();
        // The list is created fresh so readStringList has a list to fill.
        subCategories = new ArrayList<>();
        in.readStringList(subCategories);
        programTitle = in.readString();
        episodeName = in.readString();
        broadBandStartOver = in.readByte() == (byte) 1 ? true : false;
        seriesId = in.readString();
        hulu = in.readByte() == (byte) 1 ? true : false;
    }

    /**
     * Only the static factories, copy and CREATOR create instances.
     */
    private SmartSearchResultData() {
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public String getTmsProgramId() {
        return tmsProgramId;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getAirTime() {
        return airTime;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getLogoIndex() {
        return logoIndex;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public Definition getDefinition() {
        return definition;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBroadBandStartOver() {
        return broadBandStartOver;
    }

    /**
     * This also changes isPinned, which returns the same flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFallbackChannel() {
        return fallbackChannel;
    }

    public void setFallbackChannel(boolean fallbackChannel) {
        this.fallbackChannel = fallbackChannel;
    }

    /**
     * getSortDate uses the air time when there is no start time, and isOnDemand depends on whether
     * it is null.
     */
    public void setAirTime(Date airTime) {
        this.airTime = airTime;
    }

    /**
     * The date results are ordered by: the start time of the first linear airing when there is
     * one, else the air time.
     */
    public Date getSortDate() {
        return (startTime != null) ? startTime : airTime;
    }

    /**
     * A selected result (the first of a title's group) is kept at the top of a date sort.
     */
    public boolean isPinned() {
        return selected;
    }

    /**
     * Results without an air time, and those on a fallback channel, are on demand.
     */
    public boolean isOnDemand() {
        return airTime == null || fallbackChannel;
    }

    /**
     * The channel's short name, which the lineup and the content briefs give as its call sign.
     */
    public String getChannelCallSign() {
        return channelName;
    }

    /**
     * The devices the result can be watched on.
     */
    public ContentType getWatchOnDevice() {
        return contentType;
    }


}
