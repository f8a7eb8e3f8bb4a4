/*
 * Posts a request to send a one-time password. The JSON body holds the user id and last name from
 * the owning SendOtpTask's bean. The body is built once, on the first getBody call, and the HTTP
 * status goes to a SendOtpResponseListener, which logs it.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendOtpRequest extends PostRequest {
    private final ResponseCodeHandler responseListener = new SendOtpResponseListener(this);
    JSONObject requestBody = new JSONObject();
    final SendOtpTask task;

    @Override
    public ResponseCodeHandler getResponseCodeHandler() {
        return responseListener;
    }

    @Override
    public void addHeaders(Map<String, String> map) {
        map.put("Content-Type", "application/json");
    }

    @Override
    public String getBody() {
        // Only an empty body is filled, so the values read from the bean on the first call are the
        // ones sent on every later call.
        if (this.requestBody.length() == 0) {
            try {
                this.requestBody.put("userid", this.task.bean.getUserid());
                this.requestBody.put("lastName", this.task.bean.getLastName());
            } catch (JSONException e) {
                HaloXCommonCore.yeslog.debug("sendFNOTP error:" + e.getMessage());
            }
        }
        if (!(this.requestBody instanceof JSONObject)) {
            return this.requestBody.toString();
        }
        return JSONObjectInstrumentation.toString(this.requestBody);
    }

    SendOtpRequest(SendOtpTask sendOtpTask, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(url, listener, errorListener, log, size);
        this.task = sendOtpTask;
    }


}
