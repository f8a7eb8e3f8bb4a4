/*
 * Copies a Trailer's playback details into a final model. The constructor reads seven values from
 * the Trailer once, so later changes to the Trailer are not seen here. Each getter returns its
 * stored copy, or an empty string when the Trailer gave null.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.Trailer;

public final class TrailerModel {
    private String productType;
    private String videoEncodingFormat;
    private String publishUrl;
    private String bitRate;
    private String audioEncodingFormat;
    private String displayResolution;
    private String aspectRatio;
    private String vodProviderId;


    /**
     * Needs a non-null trailer, because every field is read through it; a null argument throws
     * NullPointerException on the first getter call.
     */
    public TrailerModel(Trailer trailer) {
        this.productType = trailer.getProductType();
        this.videoEncodingFormat = trailer.getVideoEncodingFormat();
        this.publishUrl = trailer.getPublishUrl();
        this.bitRate = trailer.getBitRate();
        this.audioEncodingFormat = trailer.getAudioEncodingFormat();
        this.displayResolution = trailer.getDisplayResolution();
        this.aspectRatio = trailer.getAspectRatio();
    }

    /**
     * Null becomes an empty string here and in every getter below, so callers can test with
     * isEmpty without a separate null check.
     */
    public String getAspectRatio() {
        return aspectRatio == null ? "" : aspectRatio;
    }

    public String getAudioEncodingFormat() {
        return audioEncodingFormat == null ? "" : audioEncodingFormat;
    }

    public String getBitRate() {
        return bitRate == null ? "" : bitRate;
    }

    public String getDisplayResolution() {
        return displayResolution == null ? "" : displayResolution;
    }

    public String getProductType() {
        return productType == null ? "" : productType;
    }

    public String getPublishUrl() {
        return publishUrl == null ? "" : publishUrl;
    }

    public String getVideoEncodingFormat() {
        return videoEncodingFormat == null ? "" : videoEncodingFormat;
    }
}
