/*
 * POST request for the ZenKey authorize call, built by AuthorizeTask.execute with the URL from
 * buildAuthorizeUrl. It sends JSON headers and a body drawn from the task's fields and bean, and
 * it records the response headers. It also supplies AuthorizeResponseCodeHandler, which uses those
 * headers and the same task to turn the response code and Location redirect into the listener
 * callback.
 */
package com.att.astb.lib.util;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog.Logger;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class AuthorizeRequest extends PostRequest {

    /**
     * Filled by onResponseHeaders and attached by the response code handler to a successful
     * result; each request starts with an empty map.
     */
    final Map responseHeaders = new HashMap();
    /**
     * Created during field initialization, before the constructor sets task, so the handler must
     * not read request.task until a response is handled.
     */
    final ResponseCodeHandler responseHandler = new AuthorizeResponseCodeHandler(this);
    final AuthorizeTask task;

    AuthorizeRequest(AuthorizeTask task, String url, ResponseListener responseListener, RequestErrorListener errorListener, Logger logger, short protocol) {
        super(url, responseListener, errorListener, logger, protocol);
        this.task = task;
    }

    public ResponseCodeHandler getResponseCodeHandler() {
        return responseHandler;
    }

    /**
     * Only JSON content headers are added; unlike the linking and push requests, no Authorization
     * header is set.
     */
    public void addHeaders(Map map) {
        map.put("accept", "application/json");
        map.put("Content-Type", "application/json");
        if (!map.isEmpty() && map.keySet() != null && !map.keySet().isEmpty()) {
            for (String key : (Set<String>) map.keySet()) {
                map.put(key, map.get(key));
            }
        }
    }

    // Keeps the first value of every response header.
    public void onResponseHeaders(Map map) {
        if (map != null && !map.isEmpty() && map.keySet() != null && !map.keySet().isEmpty()) {
            for (String str : (Set<String>) map.keySet()) {
                new StringBuilder().append("In authorizeZenKeyResponse processResponseHeaders(), key: ").append(str);
                // An empty value list would make get(0) throw, so each header present must carry a
                // value; a null first value is stored as the text "null".
                responseHeaders.put(str, "" + (String) ((List) map.get(str)).get(0));
            }
        }
    }


    /**
     * isIntAuth picks the body: true sends userID, trID, opType and stateToken from the task, and
     * false sends the bean's code-exchange fields. Device and SDK fields follow in both cases.
     * Because org.json's put with a null value removes the key, a null userId simply leaves
     * "userID" out.
     */
    public String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (task.isIntAuth) {
                jsonObject.put("userID", task.userId);
                jsonObject.put("trID", task.trId);
                jsonObject.put("opType", task.opType);
                jsonObject.put("stateToken", task.stateToken);
            } else {
                // These go out under names different from zenkeyLinkingRequest's: "authCode",
                // "codeRedirectURI" and "zkClientID", plus "codeVerifier", which only this request
                // sends.
                if (task.bean.getAuthCode() != null) {
                    jsonObject.put("authCode", task.bean.getAuthCode());
                }
                if (task.bean.getMccmnc() != null) {
                    jsonObject.put("mccmnc", task.bean.getMccmnc());
                }
                if (task.bean.getCodeVerifier() != null) {
                    jsonObject.put("codeVerifier", task.bean.getCodeVerifier());
                }
                if (task.bean.getCodeRedirectURI() != null) {
                    jsonObject.put("codeRedirectURI", task.bean.getCodeRedirectURI());
                }
                if (task.bean.getZkClientID() != null) {
                    jsonObject.put("zkClientID", task.bean.getZkClientID());
                }
            }

            if (task.bean.getDeviceMake() != null) {
                jsonObject.put("deviceMake", task.bean.getDeviceMake());
            }
            if (task.bean.getDeviceModel() != null) {
                jsonObject.put("deviceModel", task.bean.getDeviceModel());
            }
            if (task.bean.getDeviceType() != null) {
                jsonObject.put("deviceType", task.bean.getDeviceType());
            }
            if (task.bean.getDeviceIdentifier() != null) {
                jsonObject.put("deviceIdentifier", task.bean.getDeviceIdentifier());
            }
            if (task.bean.getDeviceOS() != null) {
                jsonObject.put("deviceOS", task.bean.getDeviceOS());
            }
            if (task.bean.getDeviceOSVersion() != null) {
                jsonObject.put("deviceOSVersion", task.bean.getDeviceOSVersion());
            }
            if (task.bean.getPushToken() != null) {
                jsonObject.put("pushToken", task.bean.getPushToken());
            }
            if (task.bean.getMkUUID() != null) {
                jsonObject.put("mkUUID", task.bean.getMkUUID());
            }
            if (task.bean.getMkVersion() != null) {
                jsonObject.put("mkVersion", task.bean.getMkVersion());
            }
            if (task.bean.getMkSDKVersion() != null) {
                jsonObject.put("mkSDKVersion", task.bean.getMkSDKVersion());
            }
            if (task.bean.getMkLanguage() != null) {
                jsonObject.put("mkLanguage", task.bean.getMkLanguage());
            }
        } catch (JSONException e) {
            // A failed put is logged, and the body built so far is still returned.
            LogUtil.LogMe("Error: " + e.getLocalizedMessage());
        }
        new StringBuilder().append("before return jsonObject.toString() : ").append(JSONObjectInstrumentation.toString(jsonObject));
        return JSONObjectInstrumentation.toString(jsonObject);
    }
}
