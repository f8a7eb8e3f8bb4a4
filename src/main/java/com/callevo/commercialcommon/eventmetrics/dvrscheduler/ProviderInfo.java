/*
 * Holds provider, zone and region; reset sets provider to "ap", zone to "Null" and region to
 * empty.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Stores state information about the current provider
 */
public class ProviderInfo {
    private String provider;
    private String zone;
    private String region;

    public ProviderInfo() {
        reset();
    }

    public void reset() {
        provider = "ap";
        region = "";
        zone = "Null";
    }
}
