/*
 * Calls the SNAP API to obtain a token for the device and reports it to a SnapApiListener. execute
 * picks the URL and queues a SnapApiRequest, which builds its body from requestBean and
 * deviceBean. The reply is read as an array for ProjectId.MK_HALOFN and as a plain object
 * otherwise, matching how SnapApiRequest wraps the body. The token from data is stored on
 * deviceBean through buildMspToken, and request errors are passed to the listener as they are.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.SnapApiResponseBean;
import com.att.halox.common.core.SnapApiListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class SnapApiTask implements Task {
    final SnapApiRequestBean requestBean;
    final SnapApiListener listener;
    final DeviceAuthsvcRequestBean deviceBean;

    @Override
    public void execute() {
        String url;
        // A request URL on requestBean, when it is not empty, overrides the environment's SNAP
        // endpoint.
        if (!TextUtils.isEmpty(this.requestBean.getRequestUrl())) {
            url = this.requestBean.getRequestUrl();
        } else {
            url = EnvSelector.endPoint.EndPoint4SnapApi();
        }
        SnapApiRequest snapApiRequest = new SnapApiRequest(this, url, new TextResponseListener() {
            @Override
            public void responseMe(String response) {
                HaloXCommonCore.yeslog.debug(">>> response of sendSnapApiNew received");
                try {
                    JSONObject json;
                    if (ProjectId.MK_HALOFN.equals(HaloXCommonCore.mProjectId)) {
                        // Only the first element is read. An empty array throws, and the call ends
                        // in onFailure.
                        json = new JSONArray(response).getJSONObject(0);
                    } else {
                        json = new JSONObject(response);
                        // The push token is only logged here and is not used by the request body
                        // or in reading the reply.
                        HaloXCommonCore.yeslog.debug("Device Push Token : " + deviceBean.getPushToken());
                    }
                    // "data", "status" and "nonce" are all read as required keys. The token is
                    // stored on deviceBean before the listener is called. A reply that cannot be
                    // read reaches the listener's onFailure as the exception.
                    String string = json.getString("data");
                    HaloXCommonCore.yeslog.debug("SNAP Token received");
                    deviceBean.buildMspToken(string);
                    listener.onSuccess(new SnapApiResponseBean(json.getString("status"), json.getString("nonce"), string));
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e);
                }
            }
        }, new RequestErrorListener() {
            @Override
            public void onRequestError(RequestError error) {
                HaloXCommonCore.yeslog.debug(">>> error in sendSnapApiNew: " + error.getMessage());
                // The RequestError itself goes to onFailure, whereas the reply path passes the
                // parsing exception.
                listener.onFailure(error);
            }
        }, HaloXCommonCore.yeslog, (short) 2);
        HttpRequestQueue.getInstance().add(snapApiRequest);
    }

    SnapApiTask(SnapApiRequestBean snapApiRequestBean, DeviceAuthsvcRequestBean deviceAuthsvcRequestBean, SnapApiListener snapApiListener) {
        this.requestBean = snapApiRequestBean;
        this.deviceBean = deviceAuthsvcRequestBean;
        this.listener = snapApiListener;
    }

}
