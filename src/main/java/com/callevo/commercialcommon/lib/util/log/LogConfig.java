package com.callevo.commercialcommon.lib.util.log;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;

/**
 * Flags that enable the log levels used by {@link LogUtil2}.
 */
public abstract class LogConfig {

  /**
   * LogUtil2 copies these flags once in its static block. Changing them afterwards does not change
   * its enabled levels.
   */
  public static boolean verbose, traceEnabled;
  public static final boolean debugBuild = DataRestrictionPolicyHolder.isEnabled();
  static {
    verbose = debugBuild;
    traceEnabled = false;
  }

}
