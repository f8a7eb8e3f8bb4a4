/*
 * Describes one thumbnail tile through public fields, filled either directly after the empty
 * constructor or copied from a SimilarShowData. The getters replace a null id with "0" and a null
 * image URL, title or series id with an empty string. getMainCategory reads through to the stored
 * SimilarShowData and returns an empty string when there is none.
 */
package com.callevo.commercialcommon.lib.domain.models;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws3.model.SimilarShowData;

public class ThumbNail {

    public String mImgUrl;
    public String mTitle;
    public String mTxt2;
    /**
     * Both constructors leave this at "V", because the SimilarShowData constructor never sets it.
     */
    public String mOrientation = "V";
    public String mId;
    public String mSeriesId;
    public int mOrder;
    private SimilarShowData similarShowData;

    public ThumbNail() {

    }

    public ThumbNail(SimilarShowData similarShowData) {
        // Uses the TMS id and falls back to the connector id when the TMS id is null or empty;
        // unlike the fields below, it gets no empty-string default, so mId can still be null,
        // which getId turns into "0".
        mId = !TextUtils.isEmpty(similarShowData.getTmsId()) ? similarShowData.getTmsId() : similarShowData.getTmsConnectorID();
        mImgUrl = !TextUtils.isEmpty(similarShowData.getPrimaryImageUrl()) ? similarShowData.getPrimaryImageUrl() : "";
        mTitle = !TextUtils.isEmpty(similarShowData.getTitle()) ? similarShowData.getTitle() : "";
        mSeriesId = !TextUtils.isEmpty(similarShowData.getSeriesid()) ? similarShowData.getSeriesid() : "";
        this.similarShowData = similarShowData;
    }

    public String getId() {
        return mId == null ? "0" : mId;
    }

    public String getImgUrl() {
        return mImgUrl == null ? "" : mImgUrl;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public String getSeriesId() {
        return mSeriesId == null ? "" : mSeriesId;
    }

    public SimilarShowData getSimilarShowData() {
        return similarShowData;
    }

    public String getMainCategory() {
        return this.similarShowData != null ? this.similarShowData.getMainCategory() : "";
    }
}
