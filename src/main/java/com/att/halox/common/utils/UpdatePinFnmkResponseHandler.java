/*
 * Turns the HTTP status of a PIN update into a listener call. Only 201 counts as success; any
 * other code, 200 included, is passed to onFailed as the number.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

class UpdatePinFnmkResponseHandler implements ResponseCodeHandler {
    final UpdatePinFnmkRequest request;

    UpdatePinFnmkResponseHandler(UpdatePinFnmkRequest req) {
        request = req;
    }

    @Override
    public void onResponseCode(URLConnection urlc, int response_code) {

        if(response_code == 201) {

            // With a null listener, the status is dropped without logging.
            if (request.task.listener != null) {
                HaloXCommonCore.yeslog.error("OnSuccess Called in Update Pin FNMK");
                request.task.listener.onSuccess();
            }

        }
        else {

            if (request.task.listener != null) {
                HaloXCommonCore.yeslog.error("OnFailed Called in Update Pin FNMK");
                HaloXCommonCore.yeslog.error("The Response Code for Update Pin is : " + response_code);
                request.task.listener.onFailed(response_code);
            }

        }
    }
}
