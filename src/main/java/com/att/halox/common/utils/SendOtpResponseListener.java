package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.FNOTPListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

/**
 * Checks the HTTP status of the OTP send. Only 201 calls onSuccess here, and only when the task
 * has a listener.
 */
class SendOtpResponseListener implements ResponseCodeHandler {
    final SendOtpRequest request;

    @Override
    public void onResponseCode(URLConnection urlConnection, int code) {
        HaloXCommonCore.yeslog.debug("the http status code of FNsendFNOTP :" + code);
        if (code == 201) {
            FNOTPListener listener = request.task.listener;
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        FNOTPListener listener = request.task.listener;
    }

    SendOtpResponseListener(SendOtpRequest request) {
        this.request = request;
    }
}
