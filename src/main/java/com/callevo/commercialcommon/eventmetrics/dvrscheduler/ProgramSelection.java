/*
 * Holds a selected program's ids, title, and start and end times as strings, all empty after
 * reset.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * A selected program's identifiers and display info
 */
public class ProgramSelection {
    private String programId;
    private String seriesId;
    private String title;
    private String startTime;
    private String endTime;

    public ProgramSelection() {
        reset();
    }

    public void reset() {
        endTime = "";
        startTime = "";
        title = "";
        programId = "";
        // Set through the public setter, the only method that lets outside code change a field
        // here.
        setSeriesId("");
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
