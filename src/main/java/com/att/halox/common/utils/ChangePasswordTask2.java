/*
 * Is a queued unit of work that sends one change-password request. execute picks the URL and wraps
 * this task in a ChangePasswordHttpRequest, which reads the bean for its headers and body, along
 * with two inline callbacks. It then adds the request to the shared HttpRequestQueue, and the
 * callbacks later tell the listener about success or failure.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.FNChangePasswordErrorResponseBean;
import com.att.halox.common.core.FNChangePasswordListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task object Change Password FN
 */
class ChangePasswordTask2 implements Task {

    final ChangePwdBean bean;

    final FNChangePasswordListener listener;

    ChangePasswordTask2(ChangePwdBean bean, FNChangePasswordListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void execute() {

        final String fullUrl;

        // A non-empty URL on the bean is used as it is; otherwise the environment's
        // change-password endpoint is taken.
        if (!TextUtils.isEmpty(bean.getRequestUrl())) {
            fullUrl = bean.getRequestUrl();
        } else {
            fullUrl = EnvSelector.endPoint.Endpoint4ChangePassword();
        }

        final ChangePasswordHttpRequest challengeRequest = new ChangePasswordHttpRequest(this, fullUrl,
                new TextResponseListener() {
                    @Override
                    public void responseMe(String response) {
                            // Any body that reaches this callback counts as success; it is logged
                            // but not parsed.
                            HaloXCommonCore.yeslog.debug("responseMe in ChangePasswordFirstNet :"+response);
                            final FNChangePasswordListener sva1 = listener;
                            if (sva1 != null ) {

                                sva1.onSuccess();

                            }
                    }
                },
                new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError responseError) {
                        HaloXCommonCore.yeslog.debug(
                                "ChangePasswordFirstNet error:"
                                        + responseError.getMessage());
                        final FNChangePasswordListener sva1 = listener;
                        final JSONObject errorJson;
                        try {
                            // The error message is parsed as a JSON object and handed to
                            // FNChangePasswordErrorResponseBean. Text that does not parse instead
                            // yields a FAILED bean holding the parse exception's message.
                            errorJson = new JSONObject(responseError.getMessage());
                        } catch (JSONException e){
                            HaloXCommonCore.logProvider.e(ChangePasswordErrorHandler.class.getSimpleName(), "JSONException:"+ e.getMessage());
                            if (sva1 != null) {
                                sva1.onFailed(new FNChangePasswordErrorResponseBean("FAILED", null, e.getMessage(), null));
                            }
                            return;
                        }
                        // Without a listener the parsed error is dropped.
                        if (sva1 != null) {
                            sva1.onFailed(new FNChangePasswordErrorResponseBean(errorJson));
                        }
                    }
                }, HaloXCommonCore.yeslog
        );


        HttpRequestQueue.getInstance().add(challengeRequest);

    }
}
