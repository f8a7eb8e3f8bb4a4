/*
 * Holds one playable material: its content, material and tmsId identifiers, duration, format,
 * price, pay-per-view and ad-insertion flags, authorization, VOD product type and sub-assets. It
 * has no parceling or logic. contentId, tmsId and price are public, and only adInsertable,
 * duration and price have setters.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.List;

public class MateriaData {
    /**
     * Public string constants, "BBV" and "Stream", for callers to compare against, and nothing in
     * this class uses them.
     */
    public static final String BBV = "BBV";
    public static final String STREAM = "Stream";

    public String contentId;

    private String materialId;

    public String tmsId;

    private int duration;

    private String format;

    /**
     * Public and also reachable through getPrice and setPrice, so direct writes go around the
     * setter.
     */
    public float price;

    private boolean ppv;

    private boolean adInsertable;

    private AuthorizationData authorization;

    private String vodProductType;

    private List<SubAssets>subAssets;

    public String getContentId() {
        return contentId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getTmsId() {
        return tmsId;
    }

    public int getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public float getPrice() {
        return price;
    }

    public boolean isPpv() {
        return ppv;
    }

    public boolean isAdInsertable() {
        return adInsertable;
    }

    public AuthorizationData getAuthorization() {
        return authorization;
    }

    public String getVodProductType() {
        return vodProductType;
    }

    public List<SubAssets> getSubAssets() {
        return subAssets;
    }

    public void setAdInsertable(boolean adInsertable) {
        this.adInsertable = adInsertable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
