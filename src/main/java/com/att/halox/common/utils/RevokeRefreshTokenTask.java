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
 * Fire-and-forget revoke of a refresh token. The body is ignored and errors are only logged, so
 * callers never see the result.
 */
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

        // This endpoint is separate from the one RevokeAccessTokenTask uses.
        String endUrl = EnvSelector.endPoint.Endpoint4FirstNetRevoke();

        m request = new RevokeRefreshTokenRequest(this, e.POST,
                endUrl, new n()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
            }
        }, new j()
        {
            @Override
            public void a( p volleyError_ ) {
                HaloXCommonCore.yeslog.d("error in revokeRefreshToken:"+volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2 );
        o.g().a( request );
    }

}
