/*
 * Sends the consent check as a GET, using the task's access token as a bearer header, and passes
 * response headers back to the task's listener. The constructor builds a
 * ConsentCheckResponseHandler bound to this request, and the HTTP layer reaches it through
 * getResponseCodeHandler. onResponseHeaders fills responseParams, the map that the handler later
 * attaches to a parsed response.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.ConsentCheckResponse;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConsentCheckRequest extends HttpRequest {
    final ConsentCheckTask task;
    private final ResponseCodeHandler responseHandler;
    /**
     * Maps each header name to its first value. onResponseHeaders fills it and
     * ConsentCheckResponseHandler reads it. It is a raw HashMap, so keys and values are untyped.
     */
    final Map responseParams = new HashMap();
    final String endUrl;

    ConsentCheckRequest( ConsentCheckTask task, HttpMethod method, String uri, ResponseListener listener, RequestErrorListener errorListener,
                                RequestLog.Logger logger, short protocol, String endUrl ) {
        super(method, uri, listener, errorListener, logger, protocol );
        // The handler keeps a reference back to this request so it can read endUrl, task and
        // responseParams. It reads them only when a response code arrives, which is after the
        // fields below are set.
        this.responseHandler = new ConsentCheckResponseHandler( this );
        this.task = task;
        this.endUrl = endUrl;
    }

    @Override
    public ResponseCodeHandler getResponseCodeHandler() {
        return this.responseHandler;
    }

    @Override
    public void addHeaders( Map map ) {
        map.put( "Content-Type", "application/json" );
        map.put( "Authorization" , "bearer " +  task.bean.getAccess_token() );
        map.put( "Accept" , "application/json" );
    }

    @Override
    public void onResponseHeaders(Map map) {

        if (map == null || map.isEmpty()) {
            return;
        }
        Set keySet = map.keySet();
        if (keySet == null || keySet.isEmpty()){
            return;
        }
        for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            HaloXCommonCore.yeslog.debug(">>> Consent Map Value " + key + "--->" + map.get(key));
            // The key match is case-sensitive, so only headers stored under exactly "Set-Cookie"
            // or "location" fire here. Each one fires its own onSuccess, so one response can call
            // the listener several times. The value is the List's toString, for example "[a=1]"
            // with the brackets.
            if (key != null && key.equals("Set-Cookie")) {
                task.listener.onSuccess(new ConsentCheckResponse(key,
                        ((List) map.get("Set-Cookie")).toString()));
            }
            if (key != null && key.equals("location")) {
                task.listener.onSuccess(new ConsentCheckResponse(key,
                        ((List) map.get("location")).toString()));
            }

            // Only the first value of each header is kept, so a header with two values keeps just
            // the first.
            responseParams.put(key, (new StringBuilder("")).append((String) ((List) map.get(key)).get(0)).toString());
        }
    }

    @Override
    public boolean shouldFollowRedirects() {
        // ConsentPermissionRequest returns false here, but this request keeps HttpRequest's
        // default.
        return super.shouldFollowRedirects();
    }
}
