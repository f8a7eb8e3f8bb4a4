package com.callevo.commercialcommon.httpclients.clients;

import android.text.TextUtils;

import com.android.volley.k;
import com.android.volley.p;
import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.net.util.UrlCleaner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Request whose caching follows the attached CacheData; with none attached every branch below
 * falls back to the parent's behaviour.
 */
class CacheAwareRequest extends VolleyClient.VolleyRequest {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    private CacheData cacheData;
    private boolean distinguishCacheByParams = false;

    public CacheAwareRequest(int method, String url, ResponseParser parser, ResponseCallback callback) {
        super(method, url, parser, callback);
        UrlCleaner.fixDoubleSlashes(url);
    }

    /**
     * Stamps Date and Expires on the response headers so the entry lives ttl milliseconds; ttl
     * 60000 gives an Expires one minute after Date. A null or empty header map is left unchanged.
     */
    private void addCacheHeaders(k networkResponse) {
        Map<String, String> headers = networkResponse.c;
        if (headers != null && !headers.isEmpty()) {
            Date now = new Date();
            // Expiry is the current time plus the cache data's TTL.
            Date expiry = new Date(now.getTime() + cacheData.ttl);
            headers.put("Date", dateFormat.format(now));
            headers.put("Expires", dateFormat.format(expiry));
        }
    }

    @Override
    protected p<Object> G(k response) {
        // Headers must be added before super.G, which hands this same response on when building
        // the result.
        if (cacheData != null && cacheData.isCacheable()) {
            addCacheHeaders(response);
        }

        p<Object> result = super.G(response);

        // Applies only while caching is disabled and this CacheData has not been marked served.
        if (cacheData != null && cacheData.isPendingServe()) {
            // Reset both expiry times of the parsed cache entry.
            com.android.volley.b.a cacheEntry = result.b;
            cacheEntry.f = 0;
            cacheEntry.e = 0;

            // Hand the cache data's url to the queue's cache, once per cache data.
            if (!TextUtils.isEmpty(cacheData.url)) {
                VolleyClient.getRequestQueue().f().e(cacheData.url);
                // Marked served only after the url is handed over, so an empty url leaves it
                // pending for every later response.
                cacheData.markServed();
            }
        }

        return result;
    }

    @Override
    public String m() {
        // Without param distinction, all cacheable requests with the same CacheData url share one
        // key.
        if (!distinguishCacheByParams) {
            // Cacheable requests are keyed by the cache data's url.
            return cacheData != null && cacheData.isCacheable() ? cacheData.url : super.m();
        }

        // With distinction, each param is appended as key=value in the map's iteration order, e.g.
        // base key plus "id=5" then "page=2".
        String cacheKey = super.m();
        if (null != requestParams) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                if (entry.getValue() == null || entry.getValue() == null) {
                    cacheKey += entry.getKey() + "=" + entry.getValue();
                } else {
                    cacheKey += entry.getKey() + "=" + entry.getValue();
                }
            }
        }
        return cacheKey;
    }

    public void setCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    public void setDistinguishCacheByParams(boolean distinguishCacheByParams) {
        this.distinguishCacheByParams = distinguishCacheByParams;
    }
}
