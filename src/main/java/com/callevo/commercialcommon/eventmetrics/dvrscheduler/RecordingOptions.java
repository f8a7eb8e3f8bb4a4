/*
 * Holds recording option values and flags, which the constructor gives defaults.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Stores options and flags related to recording operations
 */
public class RecordingOptions {
    private String key;
    private String label;
    private String source;
    private int priority = -1;
    private int count;
    private boolean visible;
    private boolean active;
    private boolean locked;
    private boolean pending;
    private boolean dirty;

    public RecordingOptions() {
        resetFlags();
        label = "";
        source = "";
        key = "";
        count = -1;
        visible = false;
    }

    /**
     * Leaves visible, priority, count and the string fields untouched; the constructor sets those
     * itself, with count and priority starting at -1.
     */
    public void resetFlags() {
        active = false;
        locked = false;
        pending = false;
        dirty = false;
    }
}
