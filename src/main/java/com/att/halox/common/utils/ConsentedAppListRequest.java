/*
 * GET request that authenticates with the task's access token as a bearer header and asks for a
 * JSON reply.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

class ConsentedAppListRequest extends HttpRequest {

    final ConsentedAppListTask task;

    ConsentedAppListRequest( ConsentedAppListTask task, HttpMethod method, String uri, ResponseListener listener, RequestErrorListener errorListener,
                                   RequestLog.Logger logger, short protocol) {
        super(method, uri, listener, errorListener, logger, protocol );
        this.task = task;
    }

    @Override
    public void addHeaders( Map map ) {
        // The token is read from the task when headers are built, and it is the only task state
        // this request uses.
        map.put( "Authorization" , "bearer " +  task.accessToken );
        map.put("Accept", "application/json");
    }
}
