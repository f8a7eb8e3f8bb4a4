package com.att.halox.HaloCHotUpdate.utils;

import com.mycomm.YesHttp.core.f;
import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the config call. Its body holds only clientID.
 */
class ErrorInfoRequest extends f {

    final ErrorInfoSyncTask task;
    JSONObject requestBody = new JSONObject();

    ErrorInfoRequest(
            ErrorInfoSyncTask task,
            final String url,
            final k listener,
            final j errorListener,
            final h.b log,
            final short protocol) {
        super(url, listener, errorListener, log,protocol);
        this.task = task;
    }

    @Override
    public String s() {



        // The body is built once and then reused. A null clientId leaves the object empty, because
        // JSONObject.put drops null values, so this branch runs again on every call.
        if(requestBody.length() == 0) {
            try {
                requestBody.put("clientID", task.clientId);
            } catch (JSONException e) {
                HttpResourceProvider.yeslog.b("the ErrorListener.onErrorResponse in HaloC.ConfigHotUpdate.Plugin:" + e.getMessage());
            }
        }

        return !(requestBody instanceof JSONObject) ? requestBody.toString() : JSONObjectInstrumentation.toString(requestBody);
    }
}
