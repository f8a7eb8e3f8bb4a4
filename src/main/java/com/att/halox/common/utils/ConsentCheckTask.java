/*
 * Builds and queues the consent check GET. execute uses the bean's request URL, or the
 * environment's consent endpoint when that is empty, appends the bean's redirect value, and
 * creates a ConsentCheckRequest carrying this task so the request and its handler can read bean
 * and listener. The body text reaches the listener wrapped as a ConsentCheckResponse labelled
 * "JSON", and request errors go to onFailed.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.ConsentCheckResponse;
import com.att.halox.common.core.ConsentInfoResponseListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class ConsentCheckTask implements Task {
    final AppConsentInfoBean bean;
    final ConsentInfoResponseListener listener;
    ConsentCheckTask(AppConsentInfoBean bean, ConsentInfoResponseListener listener) {
        this.bean = bean;
        this.listener = listener;

    }
    @Override
    public void execute() {
        String requestUrl = bean.getRequestUrl();

        String endUrl = "";
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the environment
        // endpoint.
        if (!TextUtils.isEmpty(requestUrl)) {
            endUrl = requestUrl;
        } else {
            endUrl = EnvSelector.endPoint.Endpoint4Consent();
        }
        // The value is appended with no separator. For example, base B and value
        // ?client_id=c&state=s&redirect_uri=r give B?client_id=c&state=s&redirect_uri=r, which the
        // response handler later parses.
        endUrl = endUrl + bean.getRediect_uri();
        HaloXCommonCore.yeslog.debug(">>> consent end url: " + endUrl);

        HttpRequest request = new ConsentCheckRequest(this, HttpMethod.GET, endUrl , new TextResponseListener()
        {
            @Override
            public void responseMe( final String jsonResponse ) {
                HaloXCommonCore.yeslog.debug(">>> response of ConsentCheck: " + jsonResponse);
                try {
                    ConsentCheckResponse bean = new ConsentCheckResponse("JSON", jsonResponse);
                    listener.onSuccess(bean);

                } catch (Exception e) {
                    HaloXCommonCore.yeslog.debug(">>> consent JSON exception "+e.getMessage());
                }

            }
        }, new RequestErrorListener()
        {
            @Override
            public void onRequestError( RequestError volleyError_ ) {
                // A null error or a null message is reported to the listener without logging.
                if( volleyError_ == null || volleyError_.getMessage() == null || volleyError_.getMessage() == "" ) {
                    listener.onFailed(volleyError_ == null ? "Consent check request failed" : volleyError_.toString());
                    return;
                }
                HaloXCommonCore.yeslog.debug(">>> error in checkConsentApp: " + volleyError_.getMessage() );
                listener.onFailed(volleyError_.getMessage());
            }
        }, HaloXCommonCore.yeslog, (short) 2, endUrl);
        // execute ends after queueing the request, and all results arrive through the listeners.
        HttpRequestQueue.getInstance().add( request);
    }
}
