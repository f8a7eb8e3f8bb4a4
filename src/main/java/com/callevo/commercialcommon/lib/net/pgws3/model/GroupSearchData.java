/*
 * Holds one group of search results with per-category set counts, a rule name and type, a default
 * label and per-platform display titles. Gson reads each field from the JSON key of the same name,
 * except ruleType, which comes from "typeOfRule". The only logic is getGroupSearchTitle. It picks
 * a title for a device type from the platform list, falls back to defaultLabel, and remembers the
 * first match in mPlatformTitle so that later calls skip the search.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupSearchData {

    private int actionSetCount;

    private int celebritySetCount;

    private int channelSetCount;

    private int contentSetCount;

    private String defaultLabel;

    private List<PlatformData> platform;

    private int resultSetCount;

    private List<ResultsData> results;

    private String ruleName;

    @SerializedName("typeOfRule")
    private String ruleType;

    /**
     * Cache for the matched platform title, where empty means no match has been stored yet. Once
     * set, it is returned on every later call, whatever device type is passed.
     */
    private String mPlatformTitle = "";

    /**
     * Method to get Title based on given device type
     * @param deviceType Given device type
     * @return Title to be displayed in UI
     */
    public String getGroupSearchTitle(String deviceType) {
        // A cached title wins at once, so a later call with another device type still gets the
        // first matched title.
        if (!TextUtils.isEmpty(mPlatformTitle)) {
            return mPlatformTitle;
        }
        if (platform != null && deviceType != null) {
            for (PlatformData pData : platform) {
                // Device types match after trimming and ignoring case, so an entry " Phone "
                // matches a request for "phone". Entries with an empty device type are skipped.
                if(!TextUtils.isEmpty(pData.getDeviceType()) &&  pData.getDeviceType().trim().equalsIgnoreCase(deviceType.trim())) {
                    // A matching entry with an empty title does not end the search. The loop moves
                    // on to later entries and, if none of those match, returns defaultLabel.
                    if (!TextUtils.isEmpty(pData.getDisplayTitle())) {
                        mPlatformTitle = pData.getDisplayTitle();
                        return mPlatformTitle;
                    }
                }
            }
            // Reached when no entry matched with a non-empty title, and defaultLabel may itself be
            // null.
            return defaultLabel;
        } else {
            return defaultLabel;
        }
    }

    public int getActionSetCount() {
        return actionSetCount;
    }

    public int getCelebritySetCount() {
        return celebritySetCount;
    }

    public int getChannelSetCount() {
        return channelSetCount;
    }

    public int getContentSetCount() {
        return contentSetCount;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public List<PlatformData> getPlatform() {
        return platform;
    }

    public int getResultSetCount() {
        return resultSetCount;
    }

    public List<ResultsData> getResults() {
        return results;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setActionSetCount(int actionSetCount) {
        this.actionSetCount = actionSetCount;
    }

    public void setCelebritySetCount(int celebritySetCount) {
        this.celebritySetCount = celebritySetCount;
    }

    public void setChannelSetCount(int channelSetCount) {
        this.channelSetCount = channelSetCount;
    }

    public void setContentSetCount(int contentSetCount) {
        this.contentSetCount = contentSetCount;
    }

    public void setDefaultLabel(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    public void setResultSetCount(int resultSetCount) {
        this.resultSetCount = resultSetCount;
    }

    public void setResults(List<ResultsData> results) {
        this.results = results;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
