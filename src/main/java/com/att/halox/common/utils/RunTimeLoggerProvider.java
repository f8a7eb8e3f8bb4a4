/*
 * Sends runtime log lines to the "SDLogWriter" plugin through PluginManagerProvider; every level
 * funnels into d, so levels are not distinguished.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.XEnv;
import com.mycomm.itool.ToolUtils;

public class RunTimeLoggerProvider {
    private static final String pluginID = "SDLogWriter";


    public static void d(Context context, final String tag, final String logMsg) {

        // A null context, empty tag or empty message drops the call without sending anything.
        if (context != null
                && !ToolUtils.isEmpty(tag)
                && !ToolUtils.isEmpty(logMsg)) {
            // Nothing is sent when HaloXCommonCore.xEnv is PROD.
            if (XEnv.PROD.equals(HaloXCommonCore.xEnv)) {
                return;
            }
            PluginManagerProvider.getInstance(context).invokePlugin(context, pluginID, tag, logMsg);
        }

    }


    public static void e(Context context, final String tag, final String logMsg) {
        d(context,tag,logMsg);
    }


    public static void i(Context context, final String tag, final String logMsg) {
        d(context,tag,logMsg);
    }


    public static void v(Context context, final String tag, final String logMsg) {
        d(context,tag,logMsg);
    }

    public static void w(Context context, final String tag, final String logMsg) {
        d(context,tag,logMsg);
    }
}
