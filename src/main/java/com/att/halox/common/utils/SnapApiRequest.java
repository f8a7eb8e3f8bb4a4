/*
 * Builds the gzip-compressed JSON body of the SNAP API call from the owning SnapApiTask's request
 * and device beans. The body object is filled once, on the first getBody call. It is then wrapped
 * in an array or sent alone, depending on the value of HaloXCommonCore.mProjectId at the time of
 * each call.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.ProjectId;
import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SnapApiRequest extends PostRequest {
    final SnapApiTask task;
    private final JSONObject requestBody = new JSONObject();

    @Override
    public void addHeaders(Map<String, String> map) {
        map.put("Content-Type", "application/json");
        map.put("Accept", "*/*");
        // The content-encoding header declares the body as gzip, to match shouldGzipBody returning
        // true. accept-encoding asks for a gzip reply.
        map.put("content-encoding", "gzip");
        map.put("accept-encoding", "gzip");
    }

    @Override
    public boolean shouldGzipBody() {
        return true;
    }

    @Override
    public String getBody() {
        // Five keys come from two beans: request id, action, nonce and application id from
        // requestBean, and the device identifier from deviceBean.
        if (this.requestBody.length() == 0) {
            try {
                requestBody.put("request-id", this.task.requestBean.getRequestId());
                requestBody.put("action", this.task.requestBean.getAction());
                requestBody.put("nonce", this.task.requestBean.getNonce());
                requestBody.put("device-id", this.task.deviceBean.getDeviceIdentifier());
                requestBody.put("application-id", this.task.requestBean.getApplicationId());
            } catch (JSONException e) {
                // A failed put is only logged, so the body may go out without the keys that follow
                // it.
                LogUtils.e("JSONException in sendSnapApiNew", e.getMessage());
            }
            if (this.requestBody == null) {
                throw new IllegalArgumentException("parameter is null in sendSnapApiNew!");
            }
        }
        JSONObject json;
        JSONArray array;
        // HaloFN sends the body wrapped in a JSON array
        if (ProjectId.MK_HALOFN.equals(HaloXCommonCore.mProjectId)) {
            // Example: a body {"action":"a"} goes out as [{"action":"a"}] for this project and as
            // the bare object for any other project.
            array = new JSONArray();
            array.put(this.requestBody);
            if (!(array instanceof JSONArray)) {
                return array.toString();
            }
            return JSONArrayInstrumentation.toString(array);
        }
        json = this.requestBody;
        if (!(json instanceof JSONObject)) {
            return json.toString();
        }
        return JSONObjectInstrumentation.toString(json);
    }

    SnapApiRequest(SnapApiTask snapApiTask, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(url, listener, errorListener, log, size);
        this.task = snapApiTask;
    }

}
