package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.ForgotPasswordListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

/**
 * Checks the HTTP status of the forgot-password apply call. Only 201 calls onSuccess here, and
 * only when the task has a listener.
 */
class ForgotPasswordResponseListener implements ResponseCodeHandler {
    final ForgotPasswordApplyRequest request;

    @Override
    public void onResponseCode(URLConnection urlConnection, int code) {
        HaloXCommonCore.yeslog.debug("the http status code of ForgetPwdFNApplyChange :" + code);
        if (code == 201) {
            ForgotPasswordListener forgotPasswordListener = request.task.listener;
            if (forgotPasswordListener != null) {
                forgotPasswordListener.onSuccess();
            }
            return;
        }
        ForgotPasswordListener forgotPasswordListener = request.task.listener;
    }

    ForgotPasswordResponseListener(ForgotPasswordApplyRequest request) {
        this.request = request;
    }
}
