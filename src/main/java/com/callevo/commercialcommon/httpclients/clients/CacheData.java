/*
 * Holds one request's cache policy: url, TTL in milliseconds, a disabled flag and a served marker.
 * isCacheable needs cacheDisabled false and isPendingServe needs it true, so they are never both
 * true.
 */
package com.callevo.commercialcommon.httpclients.clients;

import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;

public class CacheData {
    final String url;
    final long ttl;
    final boolean cacheDisabled;
    private boolean served;

    public CacheData(String url, long ttl, boolean cacheDisabled) {
        this.cacheDisabled = cacheDisabled || GenieGoApplication.isFeatureEnabled(url);
        this.url = url;
        this.ttl = ttl;
        this.served = false;
    }

    void markServed() {
        served = true;
    }

    boolean isPendingServe() {
        return cacheDisabled && !served;
    }

    boolean isCacheable() {
        return !TextUtils.isEmpty(url) && ttl > 0 && !cacheDisabled;
    }
}
