/*
 * Supplies the JSON body for the identity-provider list POST made by LoadIdpsTask, built from that
 * task's client id. Failures while building the body go to the same task's IDPs error callback.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadIdpsRequest extends PostRequest {

    final LoadIdpsTask task;
    /**
     * Filled on the first getBody call and reused afterwards, so a resent request carries the same
     * body.
     */
    JSONObject body = new JSONObject();

    LoadIdpsRequest(LoadIdpsTask tsk, String url, ResponseListener successListener, RequestErrorListener errorListener, RequestLog.Logger logger, short retry_option) {
        super(url, successListener, errorListener, logger, retry_option);
        task = tsk;
    }

    @Override
    public String getBody() {

        if (body.length() == 0) {

            try {
                body.put("clientID", task.clientId);
            } catch (JSONException e) {
                // If the put fails, the body stays empty and {} is sent. The error is reported as
                // a one-item list with no code.
                if (task.response != null) {
                    MyError error = new MyError(null, e.getMessage());
                    List<MyError> list = new ArrayList<MyError>();
                    list.add(error);
                    task.response.onIDPsError(list);
                }
            }
        }
        return body.toString();
    }
}
