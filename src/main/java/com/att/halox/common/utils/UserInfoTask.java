/*
 * Loads the user's profile with a GET to the user-info endpoint and reports it to a
 * UserInforResponse. execute builds a UserInfoRequest, which reads accessToken from this task for
 * its header. A decoded reply goes to onUserInforSuccess as a UserInfor. Decoded failures and
 * request errors both go to onUserInforFailed as a MyError.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.DefaultFailObject;
import com.att.halox.common.beans.UserInfor;
import com.att.halox.common.core.ObjectResponse;
import com.att.halox.common.core.UniversalCallBack;
import com.att.halox.common.oauth.UserInforResponse;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;

class UserInfoTask implements Task {
    final String accessToken;
    /**
     * May be null. In that case the request is still sent, but each outcome is dropped.
     */
    final UserInforResponse response;

    @Override
    public void execute() {
        UserInfoRequest request = new UserInfoRequest(this, com.mycomm.YesHttp.core.HttpMethod.GET, EnvSelector.endPoint.Endpoint4loadUserInfor(), new ObjectResponse<UserInfor, Object>(new UniversalCallBack<UserInfor, Object>() {
            @Override
            public void onSuccess(UserInfor object) {
                if (response != null) {
                    response.onUserInforSuccess(object);
                }
            }

            @Override
            public void OnFailed(Object failure) {
                if (response != null) {
                    response.onUserInforFailed((MyError) failure);
                }
            }
        }) {
            // Sets the classes that ObjectResponse decodes into: DefaultFailObject for a failed
            // reply and UserInfor for a good one.
            @Override
            public Class getOnFailedInstance() {
                return DefaultFailObject.class;
            }

            @Override
            public Class getOnSuccessInstance() {
                return UserInfor.class;
            }
        }, new RequestErrorListener() {
            @Override
            public void onRequestError(RequestError error) {
                if (response != null) {
                    // The listener is called before the error is logged. The MyError carries the
                    // label "onErrorResponse" and the error message.
                    response.onUserInforFailed(new MyError("onErrorResponse", error.getMessage(), null));
                }
                HaloXCommonCore.yeslog.error("the onErrorResponsex>>>:" + error.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2);
        HttpRequestQueue.getInstance().add(request);
    }


    UserInfoTask(UserInforResponse userInforResponse, String accessToken) {
        this.response = userInforResponse;
        this.accessToken = accessToken;
    }


}
