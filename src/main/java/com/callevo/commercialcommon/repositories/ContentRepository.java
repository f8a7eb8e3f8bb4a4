/*
 * Contract for fetching content by program ids or as a page for one channel, each with entitlement
 * and OTT options, plus saving and reading back a cached ContentServiceResponse keyed by channel
 * id.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface ContentRepository {

    void fetchContent(String clients, WSCredentials credentials, List programIds, String fields, RepositoryCallback callback1,
                      boolean checkEntitlement, Collection ottIDs);

    void fetchContentPage(String client, WSCredentials wsObject, String channelId, int requestMode, String fields, Date date, RepositoryCallback callback1,
                          boolean checkEntitlement, Collection ottIDs);

    void cacheContent(RepositoryCallback callback1, String channelId, ContentServiceResponse wsObject);

    ContentServiceResponse getCachedContent(String channelId);

}
