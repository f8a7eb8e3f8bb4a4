package com.callevo.commercialcommon.SponsoredData.Heartbeat;

import android.content.Context;

/**
 * Each scheduler owns one HeartbeatSession. Both start methods reschedule its timers. suspend only
 * sets a flag that the next response reads.
 */
public class HeartbeatScheduler {

    private HeartbeatSession session;

    public HeartbeatScheduler(Context context) {
        session = new HeartbeatSession(context);
    }

    /**
     * Suspend heartbeat session.
     */
    public void suspend() {
        session.suspend();
    }

    /**
     * Start or resume sponsored session.
     *
     * @param heartbeatType Heartbeat type.
     */
    public void start(int heartbeatType) {
        session.startHeartbeat(heartbeatType, null);
    }

    /***
     * Start or resume sponsored media on MOG session
     *
     * @param heartbeatType Heartbeat type.
     * @param sessionId     Session ID for MOG.
     */
    public void startWithSession(int heartbeatType, String sessionId) {
        session.startHeartbeat(heartbeatType, sessionId);
    }
}
