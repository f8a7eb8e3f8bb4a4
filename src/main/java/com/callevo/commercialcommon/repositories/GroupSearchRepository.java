package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.lib.net.WSCredentials;

import java.util.Collection;

public interface GroupSearchRepository {


    /**
    * Same as {@link GroupSearchRepository#searchGroups(String, WSCredentials, boolean, boolean, boolean, Collection, boolean, String, boolean, RepositoryCallback)} with sortChannels set to true.
    */
    void searchGroups(String query, WSCredentials credentials, boolean includeAdult, boolean includeOnDemand, boolean includeOnLater,
                      Collection ottProviders, boolean bypassLocalCache, String sortColumn, RepositoryCallback callback1);

    /**
     * Runs a group search, and the result or failure reaches callback1.
     */
    void searchGroups(String query, WSCredentials credentials, boolean includeAdult, boolean includeOnDemand, boolean includeOnLater,
                      Collection ottProviders, boolean bypassLocalCache, String sortColumn, boolean sortChannels, RepositoryCallback callback1);

    /**
     * Cancellation goes through a shared queue tag, so it can reach requests from any instance.
     */
    void cancelRequests();

}
