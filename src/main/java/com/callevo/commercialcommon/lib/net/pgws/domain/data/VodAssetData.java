/*
 * Holds one VOD asset's attributes in a raw key-value map and a list of availability entries, plus
 * an optional sub-asset record. Callers fill the map through getVodAssetData() using the public
 * key constants, and add availability entries through setAvailabilityInfo(). The typed getters
 * cast map values on read, so each key must hold the type its getter expects: a String for most
 * keys and a Date for publishEnd. Price and rental lookups pick the availability entry whose type
 * matches the asset's product type. Material-ID selection prefers a segmented sub-asset when one
 * is present and complete.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import com.callevo.commercialcommon.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodAssetData {

    public static String TITLE = "title";
    public static String MATID = "matID";
    public static String TMSID = "tmsId";
    public static String DIM = "dim";
    public static String FMT = "fmt";
    public static String PRICE = "price";
    private static final String DISABLE_FF = "disableff";
    private static final String REPLAY = "replay";
    private static final String BROAD_BAND_REPLAY = "broadBandReplay";
    public static String PPV = "ppv";
    public static String AD_INSERTABLE = "adInsertable";
    public static String VODPROVID = "vodProvId";
    public static String STREAMINGAUTH = "streamingAuth";
    public static String AUTHCODE = "authCode";
    public static String PUBLISHEND = "publishEnd";
    public static String VODPRODTYPE = "vodProdType";
    public static String STREAM_PRODTYPE_VALUE = "Stream";
    public static String VOD_PRODTYPE_VALUE = "BBV";

    /**
     * Keys are the constants above. Values are Strings except under PUBLISHEND, which
     * getAvailableUntil() casts to Date, so any other type stored there throws ClassCastException
     * on read.
     */
    private Map vodAssets = new HashMap();
    /**
     * Kept in insertion order; the lookups below return the first matching entry, so the order of
     * setAvailabilityInfo() calls decides ties.
     */
    private List<AvailabiltyInfo> avalabilityInfo = new ArrayList<AvailabiltyInfo>();
    private SubAssetsData subAssetsData;

    public boolean adInsertable() {
        String adInsertable = (String) this.vodAssets.get(AD_INSERTABLE);
        return adInsertable != null && adInsertable.equalsIgnoreCase("true");
    }

    /**
     * Unlike getPrice(), this compares the product type case-sensitively, so "bbv" yields null
     * here while getPrice() still treats it as BBV.
     */
    public String getBBVmaterialID() {
        if (getVodProdType() != null && getVodProdType().equals("BBV")) {
            return getMatId();
        }
        return null;
    }

    /**
     * Uses the same test as isSegmentedVod(): sub-asset type exactly "SEGVOD" and a non-empty
     * sub-asset material ID. If either fails, or there is no sub-asset, falls back to the asset's
     * own matID.
     */
    public String getBestInstanceMaterialId() {
        if (subAssetsData == null) {
            return getMatId();
        } else {
            String assetType = subAssetsData.getSubAssetType();
            String materialId = subAssetsData.getMaterialId();
            if (!StringUtils.isEmpty(assetType) && assetType.equals("SEGVOD")
                    && !StringUtils.isEmpty(materialId)) {
                return materialId;
            } else {
                return getMatId();
            }
        }
    }

    /**
     * Product type "BBV" (any case) selects the first purchasable "VODPPV" entry; "Stream" selects
     * the first purchasable "Streaming" entry. For example, with type "Stream" and entries
     * [Streaming non-purchasable at 3.99, Streaming purchasable at 4.99], the result is "4.99".
     * Any other type, null type, or no match returns "".
     */
    public String getPrice() {

        String price = "";
        if (getVodProdType() != null
                && getVodProdType().equalsIgnoreCase(VOD_PRODTYPE_VALUE)) {
            if (getAvailabilityInfo() != null
                    && getAvailabilityInfo().size() > 0) {
                for (AvailabiltyInfo availInfo : this.avalabilityInfo) {
                    if (availInfo.getAvailType().equalsIgnoreCase("VODPPV")
                            && availInfo.isPurchasable()) {
                        price = availInfo.getPrice();
                        break;
                    }
                }
            }
        } else if (getVodProdType() != null
                && getVodProdType().equalsIgnoreCase(STREAM_PRODTYPE_VALUE)) {
            if (getAvailabilityInfo() != null
                    && getAvailabilityInfo().size() > 0) {
                for (AvailabiltyInfo availInfo : this.avalabilityInfo) {
                    if (availInfo.getAvailType().equalsIgnoreCase("Streaming")
                            && availInfo.isPurchasable()) {
                        price = availInfo.getPrice();
                        break;
                    }
                }
            }
        }

        return price;

    }

    /**
     * Chooses an entry the same way getPrice() does, but returns its rental minutes. The two
     * methods agree on which entry they read as long as the list is unchanged between calls.
     */
    public String getRentalMinutes() {
        String rentMin = "";
        if (getVodProdType() != null
                && getVodProdType().equalsIgnoreCase(VOD_PRODTYPE_VALUE)) {
            if (getAvailabilityInfo() != null
                    && getAvailabilityInfo().size() > 0) {
                for (AvailabiltyInfo availInfo : this.avalabilityInfo) {
                    if (availInfo.getAvailType().equalsIgnoreCase("VODPPV")
                            && availInfo.isPurchasable()) {
                        rentMin = availInfo.getRntlMin();
                        break;
                    }
                }
            }
        } else if (getVodProdType() != null
                && getVodProdType().equalsIgnoreCase(STREAM_PRODTYPE_VALUE)) {
            if (getAvailabilityInfo() != null
                    && getAvailabilityInfo().size() > 0) {
                for (AvailabiltyInfo availInfo : this.avalabilityInfo) {
                    if (availInfo.getAvailType().equalsIgnoreCase("Streaming")
                            && availInfo.isPurchasable()) {
                        rentMin = availInfo.getRntlMin();
                        break;
                    }
                }
            }
        }

        return rentMin;
    }

    public boolean isPPV() {
        String ppv = (String) this.vodAssets.get(PPV);
        return (ppv != null && ppv.equalsIgnoreCase("true"));
    }

    public boolean isSegmentedVod() {

        if (subAssetsData == null) {
            return false;
        } else {
            String assetType = subAssetsData.getSubAssetType();
            String materialId = subAssetsData.getMaterialId();
            return (!StringUtils.isEmpty(assetType) && assetType.equals("SEGVOD")
                    && !StringUtils.isEmpty(materialId));
        }
    }

    /**
     * Only the first non-null "Streaming" entry decides the answer. A later purchasable Streaming
     * entry is ignored if an earlier one is not purchasable. An empty list gives false.
     */
    public boolean isStreamablePurchasable() {
        boolean streaminPurchasable = false;
        List<AvailabiltyInfo> avalabilityInfo = this.getAvailabilityInfo();
        for (AvailabiltyInfo availb : avalabilityInfo) {
            if (null != availb
                    && availb.getAvailType().equalsIgnoreCase("Streaming")) {
                streaminPurchasable = availb.isPurchasable();
                break;
            }

        }
        return streaminPurchasable;
    }

    public boolean isStreamingAuth() {
        String streamAuthCode = (String) this.vodAssets.get(STREAMINGAUTH);
        return (streamAuthCode != null && streamAuthCode
                .equalsIgnoreCase("true"));
    }

    public String getAuthCode() {
        return (String) vodAssets.get(AUTHCODE);

    }

    public List<AvailabiltyInfo> getAvailabilityInfo() {
        return avalabilityInfo;
    }

    public Date getAvailableUntil() {
        return (Date) vodAssets.get(PUBLISHEND);
    }

    public String getDim() {
        return (String) vodAssets.get(DIM);
    }

    public String getFormat() {
        return (String) vodAssets.get(FMT);
    }

    public String getMatId() {
        return (String) vodAssets.get(MATID);
    }

    public SubAssetsData getSubAssetsData() {
        return subAssetsData;
    }

    public String getTMSId() {
        return (String) vodAssets.get(TMSID);
    }

    public String getTitle() {
        return (String) vodAssets.get(TITLE);
    }

    /**
     * Returns the live map, not a copy, and this is how the attributes get populated.
     */
    public Map getVodAssetData() {
        return vodAssets;
    }

    public String getVodProdType() {
        return (String) vodAssets.get(VODPRODTYPE);
    }

    public String getVodProvId() {
        return (String) vodAssets.get(VODPROVID);
    }

    /**
     * Boolean.parseBoolean is case-insensitive and returns false for null, so a missing key reads
     * as false, as the equalsIgnoreCase checks above also do.
     */
    public boolean isBbReplay() {
        return Boolean.parseBoolean((String) vodAssets.get(BROAD_BAND_REPLAY));
    }

    public boolean isDisableFF() {
        return Boolean.parseBoolean((String) vodAssets.get(DISABLE_FF));
    }

    public boolean isReplay() {
        return Boolean.parseBoolean((String) vodAssets.get(REPLAY));
    }

    /**
     * Appends rather than replaces, so calling it twice adds two entries.
     */
    public void setAvailabilityInfo(AvailabiltyInfo availabilityInfo) {
        this.avalabilityInfo.add(availabilityInfo);
    }

    public void setSubAssetsData(SubAssetsData assetsData) {
        this.subAssetsData = assetsData;

    }
}
