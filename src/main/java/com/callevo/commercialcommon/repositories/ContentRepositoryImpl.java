/*
 * Fetches content through a Volley handler typed to ContentServiceResponse and keeps a one-slot
 * cache holding a single channel's response. cacheContent fills the slot, getCachedContent peeks
 * at it, and fetchContentPage consumes it: a matching channel id is answered from the slot, which
 * is then emptied, and any other id goes to the network. The callback is saved in a field, and
 * onResponse or onError forwards to the last one saved.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.HttpRequestHandler;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.requests.ContentRequest;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ContentRepositoryImpl implements ContentRepository, ResponseCallback {

    private static final String TAG = "e";

    RepositoryCallback callback;

    /**
     * Static, so the slot is shared by every instance, including the new ones RepositoryFactory
     * returns on each call; it holds one channel at a time.
     */
    private static CachedEntry cachedEntry;

    static ContentRepositoryImpl create(){
        ContentRepositoryImpl repo = new ContentRepositoryImpl();
        return repo;
    }

    private ContentRepositoryImpl(){}

    @Override
    public void fetchContent(String client, WSCredentials credentials, List programNames, String fields, RepositoryCallback callback1,
                             boolean checkEntitlement, Collection ottProviderIDs) {
        this.callback = callback1;
        HttpRequestHandler requestHandler = HttpClientFactory.createHandler(ClientType.Volley, ContentServiceResponse.class);
        ContentRequest.Builder builder = new ContentRequest.Builder(client, credentials);
        builder.setFields(fields)
                .setCheckHistory(checkEntitlement)
                .setOttProviders(ottProviderIDs)
                .addProgramIds(programNames);
        try {
            requestHandler.execute(builder.build(), this);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void fetchContentPage(String client, WSCredentials credentials, String channelId, int requestMode, String fields, Date startDate, RepositoryCallback callback1,
                                 boolean checkEntitlement, Collection ottProviderIDs) {
        this.callback = callback1;
        // channelId must be non-null whenever an entry is cached. Matching ignores case: after
        // cacheContent(cb, "ABC", r), a page call for "abc" gets r synchronously with no request
        // and empties the slot, so the next call for "abc" fetches.
        if(null!=cachedEntry&&channelId.equalsIgnoreCase(cachedEntry.getKey())) {
            callback1.onSuccess(cachedEntry.getValue());
            cachedEntry = null;
        } else {
            HttpRequestHandler requestHandler = HttpClientFactory.createHandler(ClientType.Volley, ContentServiceResponse.class);
            ContentRequest.Builder builder;
            // Mode 4 takes a start date, replaced by now when missing, and a numeric channel id
            // parsed with DateUtils.parseInteger; every other mode passes the id string and mode
            // as given.
            if(requestMode==4) {
                if(startDate==null) {
                    startDate = new Date();
                }
                builder = new ContentRequest.Builder(client, credentials, DateUtils.parseInteger(channelId), startDate);
            } else {
                builder = new ContentRequest.Builder(client, credentials, channelId, requestMode);
            }
            builder.setFields(fields)
                    .setCheckHistory(checkEntitlement)
                    .setOttProviders(ottProviderIDs);
            try {
                requestHandler.execute(builder.build(), this);
            } catch (Exception e) {
                LogUtil2.log(100,"ContentRepoImpl", "Exception in Request  Client " + e);
                onError(e);
            }
        }
    }

    @Override
    public void cacheContent(RepositoryCallback callback1, String channelId, ContentServiceResponse response) {
        // Overwrites any entry for another channel, then reports success with a null result rather
        // than the response.
        cachedEntry = new CachedEntry(channelId, response);
        if(null!= callback1) {
            callback1.onSuccess(null);
        }
    }

    @Override
    public ContentServiceResponse getCachedContent(String channelId) {
        // Unlike fetchContentPage this only peeks and leaves the entry in place, so a later page
        // call for the same id still consumes it.
        if(null!=cachedEntry&&channelId.equalsIgnoreCase(cachedEntry.getKey())) {
            return cachedEntry.getValue();
        } else {
            return null;
        }
    }

    @Override
    public void onResponse(ClientResponse response) {
        LogUtil2.log(100,TAG,"Content Response success ");
        if (callback != null) callback.onSuccess(((ContentServiceResponse) response.getValue()));
    }

    @Override
    public void onError(Exception e) {
        LogUtil2.log(100,TAG,"Content Response Error "+e.getStackTrace());
        if (callback != null) callback.onFailure(e);
    }

    /**
     * Minimal Map.Entry pairing a channel id with its response, used as the cache slot.
     */
    static class CachedEntry implements Map.Entry {
        private String key;
        private ContentServiceResponse value;

        CachedEntry(String key, ContentServiceResponse value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Replaces the stored value.
         *
         * @param value new value to be stored in this entry
         * @return previous value of the entry
         */
        public ContentServiceResponse replaceValue(ContentServiceResponse value) {
            ContentServiceResponse oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public ContentServiceResponse getValue() {
            return value;
        }

        @Override
        public Object setValue(Object object) {
            // Any value that is not a ContentServiceResponse throws ClassCastException here; the
            // previous value is returned as Map.Entry requires.
            return replaceValue((ContentServiceResponse) object);
        }
    }
}
