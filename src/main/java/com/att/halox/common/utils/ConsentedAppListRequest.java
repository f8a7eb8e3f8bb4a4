package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

/**
 * GET for the consented app list, authorised with the task's access token.
 */
class ConsentedAppListRequest extends HttpRequest {

    final ConsentedAppListTask task;

    ConsentedAppListRequest( ConsentedAppListTask task, HttpMethod method, String uri, ResponseListener k0, RequestErrorListener j0,
                                   RequestLog.Logger b0, short s) {
        super(method, uri, k0, j0, b0, s );
        this.task = task;
    }

    @Override
    public void addHeaders( Map map ) {
        // A null token is sent as the text "bearer null".
        map.put( "Authorization" , "bearer " +  task.accessToken );
        map.put("Accept", "application/json");
    }
}
