/*
 * Form-encoded POST that revokes a refresh token. It sends the same fields as the access-token
 * revocation but with the hint refresh_token and no Authorization header.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.mycomm.itool.StringUtils;

import java.util.Map;

class RevokeRefreshTokenRequest extends HttpRequest {
    final RevokeRefreshTokenTask task;
    RevokeRefreshTokenRequest( RevokeRefreshTokenTask task, HttpMethod method, String uri, ResponseListener listener, RequestErrorListener errorListener,
                                   RequestLog.Logger logger, short protocol ) {
        super(method, uri, listener, errorListener, logger, protocol );
        this.task = task;
    }

    @Override
    public void addHeaders( Map map ) {
        // There is no bearer header, so the token travels only in the form body.
        map.put( "Content-Type", "application/x-www-form-urlencoded" );

    }

    @Override
    public void addParams( Map map ) {
        if (!StringUtils.isEmpty(task.token))
            map.put ("token", task.token);
        if (!StringUtils.isEmpty(task.clientId))
            map.put ("client_id", task.clientId);
        // This is sent on every request, while token, client_id and client_secret are sent only
        // when non-empty.
        map.put ("token_type_hint", "refresh_token");
        if (!StringUtils.isEmpty(task.clientSecret))
            map.put ("client_secret", task.clientSecret);
    }
}
