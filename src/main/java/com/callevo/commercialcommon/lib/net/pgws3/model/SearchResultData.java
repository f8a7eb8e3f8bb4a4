/*
 * Plain mutable holder for a single search hit, read and written only through paired getters and
 * setters, with no validation or other logic.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class to represent a search result.
 */

public class SearchResultData {
    private boolean topMatch;
    private int matchStart;
    private int matchLength;
    /**
     * Null until setEntity is called. The getter returns this same list rather than a copy.
     */
    private List<EntityData> entity;
    private String id;
    private String content;
    private int kind;
    /**
     * Starts as an empty raw HashMap, so getSearchResult returns a usable map on a fresh instance.
     * Because the type is raw, its keys and values are unchecked Objects.
     */
    private Map searchResult = new HashMap();

    public Map getSearchResult() {
        return searchResult;
    }
    /**
     * Replaces the map reference outright. Passing null makes getSearchResult return null
     * afterwards.
     */
    public void setSearchResult(Map searchResult) {
        this.searchResult = searchResult;
    }
    public boolean isTopMatch() {
        return topMatch;
    }

    public void setTopMatch(boolean topMatch) {
        this.topMatch = topMatch;
    }

    public int getMatchStart() {
        return matchStart;
    }

    public void setMatchStart(int matchStart) {
        this.matchStart = matchStart;
    }

    public int getMatchLength() {
        return matchLength;
    }

    public void setMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    public List<EntityData> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityData> entity) {
        this.entity = entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
