package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Id, name and note values of a schedule draft
 */
public class ScheduleDraft {
    private String draftId;
    private String draftName;
    private String draftNote;

    public ScheduleDraft() {
        reset();
    }

    /**
     * All three values reset to empty text; construction goes through the same path.
     */
    public void reset() {
        draftNote = "";
        draftName = "";
        draftId = "";
    }
}
