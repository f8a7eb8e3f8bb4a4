/*
 * Holds a search term, category and source; reset leaves term and category empty but sets source
 * to "NULL".
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Search term, category and source values
 */
public class SearchState {
    private String term;
    private String category;
    private String source;

    public SearchState() {
        reset();
    }

    public void reset() {
        term = "";
        category = "";
        source = "NULL";
    }
}
