/*
 * POST request for the services lookup: sends a JSON body built from the owning ServicesFetchTask
 * and declares it as application/json, filling the body on the first getBody call and reusing it
 * afterwards.
 */
package com.att.halox.HaloCHotUpdate.utils;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServicesRequest extends PostRequest {

    final ServicesFetchTask task;
    JSONObject requestBody = new JSONObject();

    ServicesRequest(
            ServicesFetchTask task,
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



        // Example: clientId abc and refreshToken r1 give clientID abc, opType services and
        // refreshTokenList [abc:r1]; a null clientId drops the clientID key but still yields
        // null:r1 in the list.
        if(requestBody.length() == 0) {
            try {
                requestBody.put("clientID", task.clientId);
                requestBody.put("opType", "services");
                JSONArray refreshTokenlist = new JSONArray();
                refreshTokenlist.put(task.clientId + ":" + task.refreshToken);
                requestBody.put("refreshTokenList", refreshTokenlist);
            } catch (JSONException e) {
                HttpResourceProvider.yeslog.error("the ErrorListener.onErrorResponse in HaloC.ConfigHotUpdate.Plugin:" + e.getMessage());
            }
        }

        return !(requestBody instanceof JSONObject) ? requestBody.toString() : JSONObjectInstrumentation.toString(requestBody);
    }

    @Override
    public void addHeaders(Map headers) {
        // Only the content type is added to the headers map passed in.
        headers.put("Content-Type", "application/json");
    }
}
