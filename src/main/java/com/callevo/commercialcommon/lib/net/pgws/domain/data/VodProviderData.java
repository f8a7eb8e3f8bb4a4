/*
 * Holds the description of one on-demand content provider, with plain fields filled through
 * setters and a separate attribute map for values looked up by key. The channel id, premium and
 * streaming answers are not taken from fields. They are parsed from the attribute map with
 * DateUtils helpers, so they only reflect entries a caller has put into the map returned by
 * getAttributeMap.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class VodProviderData {
    /**
     * Raw map created empty in the constructor and handed out as-is by getAttributeMap, so callers
     * fill it in place. It is the source that getChannleId, isPremium and isStream read from.
     */
    private Map attributeMap;
    boolean adultFlag;
    String channelType;
    int channleId;
    boolean isActive;
    int logoId;
    String longName;
    int majorChannelNo;
    boolean premium;
    String providerDesc;
    String providerId;
    String providerName;
    String shortName;
    String vodProviderId;

    public VodProviderData() {
        // Starts at -1000 rather than Java's default of 0, until setMajorChannelNo replaces it.
        majorChannelNo = -1000;
        attributeMap = new HashMap();
    }

    public Map getAttributeMap() {
        return attributeMap;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getChannleId() {
        // Reads the "channelID" entry of the attribute map through DateUtils.parseInteger; the
        // channleId field is not consulted.
        return DateUtils.parseInteger(attributeMap.get("channelID"));
    }

    public int getLogoId() {
        return logoId;
    }

    public String getLongName() {
        return longName;
    }

    public int getMajorChannelNo() {
        return majorChannelNo;
    }

    public String getProviderDesc() {
        return providerDesc;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getVodProviderId() {
        return vodProviderId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAdultFlag() {
        return adultFlag;
    }

    public boolean isPremium() {
        // Parses the "premium" attribute entry; the premium field is never read or set by this
        // class.
        return DateUtils.parseBoolean(attributeMap.get("premium"));
    }

    public boolean isStream() {
        return DateUtils.parseBoolean(attributeMap.get("streaming"));
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setAdultFlag(boolean adultFlag) {
        this.adultFlag = adultFlag;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setMajorChannelNo(int majorChannelNo) {
        this.majorChannelNo = majorChannelNo;
    }

    public void setProviderDesc(String providerDesc) {
        this.providerDesc = providerDesc;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setVodProviderId(String vodProviderId) {
        this.vodProviderId = vodProviderId;
    }
}
