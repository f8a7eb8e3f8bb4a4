/*
 * Builds the POST body for the error-message config sync: a JSON object that holds only the client
 * ID read back from the ErrorInfoSyncTask that created the request, filled on the first getBody
 * call and kept in requestBody for later calls.
 */
package com.att.halox.HaloCHotUpdate.utils;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorInfoRequest extends PostRequest {

    final ErrorInfoSyncTask task;
    JSONObject requestBody = new JSONObject();

    ErrorInfoRequest(
            ErrorInfoSyncTask task,
            final String url,
            final ResponseListener listener,
            final RequestErrorListener errorListener,
            final RequestLog.Logger log,
            final short protocol) {
        super(url, listener, errorListener, log,protocol);
        this.task = task;
    }

    @Override
    public String getBody() {



        // Filling only while the object is empty lets repeat calls reuse the body; if
        // task.clientId is null, org.json put removes the key, so the object stays empty, the fill
        // is retried on every call, and the body serializes as {}.
        if(requestBody.length() == 0) {
            try {
                requestBody.put("clientID", task.clientId);
            } catch (JSONException e) {
                HttpResourceProvider.yeslog.error("the ErrorListener.onErrorResponse in HaloC.ConfigHotUpdate.Plugin:" + e.getMessage());
            }
        }

        return !(requestBody instanceof JSONObject) ? requestBody.toString() : JSONObjectInstrumentation.toString(requestBody);
    }
}
