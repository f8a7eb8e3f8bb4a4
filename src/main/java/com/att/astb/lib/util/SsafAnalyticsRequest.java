/*
 * Analytics POST whose body is the caller's string, taken unchanged from the task when getBody is
 * called; its headers are those PostRequest provides.
 */
package com.att.astb.lib.util;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog.Logger;
import com.mycomm.YesHttp.core.ResponseListener;

class SsafAnalyticsRequest extends PostRequest {
    final SsafAnalyticsTask task;

    SsafAnalyticsRequest(SsafAnalyticsTask task, String url, ResponseListener responseListener, RequestErrorListener errorListener, Logger yesLogger, short logRequestprovider) {
        super(url, responseListener, errorListener, yesLogger, logRequestprovider);
        this.task = task;
    }

    public String getBody() {
        return task.body;
    }
}
