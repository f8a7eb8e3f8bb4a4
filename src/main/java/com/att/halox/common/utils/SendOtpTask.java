/*
 * Sends the one-time-password request and reports the outcome to an FNOTPListener. Any successful
 * reply counts as success, without its body being read. An error's message is parsed as JSON and
 * handed to the listener as an FNForgotPwdErrorResponseBean. A null listener drops both outcomes.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.core.FNOTPListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class SendOtpTask implements Task {
    final SendOTPBean bean;
    final FNOTPListener listener;

    @Override
    public void execute() {
        String url;
        // A request URL on the bean, when it is not empty, overrides the environment's send-OTP
        // endpoint.
        if (!TextUtils.isEmpty(this.bean.getRequestUrl())) {
            url = this.bean.getRequestUrl();
        } else {
            url = EnvSelector.endPoint.Endpoint4FNForgotPwdSendVerifyOTP();
        }
        SendOtpRequest sendOtpRequest = new SendOtpRequest(this, url, new TextResponseListener() {
            @Override
            public void responseMe(String response) {
                // The response text is only logged, and the listener gets no data from it.
                HaloXCommonCore.yeslog.debug("responseMe in sendFNOTP :" + response);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }, new RequestErrorListener() {
            @Override
            public void onRequestError(RequestError error) {
                JSONObject json;
                HaloXCommonCore.yeslog.debug("sendFNOTP:" + error.getMessage());
                try {
                    // Only the parsing is inside the try. A message that is not JSON gives a
                    // FAILED bean with no code, the parse error as its message, and null as the
                    // last field.
                    json = new JSONObject(error.getMessage());
                } catch (JSONException e) {
                    HaloXCommonCore.logProvider.e(SendOtpLogTag.class.getSimpleName(), "JSONException:" + e.getMessage());
                    if (listener != null) {
                        listener.onFailed(new FNForgotPwdErrorResponseBean("FAILED", null, e.getMessage(), null));
                    }
                    return;
                }
                if (listener != null) {
                    // Reading the fields out of the JSON is left to the bean's JSON constructor.
                    listener.onFailed(new FNForgotPwdErrorResponseBean(json));
                }
            }
        }, HaloXCommonCore.yeslog, (short) 2);
        HttpRequestQueue.getInstance().add(sendOtpRequest);
    }

    SendOtpTask(SendOTPBean bean, FNOTPListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

}
