package com.att.astb.lib.util;

import com.mycomm.YesHttp.core.f;
import com.mycomm.YesHttp.core.h.b;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;

/**
 * Sends the task's body exactly as the caller supplied it. No headers are added here.
 */
class SsafAnalyticsRequest extends f {
    final SsafAnalyticsTask task;

    SsafAnalyticsRequest(SsafAnalyticsTask task, String url, k responseListener, j errorListener, b yesLogger, short logRequestprovider) {
        super(url, responseListener, errorListener, yesLogger, logRequestprovider);
        this.task = task;
    }

    public String s() {
        return task.body;
    }
}
