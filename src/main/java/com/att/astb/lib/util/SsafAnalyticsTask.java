/*
 * Sends analytics without reporting back: execute queues an SsafAnalyticsRequest on the shared
 * HttpRequestQueue, and both the response and error listeners only log. No result ever reaches the
 * caller of sendSsafAnalyticsRequest. The url and body are fixed when the task is constructed.
 */
package com.att.astb.lib.util;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

final class SsafAnalyticsTask implements Task {

    final String url;
    final String body;

    SsafAnalyticsTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void execute() {
        HttpRequestQueue.getInstance().add(new SsafAnalyticsRequest(this, url, new TextResponseListener() {
            public void responseMe(String msg) {
                LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest Success.");
            }
        }, new RequestErrorListener() {
            public void onRequestError(RequestError volleyError) {
                LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest Failed - " + volleyError.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2));
    }
}
