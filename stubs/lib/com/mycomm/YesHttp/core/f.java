// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): a POST with a text body.
package com.mycomm.YesHttp.core;

/**
 * POST whose body is {@link #s()} (JSON unless the headers say otherwise).
 */
public class f extends m {

    public f(String url, k listener, j errorListener, h.b logger, short protocol) {
        super(e.POST, url, listener, errorListener, logger, protocol);
    }

    public f(String url, k listener, j errorListener, h.b logger) {
        super(e.POST, url, listener, errorListener, logger, (short) 2);
    }
}
