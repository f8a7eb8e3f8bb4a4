package com.callevo.commercialcommon.eventmetrics.copilot;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of entries with a one-day lifetime value
 */
public class ExpiringCache {

    private Map entries = new HashMap();
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in int before it is widened to long.
     */
    private final long ttlMillis = (1000 * 60 * 60 * 24); //1-day
}
