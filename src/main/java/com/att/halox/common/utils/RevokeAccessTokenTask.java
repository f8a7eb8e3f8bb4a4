package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.e;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.m;
import com.mycomm.YesHttp.core.n;
import com.mycomm.YesHttp.core.o;
import com.mycomm.YesHttp.core.p;

/**
 * Fire-and-forget revoke of an access token. The response body is ignored and errors are only
 * logged, so callers never learn the outcome.
 */
class RevokeAccessTokenTask implements Task {
    final String token;
    final String clientId;
    final String clientSecret;

    RevokeAccessTokenTask(String token, String clientId, String clientSecret) {
        this.token = token;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

    }
    @Override
    public void execute() {
        // Always uses the environment's access-token revoke endpoint. There is no per-call URL
        // override.
        String endUrl = EnvSelector.endPoint.Endpoint4FirstNetRevokeAccessToken();

        m request = new RevokeAccessTokenRequest(this, e.POST,
                endUrl, new n()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
            }
        }, new j()
        {
            @Override
            public void a( p volleyError_ ) {
                HaloXCommonCore.yeslog.d("error in revokeAccessToken:"+volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        o.g().a( request );
    }

}
