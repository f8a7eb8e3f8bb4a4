/*
 * Builds analytics tracking events as JSON and posts them to the SSAF endpoint that
 * EndpointsManager resolves. sendTrackingEvent packs its five parts into one object, serializes it
 * and sends it. mergeExtras separately copies the key/value pairs given to setExtraData into a
 * caller's object.
 */
package com.att.astb.lib.ssaf;

import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.util.AuthRequests;
import com.att.astb.lib.util.LogUtil;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SsafAnalytics {

    private JSONObject extraData;


    private void sendRequest(String jsonData) {
        LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest");
        try {
            // Any exception, including a failure to resolve the URL, is caught and logged, so the
            // send step never throws.
            AuthRequests.sendSsafAnalyticsRequest(EndpointsManager.getRequestUrlForSSAFControllerData(LoginConfigLoader.getContext()), jsonData);
        } catch (Exception e) {
            LogUtil.LogMe("SSAF - sendSSAFAnalyticsRequest Failed - "+e.getMessage());
        }
    }

    public JSONObject mergeExtras(JSONObject data) throws JSONException {
        // Null or empty extra data leaves data unchanged; otherwise extra keys overwrite matching
        // keys in data and each value is stored in its string form, e.g. extra {"a":1} puts
        // "a":"1".
        if (extraData != null && extraData.length() > 0) {
            Iterator keys = extraData.keys();
            while (keys.hasNext()) {
                String keyValue = (String) keys.next();
                String valueString = extraData.getString(keyValue);
                data.put(keyValue, valueString);
            }
        }
        return data;
    }

    public void sendTrackingEvent(String eventAction, String eventCode, JSONObject eventDetails, JSONObject allIds, JSONObject time) throws org.json.JSONException {
        JSONObject data = new JSONObject();
        data.put("evtAction", eventAction);
        data.put("evtCode", eventCode);
        // JSONObject.put with a null value removes the key, so a null eventDetails, allIds or time
        // is left out of the sent JSON.
        data.put("evtDetails", eventDetails);
        data.put("allids", allIds);
        data.put("time", time);
        String jsonData = JSONObjectInstrumentation.toString(data);
        LogUtil.LogMe("SSAF - Final Tracking JSON data to SSAF: "+jsonData);
        sendRequest(jsonData);
    }

    public void setExtraData(JSONObject json) {
        extraData = json;
    }

}
