/*
 * Holds polling target, etag, retry and active values, plus class-wide refresh settings.
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

import java.util.concurrent.TimeUnit;

/**
 * An object that tracks polling params
 */
public class PollingConfig {
    private String url = "";
    private String etag = "";
    private String lastValue = "";
    private int retryCount = -1;
    private boolean active = false;
    /**
     * 600 seconds converts to 600000 ms. refreshSeconds holds the same figure as text and is not
     * updated if this changes.
     */
    public static long refreshIntervalMillis = TimeUnit.MILLISECONDS.convert(600, TimeUnit.SECONDS);
    public static String refreshSeconds = "600";
}
