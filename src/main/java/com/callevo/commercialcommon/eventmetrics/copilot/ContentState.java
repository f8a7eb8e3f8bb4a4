package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Content id, title, type and category, each reset to "NULL"
 */
public class ContentState {
    private String contentId;
    private String title;
    private String contentType;
    private String category;

    public ContentState() {
        reset();
    }

    /**
     * Resets all four fields to "NULL". The constructor depends on this because the fields have no
     * initializers.
     */
    public void reset() {
        category = "NULL";
        contentType = "NULL";
        title = "NULL";
        contentId = "NULL";
    }
}
