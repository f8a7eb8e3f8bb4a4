/*
 * Queues the consent permission POST. execute picks the bean's request URL, or the environment
 * consent endpoint when that is empty, takes the cookie stored on the bean, and builds a
 * ConsentPermissionRequest around this task so the request can read bean and listener. The body
 * text goes to onSuccess unchanged and errors go to onFailed. The listener may therefore get
 * onSuccess both with the header map from the request and with this body text.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.core.ConsentPermissionResponseListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class ConsentPermissionTask implements Task {
    final AppConsentPermissionBean bean;
    final ConsentPermissionResponseListener listener;
    ConsentPermissionTask(AppConsentPermissionBean bean, ConsentPermissionResponseListener listener) {
        this.bean = bean;
        this.listener = listener;

    }
    @Override
    public void execute() {
        String requestUrl = bean.getRequestUrl();

        String endUrl = "";
        // Unlike the consent check, nothing is appended to the URL because the values travel in
        // the form body.
        if (!TextUtils.isEmpty(requestUrl)) {
            endUrl = requestUrl;
        } else {
            endUrl = EnvSelector.endPoint.Endpoint4Consent();
        }

        // Passed as the constructor's last argument, which this request class sends as its Cookie
        // header.
        String cookie = bean.getSet_new_cookie();

        HttpRequest request = new ConsentPermissionRequest(this, HttpMethod.POST, endUrl , new TextResponseListener()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
                HaloXCommonCore.yeslog.debug(">>> checkConsentAppRespose responseMe(): " + jsonResponse);
                listener.onSuccess(jsonResponse);
            }
        }, new RequestErrorListener()
        {
            @Override
            public void onRequestError( RequestError volleyError_ ) {
                // Errors with a null message are reported to the listener without logging. The rest
                // are logged three ways before onFailed.
                if( volleyError_ == null || volleyError_.getMessage() == null || volleyError_.getMessage() == "" ) {
                    // A null error is replaced by fixed text. Otherwise the error's toString is
                    // used, since its message is missing.
                    listener.onFailed(volleyError_ == null ? "Consent permission request failed" : volleyError_.toString());
                    return;
                }
                HaloXCommonCore.yeslog.debug(">>> checkConsentAppRespose error(): " + volleyError_.getMessage() );
                HaloXCommonCore.yeslog.debug(">>> checkConsentAppRespose error(): " + volleyError_.getLocalizedMessage() );
                HaloXCommonCore.yeslog.debug(">>> checkConsentAppRespose error(): " + volleyError_.toString() );

                listener.onFailed(volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2, cookie);
        HttpRequestQueue.getInstance().add( request);
    }

}
