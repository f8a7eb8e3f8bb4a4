/*
 * Wraps a string-to-string map of appearance fields and exposes each field through a getter that
 * reads a fixed key. Most getters return the raw value, or null when the key is absent.
 * getMaterialId trims the value, getSubcategoryList reformats a JSON array, and the boolean
 * getters parse text. setMapData must run first: every getter except getMapData dereferences the
 * map and throws NullPointerException while it is null.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.util.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This is a POJO class containing all the fields related to Celebrity
 * Appearance data
 */
public class CelebrityAppearanceData {
    /**
     * Set only through setMapData, which keeps the caller's map itself rather than a copy, so
     * later changes to that map show through the getters.
     */
    private Map<String, String> mapData;

    public String getAirTime() {
        return mapData.get("airTime");
    }

    public String getCategory() {
        return mapData.get("category");
    }

    public String getChannelKey() {
        return mapData.get("channelKey");
    }

    public String getChannelLogoId() {
        return mapData.get("channelLogoId");
    }

    public String getChannelShortName() {
        return mapData.get("channelShortName");
    }

    public String getContentType() {
        return mapData.get("contentType");
    }

    public String getCredits() {
        return mapData.get("credits");
    }

    public String getDefaultPoster() {
        return mapData.get("defaultPoster");
    }

    public String getDescription() {
        return mapData.get("description");
    }

    public String getDuration() {
        return mapData.get("duration");
    }
    
    public String getEpisodeTitle() {
        return mapData.get("episodeTitle");
    }

    public String getMainCategory() {
        return mapData.get("mainCategory");
    }

    public String getMajorChannelNumber() {
        return mapData.get("majorChannelNumber");
    }

    /**
     * Keeps only the text before the first underscore, so "A12_3" gives "A12". A value with no
     * underscore comes back unchanged, and a value that StringUtils.isEmpty reports as empty is
     * returned as is.
     */
    public String getMaterialId() {
    	String materialId = mapData.get("materialId");
    	if(!StringUtils.isEmpty(materialId))
    		materialId = materialId.split("_")[0];
        return materialId;
    }

    public Map<String, String> getMapData() {
        return mapData;
    }

    public String getNonLinearTitleId() {
        return mapData.get("nonLinearTitleId");
    }

    public String getPrimaryImageUrl() {
        return mapData.get("primaryImageUrl");
    }

    public String getProgramRefId() {
        return mapData.get("programRefId");
    }

    public String getProgramTitle() {
        return mapData.get("programTitle");
    }

    public String getRating() {
        return mapData.get("rating");
    }

    public String getScheduleId() {
        return mapData.get("scheduleId");
    }
    
    public String getScore() {
    	return mapData.get("score");
    }

    public String getTinyUrl() {
        return mapData.get("tinyUrl");
    }

    public String getTmsId() {
        return mapData.get("tmsId");
    }

    /**
     * Returns "" when the subcategoryList key is missing or its value does not parse as a JSON
     * array. Otherwise the parsed array is rendered by StringUtils.jsonArrayToString.
     */
    public String getSubcategoryList() {
        String tagsList = "";
        String categories = mapData.get("subcategoryList");
        if (categories == null) {
            return tagsList;
        }
        try {
            JSONArray jArray = new JSONArray(categories);
            tagsList = StringUtils.jsonArrayToString(jArray);
        } catch (JSONException e) {
            tagsList = "";
        }
        return tagsList;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing key, null
     * or any other text reads as false. The lookup key here is "HD" in capitals, and map keys are
     * case-sensitive.
     */
    public boolean isHd() {
        return Boolean.parseBoolean(mapData.get("HD"));
    }

    public boolean isPpv() {
        return Boolean.parseBoolean(mapData.get("ppv"));
    }

    public boolean isPurchasable() {
        return Boolean.parseBoolean(mapData.get("ispurchasable"));
    }

    public boolean isStreaming() {
        return Boolean.parseBoolean(mapData.get("streaming"));
    }
    
    /**
     * True only when contentType is exactly "nonlinear". The comparison is case-sensitive, and a
     * missing value gives false.
     */
    public boolean isVod() {
        String contentType = getContentType();
        return contentType!=null && contentType.equals("nonlinear");
    }

    public void setMapData(Map<String, String> mapData) {
        this.mapData = mapData;
    }

}
