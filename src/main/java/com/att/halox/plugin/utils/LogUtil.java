package com.att.halox.plugin.utils;

import com.att.halox.common.utils.LogUtils;

/**
 * Log output of the EAP-AKA plugin, sent to the library's logger.
 */
public class LogUtil {

    private static final String TAG = "HaloXPlugin";

    public static void LogMe(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
