package com.att.astb.lib.util;

import android.util.Log;

import com.att.astb.lib.constants.IntentConstants;

/**
 * Logging of the SDK: every message goes to logcat under the SDK tag, and to the log file on
 * external storage when that file log is switched on (see SdkUtils.logIfEnabled).
 */
public abstract class LogUtil {

    public static void LogMe(String msg) {
        if (msg == null) {
            return;
        }
        Log.d(IntentConstants.logtag, msg);
        SdkUtils.logIfEnabled(msg);
    }

    public static void logException(String msg, Throwable error) {
        Log.e(IntentConstants.logtag, msg, error);
        SdkUtils.logIfEnabled(msg + " : " + error);
    }
}
