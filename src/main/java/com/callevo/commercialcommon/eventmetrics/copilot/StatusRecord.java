package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * A status value with a count
 */
public class StatusRecord {
    /**
     * Starts as the text "NULL", not a null reference, with a count of zero.
     */
    private String status = "NULL";
    private int count = 0;
}
