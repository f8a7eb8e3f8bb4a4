package com.att.astb.lib.comm.util.handler;

/**
 * Two-way callback: failure gets an untyped object, success gets a string.
 */
public interface ResponseCallback {
    void onFailed(Object obj);

    void onSuccess(String str);
}
