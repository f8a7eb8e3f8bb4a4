/*
 * Holds a selection id and label, both empty strings after construction or reset.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Captures current selected item metadata
 */
public class SelectionState {
    private String selectionId;
    private String selectionLabel;

    public SelectionState() {
        reset();
    }

    public void reset() {
        selectionLabel = "";
        selectionId = "";
    }
}
