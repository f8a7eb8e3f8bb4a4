/*
 * Turns the HTTP status of a password change into a call on the task's listener. 201 counts as
 * success, and any other code counts as failure, with the code passed as text. It reaches the
 * listener through request.task, so it must be built with the request that owns that task.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.MKeChangePasswordResponseBean;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

class ChangePasswordResponseListener implements ResponseCodeHandler {
    final ChangePasswordRequest request;

    @Override
    public void onResponseCode(URLConnection urlConnection, int code) {
        HaloXCommonCore.yeslog.debug("the http status code of ChangePassword for Halo E :" + code);
        // Example: a 204 is not 201, so it is reported as a failure with code "204".
        if (code == 201) {
            MKeChangePasswordListener listener = request.task.listener;
            if (listener != null) {
                listener.onSuccess("success");
            }
        } else {
            MKeChangePasswordListener listener = request.task.listener;
            if (listener != null) {
                // No message is given, so the status code in text form is the only detail.
                listener.onFailure(new MKeChangePasswordResponseBean("failure", String.valueOf(code), null));
            }
        }
    }

    ChangePasswordResponseListener(ChangePasswordRequest changePasswordRequest) {
        this.request = changePasswordRequest;
    }

}
