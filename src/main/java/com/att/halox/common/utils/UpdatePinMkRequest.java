/*
 * Builds the JSON PIN update POST for UpdatePinMkTask. The bean's access token becomes the bearer
 * header and its sub is sent as the userGUID header, while the body holds only the pin. An
 * UpdatePinMkResponseHandler bound to this request reads the HTTP status.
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

class UpdatePinMkRequest extends PostRequest {

    final UpdatePinMkTask task;
    JSONObject body = new JSONObject();
    private final ResponseCodeHandler responseListener = new UpdatePinMkResponseHandler(this);

    UpdatePinMkRequest(UpdatePinMkTask tsk, String url, ResponseListener successListener, RequestErrorListener errorListener, RequestLog.Logger logger) {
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
        // Here sub goes in a header, whereas the FNMK request puts it in the body.
        headers.put("userGUID", task.bean.getSub());
        headers.put("Content-Type", "application/json");
    }

    @Override
    public String getBody() {

        if (body.length() == 0) {

            try {

                // A null pin leaves the body as {}. The body is built on the first call and
                // reused.
                if (task.bean.getPin() != null) {
                    body.put("pin", task.bean.getPin());
                }
            } catch (JSONException e) {
                HaloXCommonCore.yeslog.error(e.getMessage());
            }
        }
        return body.toString();
    }
}
