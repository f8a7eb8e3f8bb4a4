package com.att.halox.common.core;

/**
 * Receives the outcome of a device information update.
 */
public interface UpdateInfoApiListener {
    void onSuccess();

    void onFailure(String error);
}
