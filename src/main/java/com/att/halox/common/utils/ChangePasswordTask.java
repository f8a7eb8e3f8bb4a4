/*
 * Sends a password change as a PUT and reports the outcome to an MKeChangePasswordListener.
 * execute picks the URL, then builds and queues a ChangePasswordRequest, which reads the token,
 * user id and passwords from bean. A reply body is checked for a status of success. A request
 * error is parsed as JSON to recover a status, code and message.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.MKeChangePasswordResponseBean;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordTask implements Task {
    final ChangePwdMKHaloE bean;
    final MKeChangePasswordListener listener;

    @Override
    public void execute() {
        String url;
        // A request URL on the bean, when it is not empty, overrides the environment's
        // change-password endpoint.
        if (!TextUtils.isEmpty(bean.getRequestUrl())) {
            url = bean.getRequestUrl();
        } else {
            url = EnvSelector.endPoint.Endpoint4ChangePasswordMKHaloE();
        }
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(this, com.mycomm.YesHttp.core.HttpMethod.PUT, url, new TextResponseListener() {
            @Override
            public void responseMe(String response) {
                HaloXCommonCore.yeslog.debug("ChangePasswordMKHaloE.responseMe:" + response);
                try {
                    String string = new JSONObject(response).getString("status");
                    // The status is compared without regard to case, so "SUCCESS" and "Success"
                    // both count. Any other status reports nothing from here, and a body that is
                    // not JSON or has no status is only logged.
                    if (string.toLowerCase().equals("success")) {
                        listener.onSuccess(string);
                    }
                } catch (JSONException e) {
                    HaloXCommonCore.yeslog.debug("ChangePasswordMKHaloE caught JSONException : " + e.getMessage());
                }
            }
        }, new RequestErrorListener() {
            @Override
            public void onRequestError(RequestError error) {
                String status;
                HaloXCommonCore.yeslog.debug("ChangePasswordMKHaloE.onErrorResponse:" + error.getMessage());
                JSONObject json;
                try {
                    // The error message is parsed as JSON. For example,
                    // {"status":"FAILED","requestError":{"code":"c","message":"m"}} gives a
                    // failure with status FAILED, code c and message m.
                    json = new JSONObject(error.getMessage());
                    status = json.getString("status");
                    if (status.equals("FAILED")) {
                        // If requestError, code or message is missing, the JSONException is caught
                        // below.
                        JSONObject requestError = json.getJSONObject("requestError");
                        String code = requestError.getString("code");
                        String message = requestError.getString("message");
                        listener.onFailure(new MKeChangePasswordResponseBean(status, code, message));
                        return;
                    }
                } catch (JSONException e) {
                    // A message that is not JSON, or a FAILED reply missing a field, becomes a
                    // FAILED failure with no code and the parse error as its message.
                    HaloXCommonCore.logProvider.e(ChangePasswordLogTag.class.getSimpleName(), "JSONException:" + e.getMessage());
                    if (listener != null) {
                        listener.onFailure(new MKeChangePasswordResponseBean("FAILED", null, e.getMessage()));
                    }
                    return;
                }
                // Reached when status has some value other than FAILED. The whole parsed JSON is
                // then passed on as the message.
                if (listener != null) {
                    listener.onFailure(new MKeChangePasswordResponseBean("FAILED", null, JSONObjectInstrumentation.toString(json)));
                }
            }
        }, HaloXCommonCore.yeslog, (short) 2);
        HttpRequestQueue.getInstance().add(changePasswordRequest);
    }

    ChangePasswordTask(ChangePwdMKHaloE changePwdMKHaloE, MKeChangePasswordListener mKeChangePasswordListener) {
        this.bean = changePwdMKHaloE;
        this.listener = mKeChangePasswordListener;
    }

}
