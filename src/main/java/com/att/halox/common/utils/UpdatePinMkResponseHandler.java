/*
 * Reads the HTTP status of a PIN update: 200 calls the task listener's onSuccess, and any other
 * code, 201 for example, is only logged with its value.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

class UpdatePinMkResponseHandler implements ResponseCodeHandler {
    final UpdatePinMkRequest request;

    UpdatePinMkResponseHandler(UpdatePinMkRequest req) {
        request = req;
    }

    @Override
    public void onResponseCode(URLConnection urlc, int response_code) {

        if(response_code == 200) {
            // Both branches do nothing when the task has no listener.
            if (request.task.listener != null) {
                HaloXCommonCore.yeslog.error("OnSuccess Called in Update Pin");
                request.task.listener.onSuccess();
            }
        }
        else {

            if (request.task.listener != null) {
                HaloXCommonCore.yeslog.error("OnFailed Called in Update Pin");
                HaloXCommonCore.yeslog.error("The Response Code for Update Pin is : " + response_code);
            }
        }
    }
}
