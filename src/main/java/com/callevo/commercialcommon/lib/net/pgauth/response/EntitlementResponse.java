/*
 * Mutable holder for five string values of an entitlement reply, alongside the headers kept by
 * HeadersAwareResponse. Each field is null until its setter is called, and the setters store what
 * they get without checks, including null.
 */
package com.callevo.commercialcommon.lib.net.pgauth.response;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

public class EntitlementResponse extends HeadersAwareResponse {


    /**
     * No field is derived from another; each getter returns exactly what its setter last stored.
     */
    private String renewedEtoken;

    private String channelAffiliate;

    private String playBackUrl;

    private String lockerId;

    private String requestedChannelId;



    public String getChannelAffiliate() {
        return channelAffiliate;
    }

    public String getLockerId() {
        return lockerId;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public String getRenewedEtoken() {
        return renewedEtoken;
    }

    public String getRequestedChannelId() {
        return requestedChannelId;
    }

    public void setChannelAffiliate(String channelAffiliate) {
        this.channelAffiliate = channelAffiliate;
    }

    public void setLockerId(String lockerId) {
        this.lockerId = lockerId;
    }

    public void setPlayBackUrl(String playBackUrl) {
        this.playBackUrl = playBackUrl;
    }

    public void setRenewedEtoken(String renewedEtoken) {
        this.renewedEtoken = renewedEtoken;
    }

    public void setRequestedChannelId(String requestedChannelId) {
        this.requestedChannelId = requestedChannelId;
    }

}
