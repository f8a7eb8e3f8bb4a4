package com.att.halox.common.pluginBoss.brv;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a broadcast another app of the sign-in family sent to this one.
 */
public interface BroadcastHandler {
    void onHandle(Context context, Intent intent);
}
