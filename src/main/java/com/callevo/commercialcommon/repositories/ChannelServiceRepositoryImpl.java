/*
 * Loads channels through a Volley handler typed to ChannelServiceResponse: each fetch saves its
 * callback in a field, builds a ChannelRequest and executes it with this instance as the response
 * callback. onResponse and onError forward the cast result or the exception to whichever callback
 * was saved last. The short fetchChannels overload delegates with an empty id list, and the filter
 * variant builds its request from the CacheData instead of OTT ids.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.HttpRequestHandler;
import com.callevo.commercialcommon.httpclients.clients.CacheData;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.requests.ChannelRequest;
import com.callevo.commercialcommon.httpclients.requests.RequestParams;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ChannelServiceRepositoryImpl implements ChannelServiceRepository, ResponseCallback {

    RepositoryCallback callback;

    static ChannelServiceRepositoryImpl create(){
        ChannelServiceRepositoryImpl repo = new ChannelServiceRepositoryImpl();
        return repo;
    }

    /**
     * The private constructor leaves the static create as the only way to obtain an instance.
     */
    private ChannelServiceRepositoryImpl(){}

    @Override
    public void fetchChannels(int includeOtt, WSCredentials credentials, RequestParams params, String fields, RepositoryCallback callback1,
                              Collection ottIDs) {
        callback = callback1;
        HttpRequestHandler client = HttpClientFactory.createHandler(ClientType.Volley, ChannelServiceResponse.class);
        ChannelRequest.Builder builder = new ChannelRequest.Builder(includeOtt, credentials, params);
        builder.setFields(fields);
        builder.setOttIds(ottIDs);
        // A failure thrown while building or executing the request reaches the callback as
        // onFailure rather than propagating.
        try {
            client.execute(builder.build(), this);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void fetchChannels(int includeOtt, WSCredentials credentials, RequestParams params, String fields, RepositoryCallback callback1) {
        // An empty list goes to setOttIds, so the builder receives an empty collection rather than
        // null.
        List<String> ottIDs = new ArrayList<>();
        fetchChannels(includeOtt, credentials, params, fields, callback1, ottIDs);
    }

    @Override
    public void fetchChannelsWithFilter(int includeOtt, WSCredentials credentials, RequestParams params, String fields, RepositoryCallback callback1, CacheData filter) {
        callback = callback1;
        HttpRequestHandler client = HttpClientFactory.createHandler(ClientType.Volley, ChannelServiceResponse.class);
        ChannelRequest.Builder builder = new ChannelRequest.Builder(includeOtt, credentials, params, filter);
        builder.setFields(fields);
        try {
            client.execute(builder.build(), this);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onResponse(ClientResponse response) {

        // Casts to ChannelServiceResponse, the class the handler was created with.
        if (callback != null) callback.onSuccess(((ChannelServiceResponse) response.getValue()));
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) callback.onFailure(e);
    }
}
