// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): a tagged logger.
package com.mycomm.IProtocol.log;

/**
 * A logger with the five Android levels.
 */
public interface UniversalLogSupporter {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
