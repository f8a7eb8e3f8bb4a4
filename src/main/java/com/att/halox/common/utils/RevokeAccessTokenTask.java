/*
 * Revokes an access token without reporting the result. execute queues a RevokeAccessTokenRequest
 * for the environment's access-token revoke endpoint, and the request reads token, client id and
 * secret from this task.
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

class RevokeAccessTokenTask implements Task {
    final String token;
    final String clientId;
    /**
     * Sent as client_secret only when it is non-empty.
     */
    final String clientSecret;

    RevokeAccessTokenTask(String token, String clientId, String clientSecret) {
        this.token = token;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

    }
    @Override
    public void execute() {
        String endUrl = EnvSelector.endPoint.Endpoint4FirstNetRevokeAccessToken();

        HttpRequest request = new RevokeAccessTokenRequest(this, HttpMethod.POST,
                endUrl, new TextResponseListener()
        {
            // The response body is ignored, so no caller learns that revocation succeeded.
            @Override
            public void responseMe( final String jsonResponse ) {
            }
        }, new RequestErrorListener()
        {
            @Override
            public void onRequestError( RequestError volleyError_ ) {
                // The failure is only logged and is not reported to any listener.
                HaloXCommonCore.yeslog.debug("error in revokeAccessToken:"+volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        HttpRequestQueue.getInstance().add( request );
    }

}
