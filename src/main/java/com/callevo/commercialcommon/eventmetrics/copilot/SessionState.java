package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * Device, user and session ids, each reset to "NULL"
 */
public class SessionState {
    private String deviceId;
    private String userId;
    private String sessionId;

    public SessionState() {
        reset();
    }

    /**
     * Each id resets to the text "NULL", not to a null reference.
     */
    public void reset() {
        deviceId = "NULL";
        userId = "NULL";
        sessionId = "NULL";
    }
}
