/*
 * Runs guide searches through a Volley handler typed to GroupSearchData. Both searchGroups
 * overloads end in the longer one, which saves the callback, builds a GuideSearchRequest with
 * channel search always on and executes it with this instance as the response callback; onResponse
 * and onError forward to the last saved callback.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.HttpRequestHandler;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.clients.VolleyClient;
import com.callevo.commercialcommon.httpclients.requests.GuideSearchRequest;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;

import java.util.Collection;

class GroupSearchRepositoryImpl implements GroupSearchRepository, ResponseCallback {

    RepositoryCallback callback;

    static GroupSearchRepositoryImpl create(){
        return new GroupSearchRepositoryImpl();
    }

    private GroupSearchRepositoryImpl(){}

    @Override
    public void cancelRequests() {
        // Cancels everything tagged ContentSearchRequest on the queue from the static
        // VolleyClient.getRequestQueue, whichever instance queued it.
        VolleyClient.getRequestQueue().cancelAll("ContentSearchRequest");
    }

    @Override
    public void searchGroups(String prefix, WSCredentials credentials, boolean includeAdult, boolean includeOnDemand,
                             boolean includeOnLater, Collection ottProviders, boolean bypassLocalCache, String orderBy,
                             RepositoryCallback callback1) {
        searchGroups(prefix, credentials, includeAdult, includeOnDemand, includeOnLater, ottProviders, bypassLocalCache, orderBy, true, callback1);
    }

    @Override
    public void searchGroups(String prefix, WSCredentials credentials, boolean includeAdult, boolean includeOnDemand, boolean includeOnLater,
                             Collection ottProviders, boolean bypassLocalCache, String orderBy, boolean sortChannels,
                             RepositoryCallback callback1) {
        this.callback = callback1;
        HttpRequestHandler handler = HttpClientFactory.createHandler(ClientType.Volley, GroupSearchData.class);
        GuideSearchRequest.Builder builder = new GuideSearchRequest.Builder(prefix, credentials, includeAdult, includeOnDemand,
                includeOnLater, bypassLocalCache, orderBy);
        builder.setOttProviders(ottProviders);
        // sortChannels is sent as the builder's folder-series option, so the short overload, which
        // passes true, turns folder series on.
        builder.setFolderSeries(sortChannels);
        builder.setChannelSearch(Boolean.TRUE);
        try {
            handler.execute(builder.build(), this);
        } catch (Exception e) {
            // Exceptions from building or executing the request become onFailure on the saved
            // callback.
            onError(e);
        }
    }


    @Override
    public void onResponse(ClientResponse response) {

        // Casts to GroupSearchData, the class the handler was created with; the result is dropped
        // when no callback is set.
        if (callback != null) callback.onSuccess(((GroupSearchData) response.getValue()));
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) callback.onFailure(e);
    }
}
