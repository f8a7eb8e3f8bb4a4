package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Stream, media and player ids, each reset to "NULL"
 */
public class PlaybackState {
    private String streamId;
    private String mediaId;
    private String playerId;

    public PlaybackState() {
        reset();
    }

    /**
     * Each id resets to the text "NULL", not to a null reference.
     */
    public void reset() {
        streamId = "NULL";
        mediaId = "NULL";
        playerId = "NULL";
    }
}
