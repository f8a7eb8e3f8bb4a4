/*
 * Holds the same four integer-keyed channel names as ChannelFlags, plus its own running, active,
 * paused and dispatched flags, which reset clears.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider channel registry. This data structure is not thread-safe
 */
public class ChannelRegistry {
    private boolean loaded;
    private Map<Integer, String> channelNames = new HashMap<>();
    /**
     * Static, so every ChannelRegistry instance shares these flags, and any constructor call or
     * reset clears them for all.
     */
    private static boolean running;
    private static boolean active;
    private static boolean paused;
    private static boolean dispatched;
    private String channelKey = "";

    /**
     * Default constructor
     */
    public ChannelRegistry() {
        channelNames.put(173011493, "HBO");
        channelNames.put(1065033457, "SHO");
        channelNames.put(1223320141, "MAX");
        channelNames.put(1913073572, "STZ");

        reset();
    }

    public void reset() {
        running = false;
        active = false;
        paused = false;
        dispatched = false;
        loaded = true;
    }
}
