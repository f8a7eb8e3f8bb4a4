/*
 * Sends one event to the environment's common logging endpoint. execute builds an
 * EventLoggingRequest with this task, so the request reads accessToken for its header and params
 * for the JSON body, and then queues it. Responses and errors are only logged.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the token and parameter map that EventLoggingRequest reads. The map is stored as given.
 * The task passes itself to EventLoggingRequest.
 */
class UniversalEventLoggingTask implements Task {

    final String accessToken;
    final Map params;

    UniversalEventLoggingTask(String accessToken, Map map) {

        this.accessToken = accessToken;
        params = map;
    }

    @Override
    public void execute() {

        EventLoggingRequest request = new EventLoggingRequest(this, EnvSelector.endPoint.EndPoint4CommonLogging(),
                new TextResponseListener() {
                    @Override
                    public void responseMe(String response_string) {

                        //handle the response
                        HaloXCommonCore.yeslog.debug(">>> response of doUniversalEventLogging: " + response_string);

                        try {
                            // only checks that the response is valid JSON
                            new JSONObject(response_string);
                        } catch (JSONException e) {
                            // Invalid JSON is logged and then dropped, and no caller is told.
                            HaloXCommonCore.yeslog.debug(">>> response JSONException of doUniversalEventLogging: " + response_string);
                        }
                    }
                },

                new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        // The failure is logged, and this code does not retry the event.
                        HaloXCommonCore.yeslog.debug(">>> error in doUniversalEventLogging: " + error.getMessage());
                    }
                },

                HaloXCommonCore.yeslog, (short) 2);

        // The task returns after queueing, and the body is built only when the request calls
        // getBody.
        HttpRequestQueue.getInstance().add(request);

    }


}
