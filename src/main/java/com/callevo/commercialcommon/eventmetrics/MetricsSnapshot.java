package com.callevo.commercialcommon.eventmetrics;

/**
 * Holds three metrics event values, each reset to "NULL"
 */
public class MetricsSnapshot {

    private String eventSource;
    private String eventLabel;
    private String eventCode;

    public MetricsSnapshot() {
        reset();
    }

    /**
     * Sets all three values back to the text "NULL"; the constructor uses this for its initial
     * state.
     */
    public void reset() {
        eventSource = "NULL";
        eventLabel = "NULL";
        eventCode = "NULL";
    }
}
