package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.ForgotPasswordListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

/**
 * Logs the HTTP status of the forgot-password apply call. Success, a 201 included, reaches the
 * task's listener once, from the request's response callback.
 */
class ForgotPasswordResponseListener implements ResponseCodeHandler {
    final ForgotPasswordApplyRequest request;

    @Override
    public void onResponseCode(URLConnection urlConnection, int code) {
        HaloXCommonCore.yeslog.debug("the http status code of ForgetPwdFNApplyChange :" + code);
        ForgotPasswordListener forgotPasswordListener = request.task.listener;
    }

    ForgotPasswordResponseListener(ForgotPasswordApplyRequest request) {
        this.request = request;
    }
}
