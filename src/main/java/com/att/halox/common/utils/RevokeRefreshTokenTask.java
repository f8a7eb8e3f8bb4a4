/*
 * Queues a RevokeRefreshTokenRequest for a different revoke endpoint from the access-token task,
 * passing itself so the request reads token, client id and secret.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class RevokeRefreshTokenTask implements Task {
    final String token;
    final String clientId;
    final String clientSecret;

    RevokeRefreshTokenTask(String token, String clientId, String clientSecret) {
        this.token = token;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
    @Override
    public void execute() {

        // This is a different endpoint getter from the one RevokeAccessTokenTask uses.
        String endUrl = EnvSelector.endPoint.Endpoint4FirstNetRevoke();

        HttpRequest request = new RevokeRefreshTokenRequest(this, HttpMethod.POST,
                endUrl, new TextResponseListener()
        {
            // Success is silent and the body is discarded.
            @Override
            public void responseMe( final String jsonResponse ) {
            }
        }, new RequestErrorListener()
        {
            @Override
            public void onRequestError( RequestError volleyError_ ) {
                // The failure is only logged and is not reported to any caller.
                HaloXCommonCore.yeslog.debug("error in revokeRefreshToken:"+volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        HttpRequestQueue.getInstance().add( request );
    }

}
