/*
 * Bundles a URL list string, an int type and a ProgressListener so the three can be passed along
 * together as one queued item; the constructor sets all three, and each has a plain getter and
 * setter.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.repositories.ProgressListener;

public class SetSponsorshipDynamicGGOQueModel {
    private String UrlList;
    private int type;
    /**
     * Held by reference, so the same listener object the caller passed is the one getCallBack
     * returns; setCallBack swaps it out.
     */
    private ProgressListener callBack;

    public SetSponsorshipDynamicGGOQueModel(String urlList, int type, ProgressListener callBack) {
        UrlList = urlList;
        this.type = type;
        this.callBack = callBack;
    }

    public ProgressListener getCallBack() {
        return callBack;
    }

    public int getType() {
        return type;
    }

    public String getUrlList() {
        return UrlList;
    }

    public void setCallBack(ProgressListener callBack) {
        this.callBack = callBack;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlList(String urlList) {
        UrlList = urlList;
    }
}
