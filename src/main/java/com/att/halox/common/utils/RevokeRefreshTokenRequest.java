package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.e;
import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;
import com.mycomm.YesHttp.core.m;
import com.mycomm.itool.StringUtils;

import java.util.Map;

/**
 * Form-encoded POST that revokes a refresh token. It sends no Authorization header, so credentials
 * travel only in the body.
 */
class RevokeRefreshTokenRequest extends m {
    final RevokeRefreshTokenTask task;
    RevokeRefreshTokenRequest( RevokeRefreshTokenTask task, e method, String uri, k k0, j j0,
                                   h.b b0, short s ) {
        super(method, uri, k0, j0, b0, s );
        this.task = task;
    }

    @Override
    public void e( Map map ) {
        map.put( "Content-Type", "application/x-www-form-urlencoded" );

    }

    @Override
    public void h( Map map ) {
        if (!StringUtils.isEmpty(task.token))
            map.put ("token", task.token);
        if (!StringUtils.isEmpty(task.clientId))
            map.put ("client_id", task.clientId);
        // The hint is always refresh_token for this request.
        map.put ("token_type_hint", "refresh_token");
        if (!StringUtils.isEmpty(task.clientSecret))
            map.put ("client_secret", task.clientSecret);
    }
}
