// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the request error.
package com.mycomm.YesHttp.core;

/**
 * Failure of a request. The message is the error body the server sent, or the cause's text.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
