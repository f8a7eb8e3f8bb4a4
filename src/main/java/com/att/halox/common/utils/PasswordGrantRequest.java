/*
 * Fills the params of the password-grant token request from the owning AccessTokenTask, always
 * with grant_type set to password.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

class PasswordGrantRequest extends com.mycomm.YesHttp.core.HttpRequest {
    final AccessTokenTask task;

    @Override
    public void addParams(Map<String, String> map) {
        // Example: clientId "app", an empty clientSecret, username "u" and password "p" give
        // grant_type, client_id, username and password, with no client_secret key.
        map.put("grant_type", "password");
        // A credential is added only when StringUtils.isEmpty returns false for it. Otherwise its
        // key is left out of the map entirely.
        if (!com.mycomm.itool.StringUtils.isEmpty(this.task.clientId)) {
            map.put("client_id", this.task.clientId);
        }
        if (!com.mycomm.itool.StringUtils.isEmpty(this.task.clientSecret)) {
            map.put("client_secret", this.task.clientSecret);
        }
        if (!com.mycomm.itool.StringUtils.isEmpty(this.task.username)) {
            map.put("username", this.task.username);
        }
        if (!com.mycomm.itool.StringUtils.isEmpty(this.task.password)) {
            map.put("password", this.task.password);
        }
    }

    /**
     * The task must hold the credentials before the request is queued, because addParams reads
     * them from it.
     */
    PasswordGrantRequest(AccessTokenTask accessTokenTask, com.mycomm.YesHttp.core.HttpMethod method, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(method, url, listener, errorListener, log, size);
        this.task = accessTokenTask;
    }
}
