/*
 * POST that sends one logging event as a JSON body, using a bearer token taken from the task.
 * getBody builds the JSON from the app's client id, stored under appName, and the task's parameter
 * map, then serializes it through the instrumentation helper's toString.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.mycomm.itool.StringUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class EventLoggingRequest extends PostRequest {

    final UniversalEventLoggingTask task;
    /**
     * Created empty in the constructor and filled by getBody. Its length also records whether the
     * body has been built yet.
     */
    private final JSONObject eventParams;

    EventLoggingRequest(UniversalEventLoggingTask task, String uri, ResponseListener listener, RequestErrorListener errorListener,
                        RequestLog.Logger logger, short protocol ) {
        super( uri, listener, errorListener, logger, protocol );
        this.task = task;
        eventParams = new JSONObject();
    }

    @Override
    public void addHeaders( Map map ) {
        map.put("Content-Type", "application/json");
        map.put("Authorization", "Bearer " + task.accessToken);
    }


    @Override
    public String getBody() {

        // the body is built once and reused on later calls
        if (eventParams.length() == 0) {
            try {
                if (HaloXCommonCore.haloAppInfor != null && !StringUtils.isEmpty(HaloXCommonCore.haloAppInfor.getClient_id()))
                    eventParams.put("appName", HaloXCommonCore.haloAppInfor.getClient_id());
                Set<String> keys = task.params.keySet();
                for (String next : keys) {
                    // Values are cast to String, so a non-String value throws ClassCastException
                    // here. Entries that fail the StringUtils.isEmpty check are left out.
                    if (!StringUtils.isEmpty(next) && !StringUtils.isEmpty((String) task.params.get(next))) {
                        // A parameter named appName overwrites the client id put above.
                        eventParams.put(next, task.params.get(next));
                    }
                }
            } catch (JSONException e) {
                HaloXCommonCore.yeslog.error("doUniversalEventLogging error===<:" + e.getMessage());
            }
        }
        // eventParams is a JSONObject set in the constructor, so the instrumentation branch is the
        // one taken.
        return !(eventParams instanceof JSONObject) ? eventParams.toString() :
                JSONObjectInstrumentation.toString(eventParams);
    }
}
