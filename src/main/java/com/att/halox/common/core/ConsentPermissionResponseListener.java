package com.att.halox.common.core;

/**
 * Receives the outcome of a consent permission: the response headers or the body text.
 */
public interface ConsentPermissionResponseListener {
    void onSuccess(Object response);

    void onFailed(String error);
}
