// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): a POST with a text body.
package com.mycomm.YesHttp.core;

/**
 * POST whose body is {@link #getBody()} (JSON unless the headers say otherwise).
 */
public class PostRequest extends HttpRequest {

    public PostRequest(String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger logger, short protocol) {
        super(HttpMethod.POST, url, listener, errorListener, logger, protocol);
    }

    public PostRequest(String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger logger) {
        super(HttpMethod.POST, url, listener, errorListener, logger, (short) 2);
    }
}
