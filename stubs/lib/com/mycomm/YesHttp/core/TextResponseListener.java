// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the text listener.
package com.mycomm.YesHttp.core;

/**
 * Success listener that gets the response body as text.
 */
public abstract class TextResponseListener implements ResponseListener {
}
