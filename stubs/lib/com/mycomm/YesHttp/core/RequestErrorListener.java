// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the error listener.
package com.mycomm.YesHttp.core;

/**
 * Gets the failure of a request: an error status (message = error body) or an I/O failure.
 */
public interface RequestErrorListener {
    void onRequestError(RequestError error);
}
