package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.e;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.m;
import com.mycomm.YesHttp.core.n;
import com.mycomm.YesHttp.core.o;
import com.mycomm.YesHttp.core.p;

/**
 * Fetches the consented app list and hands the raw body text to the listener without parsing it.
 */
class ConsentedAppListTask implements Task {
    final ConsentedAppResponseListener listener;
    final String accessToken;

    ConsentedAppListTask(ConsentedAppResponseListener listener, String accessToken) {
        this.listener = listener;
        this.accessToken = accessToken;

    }
    @Override
    public void execute() {
        String endUrl = EnvSelector.endPoint.EndPoint4ConsentedAppList();
        m request = new ConsentedAppListRequest(this, e.GET,
                endUrl, new n()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
                HaloXCommonCore.yeslog.d(">>> Consented Permission responseMe(): " + jsonResponse);
                listener.onSuccess(jsonResponse);
            }
        }, new j()
        {
            @Override
            public void a( p volleyError_ ) {
                // Every error is logged and forwarded as its message, which may be null.
                HaloXCommonCore.yeslog.d(">>> Consented app Permission responseMe(): " + volleyError_);
                listener.onFailed(volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        o.g().a( request );
    }

}
