/*
 * Contract for loading channels from an int include-OTT flag, credentials, request params and a
 * fields string, optionally narrowed by OTT provider ids or by a CacheData filter, with results
 * delivered to a RepositoryCallback.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.httpclients.clients.CacheData;
import com.callevo.commercialcommon.httpclients.requests.RequestParams;
import com.callevo.commercialcommon.lib.net.WSCredentials;

import java.util.Collection;

public interface ChannelServiceRepository {

    void fetchChannels(int includeOtt, WSCredentials credentials, RequestParams params, String fields,
                       RepositoryCallback callback, Collection ottProviderIDs);

    void fetchChannels(int includeOtt, WSCredentials credentials, RequestParams params, String fields,
                       RepositoryCallback callback);

    void fetchChannelsWithFilter(int includeOtt, WSCredentials credentials, RequestParams params, String fields,
                              RepositoryCallback callback, CacheData filter);

}
