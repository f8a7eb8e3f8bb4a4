package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * A recording identifier with an enabled flag
 */
public class RecordingState {
    private String recordingId;
    private boolean enabled;

    public RecordingState() {
        reset();
    }

    /**
     * After reset the flag is true and the id is empty text.
     */
    public void reset() {
        recordingId = "";
        enabled = true;
    }
}
