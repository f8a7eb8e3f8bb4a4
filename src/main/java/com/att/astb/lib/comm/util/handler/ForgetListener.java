package com.att.astb.lib.comm.util.handler;

/**
 * Listener called with an int forgotType and an untyped payload.
 */
public interface ForgetListener {
    void onForget(int forgotType, Object obj);
}
