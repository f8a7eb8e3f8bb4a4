package com.att.halox.common.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.att.halox.common.pluginBoss.brv.HaloXBradcastHandler;

/**
 * Receives the broadcasts of the other apps of the sign-in family (LoadSessionHandler sends its
 * sessions here) and hands them to HaloXBradcastHandler.
 */
public class HaloXCommonDefaultBrdRcv extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HaloXBradcastHandler.getHaloXBradcastHandlerInstance().onHandle(context, intent);
    }
}
