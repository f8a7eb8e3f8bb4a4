/*
 * Sends a PIN update for a user and reports failures to an UpdatePinMKListener as
 * RegisterationPolicyException values. execute picks the URL, queues an UpdatePinMkRequest, and
 * leaves success to that request's status handler. The error listener parses a JSON error message
 * of the form {requestError:{code,message}} into the exception's code and message. It falls back
 * to fixed messages when the text is absent or not JSON.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.core.UpdatePinMKListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * listener.onSuccess is reached from UpdatePinMkResponseHandler on status 200; the success
 * callback below only logs the body's status.
 */
class UpdatePinMkTask implements Task {

    final UpdatePinRequestBean bean;
    final UpdatePinMKListener listener;

    UpdatePinMkTask(UpdatePinRequestBean info, UpdatePinMKListener upd_pin_listener) {
        bean = info;
        listener = upd_pin_listener;
    }

    @Override
    public void execute() {
        String url_postfix = "";
        // A non-empty requestUrl on the bean wins over the environment endpoint.
        if (!TextUtils.isEmpty(bean.getRequestUrl())) {
            url_postfix = bean.getRequestUrl();
        } else {
            url_postfix = EnvSelector.endPoint.Endpoint4UpdatePin();
        }
        // Only an empty URL skips the request. This happens when the bean has no URL and the
        // endpoint value is empty.
        if (!TextUtils.isEmpty(url_postfix)) {
            UpdatePinMkRequest request = new UpdatePinMkRequest(this, url_postfix, new TextResponseListener() {

                @Override
                public void responseMe(String response) {
                    //handle the response
                    String status = "";
                    try {
                        // A body that is not JSON is logged and otherwise ignored, and it does not
                        // change the outcome.
                        JSONObject jsonResponse = new JSONObject(response);
                        String keyStatus = "status";
                        // The status is only logged: UpdatePinMkResponseHandler calls onSuccess
                        // on status 200.
                        if (jsonResponse.has(keyStatus)) {
                            status = jsonResponse.getString(keyStatus);
                            HaloXCommonCore.yeslog.error("The response status is:"+status);
                        }
                    } catch (JSONException je) {
                        HaloXCommonCore.yeslog.error("Response has JSON Exception"+je);
                    }
                    HaloXCommonCore.yeslog.debug("the response in UpdatePin>>>:" + response);
                }

            }, new RequestErrorListener() {

                @Override
                public void onRequestError(RequestError error) {
                    String code = null, message = null;
                    HaloXCommonCore.yeslog.error("the onErrorResponseA in UpdatePin>>>:" + error.getMessage());
                    String error_response = error.getMessage();
                    HaloXCommonCore.yeslog.error("the onErrorResponse in UpdatePin======>>>:" + error.getMessage());
                    // With no message there is nothing to parse, so the listener is told of the
                    // failure and the method returns.
                    if (error_response == null) {
                        HaloXCommonCore.yeslog.error("error_response is null in UpdatePin.onErrorResponse!");
                        if (listener != null) {
                            listener.onFailed(new RegisterationPolicyException(null,
                                    "error_response is null in UpdatePin.onErrorResponse!", null, null));
                        }
                        return;
                    }
                    JSONObject json = null;
                    try {
                        // For example, a message of {"requestError":{"code":"C1","message":"m"}}
                        // ends in onFailed with code C1 and message m.
                        json = new JSONObject(error_response);
                        // getJSONObject throws when requestError is missing, which skips reading
                        // code and message.
                        JSONObject requestError = json.getJSONObject("requestError");
                        if (requestError == null) {
                            HaloXCommonCore.yeslog.debug("the jSONArray is null!");
                            return;
                        }
                        code = requestError.getString("code");
                        // If message is missing, code is already set, so the listener receives
                        // that code with a null message.
                        message = requestError.getString("message");
                        HaloXCommonCore.yeslog.debug("the code:" + code);
                        HaloXCommonCore.yeslog.debug("the message:" + message);
                    } catch (JSONException e) {
                        // json is null only when the text itself failed to parse. Any later
                        // failure falls through with whatever code and message were read, possibly
                        // both null.
                        if (json == null) {
                            HaloXCommonCore.yeslog.error("invalid json format response in UpdatePin.onErrorResponse=====>:" + error_response);
                            if (listener != null) {
                                RegisterationPolicyException ex = new RegisterationPolicyException(null,
                                        "invalid json format response in UpdatePin.onErrorResponse=====>:" + error_response,
                                        null, null);
                                listener.onFailed(ex);
                            }
                            return;
                        }
                        HaloXCommonCore.yeslog.error("=====>:" + e.getMessage());
                    }
                    if (listener != null) {
                        RegisterationPolicyException ex = new RegisterationPolicyException(code, message,
                                null, null);
                        listener.onFailed(ex);
                    }
                }

            }, HaloXCommonCore.yeslog);

            HttpRequestQueue.getInstance().add(request);
        } else {
            // No request is queued. The failure carries this fixed message, and the listener is
            // called without a null check, so it must be set here.
            RegisterationPolicyException ex = new RegisterationPolicyException(null,
                    "Response Code is 300",
                    null, null);
            listener.onFailed(ex);
        }
    }
}
