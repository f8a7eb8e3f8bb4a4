package com.att.astb.lib.util;

/**
 * Callback for delivering a result or an error.
 */
public interface ResultCallback {
    public void onSuccess(String result);
    /**
     * error is an untyped Object, so receivers must check its type before use.
     */
    public void onError(Object error);
}
