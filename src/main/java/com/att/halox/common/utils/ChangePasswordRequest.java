/*
 * Sends a password change as an HTTP request built from the owning ChangePasswordTask's bean. The
 * access token and user id go in headers, and the old and new passwords go in params. Its status
 * code goes to a ChangePasswordResponseListener, which reports to the same task listener.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

class ChangePasswordRequest extends com.mycomm.YesHttp.core.HttpRequest {
    private final ResponseCodeHandler responseListener = new ChangePasswordResponseListener(this);
    final ChangePasswordTask task;
    final JSONObject requestBody = new JSONObject();

    @Override
    public void addHeaders(Map<String, String> map) {
        // The scheme word here is lowercase "bearer", followed by the token taken from the bean.
        map.put("Authorization", "bearer " + this.task.bean.getAccessToken());
        map.put("userGUID", this.task.bean.getUid());
    }

    @Override
    public void addParams(Map<String, String> map) {
        // The passwords are added only while requestBody is empty, and it stays empty because
        // nothing in this class writes to it.
        if (this.requestBody.length() == 0) {
            map.put("oldPassword", this.task.bean.getCurrentPassword());
            map.put("newPassword", this.task.bean.getNewPassword());
        }
    }

    @Override
    public ResponseCodeHandler getResponseCodeHandler() {
        return responseListener;
    }

    ChangePasswordRequest(ChangePasswordTask changePasswordTask, com.mycomm.YesHttp.core.HttpMethod method, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger log, short size) {
        super(method, url, listener, errorListener, log, size);
        this.task = changePasswordTask;
    }

}
