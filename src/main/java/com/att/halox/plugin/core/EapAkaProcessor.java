package com.att.halox.plugin.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.plugin.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gets an EAP-AKA token: asks the service for a challenge, has the SIM answer it and sends the
 * answer back for the token. The listener of the parameter gets the token, or a text starting
 * with "aka_error_start:".
 */
public class EapAkaProcessor implements EapProcessor {

    /**
     * Path of the EAP-AKA service under the OIDC domain.
     */
    private static final String EAP_AKA_PATH = "/ses/v1/eapaka";

    private final Context mContext;

    public EapAkaProcessor(Context context) {
        mContext = context;
    }

    @Override
    public void process(EapAkaParameter parameter) {
        final EapAkaParameter.Listener listener = parameter.getPluginCallBack().loadListener();
        final String imsi = parameter.getDevice_imsi();
        String url = EndpointsManager.getOidcDomain(mContext) + EAP_AKA_PATH;
        NetWorkResponse firstCallback = new NetWorkResponse() {
            @Override
            public void onResponse(String response, ResponseHandlerListener handler) {
                if (handler == null) {
                    listener.onResponse(response);
                    return;
                }
                String challenge = readValue(response, "aka-challenge");
                String answer = challenge == null ? null : answerChallenge(challenge, imsi);
                if (answer == null) {
                    listener.onResponse("aka_error_start:no answer to the aka-challenge," + response);
                    return;
                }
                handler.onResult(answer);
            }
        };
        NetWorkResponse secondCallback = new NetWorkResponse() {
            @Override
            public void onResponse(String response, ResponseHandlerListener handler) {
                String token = readValue(response, "aka-token");
                listener.onResponse(token != null ? token : "aka_error_start:" + response);
            }
        };
        new AkaRequestSender().sendAkaRequests(mContext, firstCallback, secondCallback,
                new EapAkaCallRequest(url, imsi, parameter.getDevice_id()),
                new EapAkaCallRequest(url, imsi, parameter.getDevice_id()));
    }

    /**
     * The value of key in the first object of the JSON array answered, or null.
     */
    private static String readValue(String response, String key) {
        try {
            String value = new JSONArray(response).getJSONObject(0).optString(key);
            return value.isEmpty() ? null : value;
        } catch (JSONException e) {
            LogUtil.LogMe("invalid EAP-AKA response:" + e.getMessage());
            return null;
        }
    }

    /**
     * Has the SIM answer the challenge (RAND and AUTN, each 16 bytes, at 12 and 32) and builds the
     * SES answer from it; null when the SIM can't answer.
     */
    private String answerChallenge(String akaChallenge, String imsi) {
        byte[] challenge = Base64.decode(akaChallenge);
        if (challenge.length < 48) {
            return null;
        }
        byte[] data = new byte[34];
        data[0] = 0x10;
        System.arraycopy(challenge, 12, data, 1, 16);
        data[17] = 0x10;
        System.arraycopy(challenge, 32, data, 18, 16);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simAnswer = tm.getIccAuthentication(TelephonyManager.APPTYPE_USIM, TelephonyManager.AUTHTYPE_EAP_AKA,
                new String(Base64.encode(data)));
        return EakAkaUtil.getSESResponse(simAnswer, EakAkaUtil.buildImsiEap(imsi));
    }
}
