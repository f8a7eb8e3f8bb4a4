package com.att.halox.common.core;

/**
 * Receives the answer, or the error text, of a device registration.
 */
public interface RegisterSFDeviceListener {
    void onComplete(String response);
}
