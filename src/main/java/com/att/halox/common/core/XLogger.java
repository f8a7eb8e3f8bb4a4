package com.att.halox.common.core;

/**
 * The app's logger, handed in through XConfig.ConfigXLogger.
 */
public interface XLogger {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
