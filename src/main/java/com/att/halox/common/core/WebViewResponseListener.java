package com.att.halox.common.core;

/**
 * Receives what a sign-in page or push acknowledgement answered; a failure carries the error text
 * or object.
 */
public interface WebViewResponseListener {
    void onSuccess(String response);

    void onFailure(Object error);
}
