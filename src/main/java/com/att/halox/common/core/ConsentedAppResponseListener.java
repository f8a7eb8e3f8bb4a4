package com.att.halox.common.core;

/**
 * Receives the consented app list as raw text.
 */
public interface ConsentedAppResponseListener {
    void onSuccess(String response);

    void onFailed(String error);
}
