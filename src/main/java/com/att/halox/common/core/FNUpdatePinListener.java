package com.att.halox.common.core;

/**
 * Receives the outcome of a PIN update; a failure carries the status code or the transport error.
 */
public interface FNUpdatePinListener {
    void onSuccess();

    void onFailed(Object error);
}
