package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.e;
import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;
import com.mycomm.YesHttp.core.m;

import java.util.Map;

/**
 * GET for the consented app list, authorised with the task's access token.
 */
class ConsentedAppListRequest extends m {

    final ConsentedAppListTask task;

    ConsentedAppListRequest( ConsentedAppListTask task, e method, String uri, k k0, j j0,
                                   h.b b0, short s) {
        super(method, uri, k0, j0, b0, s );
        this.task = task;
    }

    @Override
    public void e( Map map ) {
        // A null token is sent as the text "bearer null".
        map.put( "Authorization" , "bearer " +  task.accessToken );
        map.put("Accept", "application/json");
    }
}
