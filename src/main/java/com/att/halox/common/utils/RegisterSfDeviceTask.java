/*
 * Queues the SFD_OFF registration request and reports its outcome to a RegisterSFDeviceListener.
 * Success and failure both call onComplete with a string: the reply body or the error message. The
 * listener therefore cannot tell them apart by callback alone.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.RegisterSFDeviceListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class RegisterSfDeviceTask implements Task {

    /**
     * Called without a null check from both outcomes, so it must be non-null.
     */
    final RegisterSFDeviceListener listener;
    /**
     * Read by RegisterSfDeviceRequest.addHeaders for the Authorization header.
     */
    final String token;


    RegisterSfDeviceTask(RegisterSFDeviceListener fn_listener, String access_token) {
        listener = fn_listener;
        token = access_token;
    }


    @Override
    public void execute() {

        String url_postfix = EnvSelector.endPoint.EndPoint4RegisterSFDevice();

        RegisterSfDeviceRequest request = new RegisterSfDeviceRequest(this,
                url_postfix,
                new TextResponseListener() {

                    @Override
                    public void responseMe(String response_string) {
                        //handle the response

                        HaloXCommonCore.yeslog.debug(">>> response of registerSFDevice: " + response_string);
                        listener.onComplete(response_string);

                    }
                },

                new RequestErrorListener() {

                    @Override
                    public void onRequestError(RequestError error) {

                        HaloXCommonCore.yeslog.debug(">>> error in registerSFDevice: " + error.getMessage());
                        // Passing the error message here makes a failure reach the listener the
                        // same way a reply does.
                        listener.onComplete(error.getMessage());

                    }
                },

                HaloXCommonCore.yeslog, (short) 2);

        HttpRequestQueue.getInstance().add(request);
    }
}
