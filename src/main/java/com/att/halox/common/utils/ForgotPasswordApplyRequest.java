/*
 * Posts a forgot-password change as a JSON body holding the user id, token and new password taken
 * from the owning task's bean. The body is built on the first getBody call and reused after that.
 * The HTTP status goes to a ForgotPasswordResponseListener, which logs it.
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

class ForgotPasswordApplyRequest extends PostRequest {
    private final ResponseCodeHandler responseListener = new ForgotPasswordResponseListener(this);
    JSONObject requestBody = new JSONObject();
    final ForgotPwdApplyChangeTask task;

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
        // Because the object is filled on first use, later calls send the same values even if the
        // bean has changed since.
        if (this.requestBody.length() == 0) {
            try {
                this.requestBody.put("userid", this.task.bean.getUserid());
                this.requestBody.put("token", this.task.bean.getToken());
                this.requestBody.put("password", this.task.bean.getPassword());
            } catch (JSONException e) {
                HaloXCommonCore.yeslog.debug("ForgetPwdFNApplyChange error:" + e.getMessage());
            }
        }
        if (!(this.requestBody instanceof JSONObject)) {
            return this.requestBody.toString();
        }
        return JSONObjectInstrumentation.toString(this.requestBody);
    }

    ForgotPasswordApplyRequest(ForgotPwdApplyChangeTask forgotPwdApplyChangeTask, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(url, listener, errorListener, log, size);
        this.task = forgotPwdApplyChangeTask;
    }


}
