/*
 * Holds a page name and id; reset sets both to empty strings rather than "NULL".
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Page name and id values
 */
public class NavigationState {
    private String pageName;
    private String pageId;

    public NavigationState() {
        reset();
    }

    public void reset() {
        pageName = "";
        pageId = "";
    }
}
