/*
 * Forwards each log level to HaloXCommonCore.xLogger, prefixing every message with the fixed text
 * "in HaloXCommon-1.0.95,".
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;

public class LogUtils {

    public static void d(final String aClass, final String logMsg) {
        // When no logger has been assigned the message is dropped silently, so logging before
        // setup is a no-op rather than an error.
        if (HaloXCommonCore.xLogger != null) HaloXCommonCore.xLogger.d(aClass, "in HaloXCommon-1.0.95," + logMsg);
    }

    public static void e(final String aClass, final String logMsg) {
        if (HaloXCommonCore.xLogger != null) HaloXCommonCore.xLogger.e(aClass, "in HaloXCommon-1.0.95," + logMsg);
    }

    public static void i(final String aClass, final String logMsg) {
        if (HaloXCommonCore.xLogger != null) HaloXCommonCore.xLogger.i(aClass, "in HaloXCommon-1.0.95," + logMsg);
    }

    public static void v(final String aClass, final String logMsg) {
        if (HaloXCommonCore.xLogger != null) HaloXCommonCore.xLogger.v(aClass, "in HaloXCommon-1.0.95," + logMsg);
    }

    public static void w(final String aClass, final String logMsg) {
        if (HaloXCommonCore.xLogger != null) HaloXCommonCore.xLogger.w(aClass, "in HaloXCommon-1.0.95," + logMsg);
    }
}
