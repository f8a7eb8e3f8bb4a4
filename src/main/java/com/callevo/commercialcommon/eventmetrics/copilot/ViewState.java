package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * View, section and screen names, each reset to "NULL"
 */
public class ViewState {
    private String viewName;
    private String sectionName;
    private String screenName;

    public ViewState() {
        reset();
    }

    /**
     * Restores all three names to the text "NULL"; the constructor calls this for initial values.
     */
    public void reset() {
        viewName = "NULL";
        sectionName = "NULL";
        screenName = "NULL";
    }
}
