/*
 * Adds a per-request cache policy from CacheData to a Volley request. When the data is cacheable,
 * Date and Expires headers derived from its TTL are written into the response before the base
 * parse builds its cache entry, and the cache key becomes the data's url. When caching is disabled
 * and not yet served, the parsed entry is made already expired and the url's entry is dropped from
 * the shared queue's cache. With distinguishCacheByParams set, the key is instead the base key
 * followed by every request parameter.
 */
package com.callevo.commercialcommon.httpclients.clients;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.net.util.UrlCleaner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CacheAwareRequest extends VolleyClient.VolleyRequest {
    /**
     * Shared by all instances; SimpleDateFormat is not thread-safe, so every use locks on it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");
    private CacheData cacheData;
    private boolean distinguishCacheByParams = false;

    public CacheAwareRequest(int method, String url, ResponseParser parser, ResponseCallback callback) {
        super(method, UrlCleaner.fixDoubleSlashes(url), parser, callback);
    }

    /**
     * Overwrites Date and Expires in the response's own header map, which
     * super.parseNetworkResponse reads later; with a ttl of 60000 the two stamps are one minute
     * apart. Responses with null or empty headers are left alone.
     */
    private void addCacheHeaders(NetworkResponse networkResponse) {
        Map<String, String> headers = networkResponse.headers;
        if (headers != null && !headers.isEmpty()) {
            Date now = new Date();
            // Expiry is the current time plus the cache data's TTL.
            Date expiry = new Date(now.getTime() + cacheData.ttl);
            synchronized (dateFormat) {
                headers.put("Date", dateFormat.format(now));
                headers.put("Expires", dateFormat.format(expiry));
            }
        }
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        // Headers must be added before super.parseNetworkResponse, which hands this same response on when building
        // the result.
        if (cacheData != null && cacheData.isCacheable()) {
            addCacheHeaders(response);
        }

        Response<Object> result = super.parseNetworkResponse(response);

        if (cacheData != null && cacheData.isPendingServe()) {
            // Reset both expiry times of the parsed cache entry.
            Cache.Entry cacheEntry = result.cacheEntry;
            // An entry whose ttl is 0 counts as expired for Volley, so the next request goes to
            // the network.
            cacheEntry.softTtl = 0;
            cacheEntry.ttl = 0;

            // Hand the cache data's url to the queue's cache, once per cache data.
            if (!TextUtils.isEmpty(cacheData.url)) {
                VolleyClient.getRequestQueue().getCache().remove(cacheData.url);
                cacheData.markServed();
            }
        }

        return result;
    }

    @Override
    public String getCacheKey() {
        if (!distinguishCacheByParams) {
            // Cacheable requests are keyed by the cache data's url.
            return cacheData != null && cacheData.isCacheable() ? cacheData.url : super.getCacheKey();
        }

        // Each parameter is appended as key=value with no separator, in the map's iteration order;
        // {a=1, b=2} adds a=1b=2, and a null value appears as the text null.
        String cacheKey = super.getCacheKey();
        if (null != requestParams) {
            for (Map.Entry entry : (java.util.Set<Map.Entry>) requestParams.entrySet()) {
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
