/*
 * Requests an OAuth access token with the password grant and reports the outcome to an
 * AccessTokenResponse. execute builds a PasswordGrantRequest that holds this task, and that
 * request reads the client and user credentials from these fields when it fills its params. A
 * decoded reply arrives through the ObjectResponse callback as an AuthsvcResponse or as a failure,
 * and a transport error arrives through the RequestErrorListener; both paths end at tokenResponse.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.DefaultFailObject;
import com.att.halox.common.core.ObjectResponse;
import com.att.halox.common.core.UniversalCallBack;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;

class AccessTokenTask implements Task {
    /**
     * Read by PasswordGrantRequest.addParams, which leaves out the key of any credential that
     * StringUtils.isEmpty reports as empty.
     */
    final String clientId;
    final String clientSecret;
    final String username;
    final String password;
    /**
     * Receives the result. When it is null, execute still sends the request, but each callback
     * drops the outcome.
     */
    final AccessTokenResponse tokenResponse;

    AccessTokenTask(AccessTokenResponse accessTokenResponse, String clientId, String clientSecret, String username, String password) {
        this.tokenResponse = accessTokenResponse;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.username = username;
        this.password = password;
    }

    @Override
    public void execute() {
        PasswordGrantRequest request = new PasswordGrantRequest(this,
                com.mycomm.YesHttp.core.HttpMethod.POST,
                EnvSelector.endPoint.Endpoint4loadAccessTokenByIPW(), new ObjectResponse<AuthsvcResponse, Object>(new UniversalCallBack<AuthsvcResponse, Object>() {
            @Override
            public void OnFailed(Object failure) {
                if (tokenResponse != null) {
                    tokenResponse.onTokenFailed((MyError) failure);
                }
            }

            @Override
            public void onSuccess(AuthsvcResponse object) {
                if (tokenResponse != null) {
                    tokenResponse.onTokenSuccess(object);
                }
            }
        }) {
            // Tells ObjectResponse which classes to decode into: DefaultFailObject for a failed
            // reply and AuthsvcResponse for a good one.
            @Override
            public Class getOnFailedInstance() {
                return DefaultFailObject.class;
            }

            @Override
            public Class getOnSuccessInstance() {
                return AuthsvcResponse.class;
            }
        },
                new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug("the requestGet ErrorListener.onErrorResponse:" + error.getMessage());
                        if (tokenResponse != null) {
                            // An error from the request itself carries only its message, under the
                            // "loginError" label, with no further detail.
                            tokenResponse.onTokenFailed(new MyError("loginError", error.getMessage(), null));
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2);
        // Adding the request to the queue is the last step. Results reach tokenResponse only
        // through the callbacks above.
        HttpRequestQueue.getInstance().add(request);
    }


}
