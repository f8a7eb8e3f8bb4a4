package com.att.astb.lib.comm.util.handler;

/**
 * Listener with a single no-argument registration notification.
 */
public interface RegisterListener {
    void onRegister();
}
