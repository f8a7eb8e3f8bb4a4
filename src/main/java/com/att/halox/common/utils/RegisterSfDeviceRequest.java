/*
 * Builds the authenticated JSON POST used by RegisterSfDeviceTask. The task's token supplies the
 * Authorization header, and the body holds the single field opType set to SFD_OFF.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSfDeviceRequest extends PostRequest {

    final RegisterSfDeviceTask task;
    private final JSONObject body = new JSONObject();


    RegisterSfDeviceRequest(RegisterSfDeviceTask tsk, String url, ResponseListener successListener, RequestErrorListener errorListener, RequestLog.Logger logger,
                            short retry_option) {
        super(url, successListener, errorListener, logger, retry_option);
        task = tsk;
    }

    @Override
    public void addHeaders(Map headers) {
        headers.put("Content-Type", "application/json");
        // The scheme is written in lowercase as bearer, unlike the other requests in this package.
        headers.put("Authorization", "bearer " + task.token);
    }

    @Override
    public String getBody() {

        // The body is built once and reused, so resends carry the same JSON.
        if (body.length() == 0) {

            try {
                body.put("opType", "SFD_OFF");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (body == null) {

                throw new IllegalArgumentException("parameter is null in AuthsvcLogic!");

            }

        }

        return body.toString();

    }
}
