package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;

import java.util.Map;

/**
 * User-info request. The only thing this class adds is the "Bearer " Authorization header built
 * from the task's access token.
 */
class UserInfoRequest extends com.mycomm.YesHttp.core.m {
    final UserInfoTask task;


    @Override
    public void e(Map<String, String> map) {
        map.put("Authorization", "Bearer " + this.task.accessToken);
    }

    UserInfoRequest(UserInfoTask userInfoTask, com.mycomm.YesHttp.core.e method, String url, k listener, j errorListener, h.b log, short size) {
        super(method, url, listener, errorListener, log, size);
        this.task = userInfoTask;
    }
}
