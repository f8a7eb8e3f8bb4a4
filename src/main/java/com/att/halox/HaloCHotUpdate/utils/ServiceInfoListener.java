package com.att.halox.HaloCHotUpdate.utils;

/**
 * Receives the user's services as the raw response text, or that the request failed.
 */
public interface ServiceInfoListener {

    void onResponse(String serviceInfo);

    void onFailure();
}
