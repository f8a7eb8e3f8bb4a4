package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.FNOTPListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

/**
 * Logs the HTTP status of the OTP send. Success, a 201 included, reaches the task's listener
 * once, from the request's response callback.
 */
class SendOtpResponseListener implements ResponseCodeHandler {
    final SendOtpRequest request;

    @Override
    public void onResponseCode(URLConnection urlConnection, int code) {
        HaloXCommonCore.yeslog.debug("the http status code of FNsendFNOTP :" + code);
        FNOTPListener listener = request.task.listener;
    }

    SendOtpResponseListener(SendOtpRequest request) {
        this.request = request;
    }
}
