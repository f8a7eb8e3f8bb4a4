package com.att.halox.plugin.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the EAP-AKA exchange to the given URL. The first asks for the challenge; the
 * second carries the SIM's answer as aka-challenge-rsp.
 */
public class EapAkaCallRequest extends BaseEapAkaRequest {

    private final String url;

    public EapAkaCallRequest(String url, String imsi, String deviceId) {
        super(imsi, deviceId);
        this.url = url;
    }

    @Override
    public Url loadUrl() {
        return new Url(url);
    }

    @Override
    public void addLastParameter(JSONObject paramsObject, String lastValue) {
        if (lastValue == null) {
            return;
        }
        try {
            paramsObject.put("aka-challenge-rsp", lastValue);
        } catch (JSONException e) {
            com.att.halox.plugin.utils.LogUtil.e(EapAkaCallRequest.class.getSimpleName(), e.getMessage());
        }
    }
}
