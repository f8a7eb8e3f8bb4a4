/*
 * Sends a logout POST carrying the given access token as a bearer header and reports nothing back.
 * execute queues a LogoutRequest, which reads token and headers from this task. The reply and any
 * error are only logged, so the caller gets no result.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import java.util.Map;

class LogoutTask implements Task {

    final String token;
    /**
     * Extra request headers, copied after Authorization with each value cast to String. It may be
     * null or empty to send none.
     */
    final Map headers;

    LogoutTask(String atok, Map headers) {

        token = atok;
        this.headers = headers;
    }

    @Override
    public void execute() {


        LogoutRequest request = new LogoutRequest(this, com.mycomm.YesHttp.core.HttpMethod.POST,
                EnvSelector.endPoint.Endpoint4LogOut(),
                new TextResponseListener() {

                    @Override
                    public void responseMe(String response) {
                        //handle the response

                        HaloXCommonCore.yeslog.debug("the response in Logout>>>:" + response);


                    }

                },

                new RequestErrorListener() {

                    @Override
                    public void onRequestError(RequestError error) {

                        HaloXCommonCore.yeslog.error("the onErrorResponseA in Logout>>>:" + error.getMessage());

                    }

                },

                HaloXCommonCore.yeslog, (short) 2);

        HttpRequestQueue.getInstance().add(request);
    }


}
