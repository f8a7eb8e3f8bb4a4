/*
 * Sends Log.d messages only for levels switched on in a table that is filled once at class load,
 * so later LogConfig changes are ignored. An unlisted level, such as 300, reads as false.
 */
package com.callevo.commercialcommon.lib.util.log;

import android.util.Log;
import android.util.SparseBooleanArray;

public abstract class LogUtil2 {

  private static SparseBooleanArray enabledLevels = new SparseBooleanArray();

  // level 100 follows the verbose flag, level 200 the trace flag
  static {
    enabledLevels.put(100, LogConfig.verbose);
    enabledLevels.put(200, LogConfig.traceEnabled);
  }

  public static void log(int level, String tag, String msg) {
    if (enabledLevels.get(level)) {
      msg = addLineNumber(msg);
      Log.d(tag, msg);
    }
  }

  private static String addLineNumber(String msg) {
    return getCallerLine() + msg;
  }

  private static String getCallerLine() {
    // Reads a fixed stack depth of 5, so adding or removing a call between log and here shifts
    // which frame's line is printed.
    return Thread.currentThread().getStackTrace()[5].getLineNumber() + ": ";
  }

}
