/*
 * Holds a fixed map of four integer keys to short channel names, plus running, active, paused and
 * dispatched flags that reset clears.
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

import java.util.HashMap;
import java.util.Map;

/**
 * Premium channel names and state flags. This data structure is not thread-safe
 */
public class ChannelFlags {
    private boolean loaded;
    private Map<Integer, String> channelNames = new HashMap<Integer, String>();
    /**
     * These four flags are static, so constructing or resetting any ChannelFlags clears them for
     * every instance.
     */
    private static boolean running;
    private static boolean active;
    private static boolean paused;
    private static boolean dispatched;
    private String channelKey = "Null|Null|Null|Null";

    /**
     * Default constructor
     */
    public ChannelFlags()  {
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
