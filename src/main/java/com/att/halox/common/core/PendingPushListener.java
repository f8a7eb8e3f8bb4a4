package com.att.halox.common.core;

/**
 * Receives the pending push as raw text.
 */
public interface PendingPushListener {
    void onSuccess(String response);

    void onFailure(String error);
}
