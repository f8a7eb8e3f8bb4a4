/*
 * Creates the PluginManagerProvider instance at startup only when the build's make_Release equals
 * DROID_SMART_DEVICE; other release types do nothing.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.mycomm.itool.listener.T.InitListener;

public class PluginManagerInitializer implements InitListener {

    public void onInit(final Context ctx) {
        LogUtils.d(PluginManagerInitializer.class.getSimpleName(), "in PluginManagerInitializer !");

        if (ReleaseID.DROID_SMART_DEVICE.equals(SdkConfiguration.make_Release)) {
            PluginManagerProvider.getInstance(ctx);
        }
    }

    @Override
    public void onInit(final Object ctx) {
        // Casts to Context, so a non-Context argument throws ClassCastException.
        onInit((Context) ctx);
    }
}
