package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * A title with a visibility flag
 */
public class ScheduleState {
    private String title;
    private boolean visible;

    public ScheduleState() {
        reset();
    }

    /**
     * visible resets to true, unlike most flags here, which reset to false.
     */
    public void reset() {
        title = "";
        visible = true;
    }
}
