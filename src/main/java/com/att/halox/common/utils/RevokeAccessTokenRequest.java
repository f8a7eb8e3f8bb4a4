/*
 * Builds the headers and form fields for access-token revocation from the task's token, client id
 * and secret.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.mycomm.itool.StringUtils;

import java.util.Map;

/**
 * Form-encoded POST that revokes an access token. Each optional field is added only when
 * StringUtils.isEmpty returns false for it.
 */
class RevokeAccessTokenRequest extends HttpRequest {
    final RevokeAccessTokenTask task;
    RevokeAccessTokenRequest( RevokeAccessTokenTask task, HttpMethod method, String uri, ResponseListener listener, RequestErrorListener errorListener,
                                   RequestLog.Logger logger, short protocol ) {
        super(method, uri, listener, errorListener, logger, protocol );
        this.task = task;
    }

    @Override
    public void addHeaders( Map map ) {
        map.put( "Content-Type", "application/x-www-form-urlencoded" );
        // The token is sent twice, as a bearer header here and as the token form field below, and
        // an empty token omits both.
        if( !StringUtils.isEmpty(task.token) ) {
            map.put( "Authorization" , "Bearer " + task.token );
        }
    }

    @Override
    public void addParams( Map map ) {
        if (!StringUtils.isEmpty(task.token))
            map.put ("token", task.token);
        if (!StringUtils.isEmpty(task.clientId))
            map.put ("client_id", task.clientId);
        // This field is sent even when the other three are empty. For example, three null values
        // give a body with only token_type_hint=access_token.
        map.put ("token_type_hint", "access_token");
        if (!StringUtils.isEmpty(task.clientSecret))
            map.put ("client_secret", task.clientSecret);
    }
}
