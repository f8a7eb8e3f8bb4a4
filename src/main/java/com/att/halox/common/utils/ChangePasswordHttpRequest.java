/*
 * Is the POST request for a change-password task. It sends the bean's access token as a bearer
 * Authorization header together with the user guid and group. It builds a JSON body from the new
 * and old passwords and uses a ChangePasswordResponseCodeHandler for the status code.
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

class ChangePasswordHttpRequest extends PostRequest {

    final ChangePasswordTask2 task;

    private final ResponseCodeHandler responseHandler;

    JSONObject requestBody= new JSONObject();


    ChangePasswordHttpRequest(ChangePasswordTask2 task, String url,
                           ResponseListener responseListener,
                           RequestErrorListener errorListener, RequestLog.Logger logger) {
        super(url, responseListener, errorListener, logger);
        this.task = task;

        this.responseHandler = new ChangePasswordResponseCodeHandler(this);
    }

    @Override
    public ResponseCodeHandler getResponseCodeHandler() {
        return this.responseHandler;
    }


    @Override
    public void addHeaders(Map params) {
        params.put("Authorization", "Bearer " +
                task.bean.getAccessToken());
        params.put("userGuid", task.bean.getUserGuid());

        // A null or empty group sends neither group header. Otherwise the same value goes out
        // under both userGroup and userGroups.
        if (task.bean.getUserGroup() != null && !task.bean.getUserGroup().isEmpty())
            params.put("userGroup", task.bean.getUserGroup());

        if (task.bean.getUserGroup() != null && !task.bean.getUserGroup().isEmpty())
            params.put("userGroups", task.bean.getUserGroup());

    }



    @Override
    public String getBody() {
        // The body is built on the first call and reused afterwards, since a filled object is no
        // longer empty.
        if(requestBody.length()==0) {
            try {
                requestBody.put("newPassword", task.bean.getNewPassword());
                requestBody.put("oldPassword", task.bean.getOldPassword());
            }catch(JSONException e){
                HaloXCommonCore.yeslog.debug("ForgetPwdFNApplyChange error:"+e.getMessage());
            }
        }

        return requestBody.toString();
    }

}
