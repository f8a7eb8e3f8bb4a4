package com.att.halox.plugin.rm;

/**
 * An EAP-AKA request as sent: its URL and body.
 */
class INetRequest {
    private final String url;
    private final String body;

    INetRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    String getUrl() {
        return url;
    }

    String getBody() {
        return body;
    }
}
