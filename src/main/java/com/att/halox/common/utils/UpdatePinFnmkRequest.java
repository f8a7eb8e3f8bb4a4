/*
 * Builds the PIN update POST for UpdatePinFnmkTask, taking the access token, pin and sub from the
 * task's bean. An UpdatePinFnmkResponseHandler bound to this request reads the outcome from the
 * HTTP status and reaches the task's listener through the task field.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePinFnmkRequest extends PostRequest {

    final UpdatePinFnmkTask task;
    JSONObject body = new JSONObject();
    /**
     * Created once per request, so the handler can reach this request's task.
     */
    private final ResponseCodeHandler responseListener = new UpdatePinFnmkResponseHandler(this);

    UpdatePinFnmkRequest(UpdatePinFnmkTask tsk, String url, ResponseListener successListener, RequestErrorListener errorListener, RequestLog.Logger logger) {
        // Uses the constructor without a retry option, unlike the load, logout and registration
        // requests.
        super(url, successListener, errorListener, logger);
        task = tsk;
    }

    @Override
    public ResponseCodeHandler getResponseCodeHandler() {
        return responseListener;
    }

    @Override
    public void addHeaders(Map headers) {
        headers.put("Authorization", "Bearer " + task.bean.getAccess_token());
    }

    @Override
    public String getBody() {

        // Fields are added only when non-null, so if both pin and sub are null the body sent is
        // {}. The body is built on the first call and reused.
        if (body.length() == 0) {

            try {

                if (task.bean.getPin() != null) {
                    body.put("pin", task.bean.getPin());
                }

                if(task.bean.getSub()!=null) {
                    body.put("sub", task.bean.getSub());
                }

            } catch (JSONException e) {
                HaloXCommonCore.yeslog.error(e.getMessage());
            }
        }
        return body.toString();
    }
}
