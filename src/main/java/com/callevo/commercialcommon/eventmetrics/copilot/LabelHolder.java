package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Holds a single label value
 */
public class LabelHolder {
    /**
     * Defaults to "L" rather than the "NULL" text used by the other holders.
     */
    private String label = "L";
}
