/*
 * Logs the HTTP status of a change-password request and reports nothing to the listener. Failures
 * reach the listener through the error callback set up in ChangePasswordTask2.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.FNChangePasswordListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

class ChangePasswordResponseCodeHandler implements ResponseCodeHandler {

    final ChangePasswordHttpRequest request;

    ChangePasswordResponseCodeHandler(ChangePasswordHttpRequest request) {
        this.request = request;
    }

    @Override
    public void onResponseCode(URLConnection httpConnection, int responseCode) {
        HaloXCommonCore.yeslog.debug("the http status code of ChangePasswordFirstNet :"+responseCode);
        // Success, a 201 included, reaches the listener once, from the request's response
        // callback.
        final FNChangePasswordListener sva = request.task.listener;
    }

}
