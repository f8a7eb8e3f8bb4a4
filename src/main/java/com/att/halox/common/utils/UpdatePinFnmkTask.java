/*
 * Sends a PIN update and reports its result to an FNUpdatePinListener. The status-code handler on
 * UpdatePinFnmkRequest decides success or failure. The text listener here only logs the body, and
 * transport errors go straight to onFailed with the RequestError.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.core.FNUpdatePinListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class UpdatePinFnmkTask implements Task {

    final UpdatePinRequestBean bean;
    final FNUpdatePinListener listener;

    UpdatePinFnmkTask(UpdatePinRequestBean info, FNUpdatePinListener upd_pin_listener) {
        bean = info;
        listener = upd_pin_listener;
    }

    @Override
    public void execute() {

        String url_postfix = "";
        // A non-empty requestUrl on the bean overrides the environment endpoint, so a caller can
        // point one request elsewhere.
        if (!TextUtils.isEmpty(bean.getRequestUrl())) {
            url_postfix = bean.getRequestUrl();
        } else {
            url_postfix = EnvSelector.endPoint.Endpoint4UpdatelPin();
        }

        UpdatePinFnmkRequest request = new UpdatePinFnmkRequest(this, url_postfix, new TextResponseListener() {

            @Override
            public void responseMe(String response) {
                //handle the response

                HaloXCommonCore.yeslog.debug("the response in UpdatePin>>>:" + response);
            }

        }, new RequestErrorListener() {

            @Override
            public void onRequestError(RequestError error) {
                HaloXCommonCore.yeslog.error("the onErrorResponseA in UpdatePin>>>:" + error.getMessage());
                // Unlike the status handler, this call has no null check, so listener must be set.
                listener.onFailed(error);
            }

        }, HaloXCommonCore.yeslog);

        HttpRequestQueue.getInstance().add(request);
    }
}
