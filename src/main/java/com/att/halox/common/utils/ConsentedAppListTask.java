/*
 * Fetches the list of apps that have been granted consent. execute builds a
 * ConsentedAppListRequest for the environment's list endpoint, passing itself so the request can
 * read accessToken. The body text goes straight to the listener's onSuccess.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class ConsentedAppListTask implements Task {
    final ConsentedAppResponseListener listener;
    /**
     * ConsentedAppListRequest reads this when it builds its headers.
     */
    final String accessToken;

    ConsentedAppListTask(ConsentedAppResponseListener listener, String accessToken) {
        this.listener = listener;
        this.accessToken = accessToken;

    }
    @Override
    public void execute() {
        String endUrl = EnvSelector.endPoint.EndPoint4ConsentedAppList();
        HttpRequest request = new ConsentedAppListRequest(this, HttpMethod.GET,
                endUrl, new TextResponseListener()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
                HaloXCommonCore.yeslog.debug(">>> Consented Permission responseMe(): " + jsonResponse);
                listener.onSuccess(jsonResponse);
            }
        }, new RequestErrorListener()
        {
            @Override
            public void onRequestError( RequestError volleyError_ ) {
                HaloXCommonCore.yeslog.debug(">>> Consented app Permission responseMe(): " + volleyError_);
                // The error's message is passed as is, so onFailed can receive null.
                listener.onFailed(volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        HttpRequestQueue.getInstance().add( request );
    }

}
