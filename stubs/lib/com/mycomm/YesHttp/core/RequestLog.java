// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the logger holder.
package com.mycomm.YesHttp.core;

/**
 * Holds the logger type that every request is given.
 */
public final class RequestLog {

    private RequestLog() {
    }

    /**
     * Logger of the requests: a info, b error, c verbose, d debug, e warning.
     */
    public interface Logger {
        void a(String msg);

        void b(String msg);

        void c(String msg);

        void d(String msg);

        void e(String msg);
    }
}
