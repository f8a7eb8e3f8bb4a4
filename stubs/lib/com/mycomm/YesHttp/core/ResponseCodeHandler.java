// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the response code handler.
package com.mycomm.YesHttp.core;

import java.net.URLConnection;

/**
 * Sees the status code (and the connection, for its headers) of every response before the listeners.
 */
public interface ResponseCodeHandler {
    void onResponseCode(URLConnection httpConnection, int responseCode);
}
