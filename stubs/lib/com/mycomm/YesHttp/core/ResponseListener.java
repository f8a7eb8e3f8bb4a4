// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the success listener.
package com.mycomm.YesHttp.core;

/**
 * Gets the body of a response whose status is 2xx (or a 3xx that no response code handler took).
 */
public interface ResponseListener {
    void responseMe(String response);
}
