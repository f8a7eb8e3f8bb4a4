// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the logger holder.
package com.mycomm.YesHttp.core;

/**
 * Holds the logger type that every request is given.
 */
public final class RequestLog {

    private RequestLog() {
    }

    /**
     * Logger of the requests, one method per level.
     */
    public interface Logger {
        void info(String msg);

        void error(String msg);

        void verbose(String msg);

        void debug(String msg);

        void warn(String msg);
    }
}
