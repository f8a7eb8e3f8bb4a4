package com.att.astb.lib.util;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.n;
import com.mycomm.YesHttp.core.o;
import com.mycomm.YesHttp.core.p;

/**
 * One analytics send. Success and failure are only logged; the caller gets no result, and this
 * class never retries.
 */
final class SsafAnalyticsTask implements Task {

    final String url;
    final String body;

    SsafAnalyticsTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void execute() {
        o.g().a(new SsafAnalyticsRequest(this, url, new n() {
            public void responseMe(String msg) {
                LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest Success.");
            }
        }, new j() {
            public void a(p volleyError) {
                LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest Failed - " + volleyError.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2));
    }
}
