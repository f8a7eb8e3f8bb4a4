// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): the HTTP methods.
package com.mycomm.YesHttp.core;

/**
 * HTTP method of a request {@link HttpRequest}.
 */
public enum HttpMethod {
    GET, POST, PUT
}
