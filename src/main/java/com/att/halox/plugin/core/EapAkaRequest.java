package com.att.halox.plugin.core;

import java.util.Map;

/**
 * One request of the EAP-AKA exchange: where it goes, its headers and its body.
 */
public interface EapAkaRequest {

    /**
     * The URL of a request.
     */
    final class Url {
        private final String value;

        public Url(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    Url loadUrl();

    void applyHeader(Map<String, String> header);

    /**
     * The body; lastValue is what the step before answered (null for the first request).
     */
    String buildRequestData(String lastValue);
}
