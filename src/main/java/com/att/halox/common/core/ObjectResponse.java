package com.att.halox.common.core;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.utils.MyError;
import com.hadoopz.MyDroidLib.util.json.DroidJsonHandler;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON response into a new bean: a body with an "error" entry into the failure class,
 * any other into the success class, and hands the bean to the callback. A body that is not a JSON
 * object, or a class that can't be made, fails with a MyError carrying the body.
 */
public abstract class ObjectResponse<S, F> extends TextResponseListener {

    private final UniversalCallBack<S, F> callBack;

    public ObjectResponse(UniversalCallBack<S, F> callBack) {
        this.callBack = callBack;
    }

    public abstract Class getOnSuccessInstance();

    public abstract Class getOnFailedInstance();

    @Override
    public void responseMe(String response) {
        HaloXCommonCore.yeslog.debug("the response in ObjectResponse>>>:" + response);
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                Object failure = getOnFailedInstance().newInstance();
                DroidJsonHandler.ReadJson(failure, json, HaloXCommonCore.logProvider);
                callBack.OnFailed((F) failure);
                return;
            }
            Object success = getOnSuccessInstance().newInstance();
            DroidJsonHandler.ReadJson(success, json, HaloXCommonCore.logProvider);
            callBack.onSuccess((S) success);
        } catch (JSONException | InstantiationException | IllegalAccessException | IllegalArgumentException e) {
            HaloXCommonCore.yeslog.error("invalid response in ObjectResponse:" + e.getMessage());
            callBack.OnFailed((F) new MyError("invalidResponse", e.getMessage(), response));
        }
    }
}
