/*
 * Holds a list of keyword search results with a plain getter and setter on the headers-aware
 * response base.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.SearchResultData;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.List;

public class KeywordSearchResponse extends HeadersAwareResponse
{
    private List<SearchResultData> searchResult;

    public List<SearchResultData> getSearchResult()
    {
        return searchResult;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setSearchResult(List<SearchResultData> searchResult)
    {
        this.searchResult = searchResult;
    }
}
