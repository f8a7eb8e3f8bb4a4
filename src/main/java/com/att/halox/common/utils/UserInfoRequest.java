/*
 * Sends the user-info request with the task's access token in a Bearer authorization header; the
 * method, URL and callbacks come from UserInfoTask.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

class UserInfoRequest extends com.mycomm.YesHttp.core.HttpRequest {
    final UserInfoTask task;


    @Override
    public void addHeaders(Map<String, String> map) {
        // The token is read from the task when the headers are built, and a null token gives
        // "Bearer null".
        map.put("Authorization", "Bearer " + this.task.accessToken);
    }

    UserInfoRequest(UserInfoTask userInfoTask, com.mycomm.YesHttp.core.HttpMethod method, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(method, url, listener, errorListener, log, size);
        this.task = userInfoTask;
    }
}
