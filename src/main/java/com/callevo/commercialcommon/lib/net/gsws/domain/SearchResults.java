/*
 * Holds one parsed search reply: the list of result items and a status object. The results list
 * starts empty, so getResults returns a list rather than null until setResults replaces it, and
 * getStatus and getStatusInfo return the same status reference, which is null until setStatus is
 * called.
 */
package com.callevo.commercialcommon.lib.net.gsws.domain;

import com.callevo.commercialcommon.lib.net.gsws.domain.data.SearchResultItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results - POJO class
 */
public class SearchResults {

    private List<SearchResultItem> results = new ArrayList<SearchResultItem>();
    private StatusResponse status;

    public List<SearchResultItem> getResults() {
        return results;
    }

    public StatusResponse getStatus() {
        return status;
    }

    /**
     * The status under the name the suggestion screen reads it by.
     */
    public StatusResponse getStatusInfo() {
        return status;
    }

    public void setResults(List<SearchResultItem> results) {
        this.results = results;
    }

    public void setStatus(StatusResponse status) {
        this.status = status;
    }
}
