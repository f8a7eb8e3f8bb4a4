/*
 * Static helpers that report SIM readiness and reach plugins through the PluginManagerProvider
 * singleton.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device and plugin helpers.
 */
public class HaloXUtils {

    /**
     * Whether a SIM is in the device and ready.
     */
    public static boolean isSIMReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service yields a null manager and counts as not ready.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The first call builds the singleton, which loads and installs the plugins.
     */
    public static boolean isPluginAvaiable(Context context, String pluginId) {
        return PluginManagerProvider.getInstance(context).isPluginAvailable(pluginId);
    }

    public static void invokePlugin(Context context, String pluginId, String param, Object data) {
        PluginManagerProvider.getInstance(context).invokePlugin(context, pluginId, param, data);
    }
}
