/*
 * Obtains an EAP-AKA token by running two server calls with a SIM authentication in between.
 * process stores the parameter, IMSI and device id, then starts runLogic. The first-call callback
 * reads an aka-challenge from the JSON reply, repacks it with buildAkaChallenge and sends it to
 * the SIM through getIccAuthN. The resulting SES response goes out in the second call, whose
 * callback extracts the aka-token. Each result or error goes to the plugin listener when one is
 * set and otherwise out as a broadcast Intent; error texts start with "aka_error_start:" only on
 * the listener path.
 */
package com.att.halox.plugin.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.att.halox.plugin.core.Action;
import com.att.halox.plugin.core.Base64;
import com.att.halox.plugin.core.EakAkaUtil;
import com.att.halox.plugin.core.EapAkaParameter;
import com.att.halox.plugin.core.EapProcessor;
import com.att.halox.plugin.rm.json.JsonArray;
import com.att.halox.plugin.rm.json.JsonObject;
import com.att.halox.plugin.rm.json.JsonValue;
import com.att.halox.plugin.utils.LogUtil;

/**
 * EAP-AKA token delivery
 */
@Deprecated
public class EapAkaLogic implements EapProcessor {

    /**
     * Set by each process call. Both callbacks read this field, not a captured copy, for the
     * environment, the action and the delivery listener.
     */
    private EapAkaParameter parameter;
    /**
     * Holds the SES response built from the SIM answer. It stays null when repacking or SIM
     * authentication fails, and that ends the exchange with an error.
     */
    private String response_authentication;

    /**
     * Required of receivers only for the broadcast that carries the token itself.
     */
    private final String EAP_AKA_BRC_PERMISSION = "com.att.csoiam.mobilekey.permission.ICCA";

    /**
     * The raw IMSI is sent to both server calls, while getIccAuthN receives the form built by
     * EakAkaUtil.buildImsiEap.
     */
    private String subscriberId_IMSI;
    private String uuid_deviceid;
    /**
     * Looked up once from the system service here and used for every SIM authentication.
     */
    private final TelephonyManager mTelephonyManager;
    private final Context mContext;

    public EapAkaLogic(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns null for a null or empty string or for a decoded length under 48. The caller then
     * fails through getIccAuthN's null-data check and reports "invalid response_authentication".
     * Otherwise two 16-byte slices of the decoded bytes are repacked and Base64 encoded again.
     */
    private String buildAkaChallenge(String akaChallenge) {
        if ("".equals(akaChallenge) || akaChallenge == null) {
            return null;
        }

        byte[] challenge = Base64.decode(akaChallenge);
        // bytes up to index 47 are read below
        if (challenge.length < 48) {
            return null;
        }
        LogUtil.LogMe("the length of decoded is:" + challenge.length);
        // 34 bytes = 1 + 16 + 1 + 16: a 0x10 byte, the first slice, another 0x10 byte, then the
        // second slice.
        byte[] new_challenge = new byte[34];
        new_challenge[0] = 0x10;
        int new_index = 1;
        // i runs 12..27 while new_index runs 1..16, so challenge[12] lands in new_challenge[1] and
        // challenge[27] in new_challenge[16].
        for (int i = 12; i < 28; i++) {
            new_challenge[new_index] = challenge[i];
            new_index++;
        }
        new_challenge[17] = 0x10;
        new_index = 18;
        // i runs 32..47 into new_index 18..33. Decoded bytes 0..11 and 28..31 are not copied.
        for (int i = 32; i < 48; i++) {
            new_challenge[new_index] = challenge[i];
            new_index++;
        }
        printme(new_challenge);
        byte[] encode = Base64.encode(new_challenge);
        String encodeValue = new String(encode);
        LogUtil.LogMe("the decoded value is:" + encodeValue);
        return encodeValue;

    }


    /**
     * Returns null without touching the SIM when imsi or data is null or empty, or when authType
     * or appType is not positive. Otherwise it asks the SIM to answer data and turns that answer,
     * together with imsi, into the SES response through EakAkaUtil.getSESResponse.
     */
    private String getIccAuthN(String imsi, String data, int authType, int appType) {
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN..." + "authType is:" + authType + ",appType is:" + appType + ",data:" + data);
        final int sdk_int = Build.VERSION.SDK_INT;
        if ("".equals(data) || data == null || "".equals(imsi) || imsi == null) {
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN..." + "Build.VERSION.SDK_INT  is:" + sdk_int + ",it is less than 24 or data is null.give up...");
            return null;
        }

        if (authType <= 0 || appType <= 0) {
            LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN..invalid appType and authType");
            return null;
        }

        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN." + " Build.VERSION.SDK_INT  is:" + sdk_int);
        LogUtil.LogMe("going to run getIccAuthentication with aka-challenge:" + data);

        // getIccAuthentication takes appType before authType, the reverse of this method's own
        // parameter order.
        String response_authentication = mTelephonyManager.getIccAuthentication(appType, authType, data);
        LogUtil.LogMe("getIccAuthentication running is done,let`s build final SES response .......");
        String sesResponse = EakAkaUtil.getSESResponse(response_authentication, imsi);
        LogUtil.LogMe("in MyMobileKeyBinder getIccAuthN,final SES response built");
        return sesResponse;
    }


    /**
     * Logs each byte with its index. Java bytes are signed, so 0xFF logs as -1 and each 0x10 byte
     * as 16.
     */
    private void printme(byte[] akabyte) {
        if (akabyte == null || akabyte.length == 0) {
            return;
        }

        int cursor = 0;
        for (byte b : akabyte) {
            LogUtil.LogMe("new_challenge[" + cursor + "]:" + b);
            cursor++;
        }

    }

    /**
     * Builds the first-call callback, which in turn builds the second-call callback, then fires
     * the first call. Nothing after the first call happens unless HttpRequestProvider invokes the
     * callback.
     */
    private void runLogic() {
        LogUtil.LogMe("start to send EPAKAAuthNFirstCall....");
        final INetResponse callback = new INetResponse() {

            @Override
            public void response(INetRequest request, JsonValue response) {
                LogUtil.LogMe("here is the response from EPAKAAuthNFirstCall:" + response.toJsonString());
                String response_code = "";
                String message_id = "";
                String aka_challenge = "";
                // Only a JSON array is accepted; any other reply goes to error C below. Each
                // JsonObject member overwrites the previous values, so the last object wins, and
                // an array without objects leaves aka_challenge empty.
                if (response instanceof JsonArray) {
                    JsonArray jsonResponseArray = (JsonArray) response;
                    int responseArrayCursor = 0;
                    int responseArrayLength = jsonResponseArray.size();
                    while (responseArrayCursor < responseArrayLength) {
                        JsonValue member = jsonResponseArray.get(responseArrayCursor);
                        if (member instanceof JsonObject) {
                            JsonObject jsonResponseObject = (JsonObject) member;
                            response_code = jsonResponseObject.getNum("response-code") + "";
                            message_id = jsonResponseObject.getNum("message-id") + "";
                            aka_challenge = jsonResponseObject.getString("aka-challenge");
                        }
                        responseArrayCursor++;
                    }

                    LogUtil.LogMe("here is the response_code:" + response_code);
                    LogUtil.LogMe("here is the message_id:" + message_id);
                    LogUtil.LogMe("here is the aka_challenge:" + aka_challenge);

                    if (aka_challenge == null || "".equals(aka_challenge)) {
                        LogUtil.LogMe("invalid aka_challenge value!give up");
                        // The listener path needs both getPluginCallBack() and its loadListener()
                        // to be non-null. Otherwise the error goes out as an Intent with an
                        // "error_msg" extra.
                        if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                            parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:invalid aka_challenge.aka_challenge is null," + response.toJsonString());
                        } else {
                            Intent aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                            aka_responseIntent.putExtra("error_msg", "invalid aka_challenge.aka_challenge is null," + response.toJsonString());
                            mContext.sendBroadcast(aka_responseIntent);
                        }
                    } else {
                        // Overwritten with the repacked form. A decoded challenge shorter than 48
                        // bytes becomes null here and then surfaces as the "invalid
                        // response_authentication" error below.
                        aka_challenge = buildAkaChallenge(aka_challenge);
                        response_authentication = getIccAuthN(EakAkaUtil.buildImsiEap(subscriberId_IMSI), aka_challenge, TelephonyManager.AUTHTYPE_EAP_AKA, 2);
                        if (response_authentication == null) {
                            LogUtil.LogMe("invalid response_authentication value or the mobile OS does not support EAP-AKA !give up");
                            if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                                parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:invalid response_authentication value or the mobile OS does not support EAP-AKA");
                            } else {
                                Intent aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                aka_responseIntent.putExtra("error_msg", "invalid response_authentication value or the mobile OS does not support EAP-AKA");
                                mContext.sendBroadcast(aka_responseIntent);
                            }
                        } else {
                            LogUtil.LogMe("the final ses response_authentication value is built");
                            // Shadows the outer callback and handles only the reply to the second
                            // call.
                            final INetResponse callback = new INetResponse() {
                                @Override
                                public void response(INetRequest request, JsonValue response) {
                                    LogUtil.LogMe("here is the response from EPAKAAuthNSecondCall");
                                    String aka_token = "";
                                    String response_code = "";
                                    String message_id = "";

                                    Intent aka_responseIntent;
                                    if (response instanceof JsonArray) {
                                        JsonArray jsonResponseArray = (JsonArray) response;
                                        int responseArrayCursor = 0;
                                        int responseArrayLength = jsonResponseArray.size();
                                        // Same scan as the first reply: the last JsonObject in the
                                        // array supplies response-code, message-id and aka-token.
                                        while (responseArrayCursor < responseArrayLength) {
                                            JsonValue member = jsonResponseArray.get(responseArrayCursor);
                                            if (member instanceof JsonObject) {
                                                JsonObject jsonResponseObject = (JsonObject) member;
                                                response_code = jsonResponseObject.getNum("response-code") + "";
                                                message_id = jsonResponseObject.getNum("message-id") + "";
                                                aka_token = jsonResponseObject.getString("aka-token");
                                            }
                                            responseArrayCursor++;
                                        }

                                        LogUtil.LogMe("here is the response_code:" + response_code);
                                        LogUtil.LogMe("here is the message_id:" + message_id);
                                        LogUtil.LogMe("here is the aka-token received");

                                        // An empty or missing token ends the exchange. Its error
                                        // text embeds response.toString() rather than
                                        // toJsonString().
                                        if ("".equals(aka_token) || aka_token == null) {
                                            LogUtil.LogMe("aka-token is null give up!");
                                            if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                                                LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack!");
                                                parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:" + response.toString() + ",testFlagA, aka_token is empty,invalid response-code and invalid message-id,please try later!");
                                            } else {
                                                LogUtil.LogMe("PluginCallBack is null, delivery aka-response by sendBroadcast!");
                                                aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                                aka_responseIntent.putExtra("error_msg", response.toString() + ",testFlagA, aka_token is empty,invalid response-code and invalid message-id,please try later!");
                                                mContext.sendBroadcast(aka_responseIntent);
                                            }

                                        } else if (parameter.getAction() == Action.DELIVERY_EAP_AKA_TOKEN) {
                                            LogUtil.LogMe("delivery aka-token");
                                            if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                                                LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack A!");
                                                parameter.getPluginCallBack().loadListener().onResponse(aka_token);
                                            } else {
                                                LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack A!");
                                                aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                                aka_responseIntent.putExtra("aka_token", aka_token);
                                                // Only this broadcast is sent with
                                                // EAP_AKA_BRC_PERMISSION, so only receivers holding
                                                // that permission get the token.
                                                mContext.sendBroadcast(aka_responseIntent, EAP_AKA_BRC_PERMISSION);
                                            }
                                        }

                                    } else {

                                        // Reached when the second reply is not a JSON array.
                                        if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                                            LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack B!");
                                            parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:" + response.toString() + " testFlagB,response is not a JsonArray");
                                        } else {
                                            LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack B!");
                                            aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                                            aka_responseIntent.putExtra("error_msg", response.toString() + " testFlagB,response is not a JsonArray");
                                            mContext.sendBroadcast(aka_responseIntent);
                                        }
                                    }
                                }
                            };
                            // Carries the raw IMSI, the device id and the SES response kept in
                            // response_authentication.
                            HttpRequestProvider.EPAKAAuthNSecondCall(parameter.getEnv(), mContext, callback, subscriberId_IMSI, uuid_deviceid, response_authentication);
                        }


                    }
                } else {

                    // Reached when the first reply is not a JSON array, so no challenge was read
                    // and no SIM call was made.
                    LogUtil.LogMe("delivery error_msg:" + response.toJsonString());
                    if (parameter.getPluginCallBack() != null && parameter.getPluginCallBack().loadListener() != null) {
                        LogUtil.LogMe("PluginCallBack is available, delivery aka-response PluginCallBack C!");
                        parameter.getPluginCallBack().loadListener().onResponse("aka_error_start:" + response.toJsonString() + " testFlagC,response is not a JsonArray in First Call!");
                    } else {
                        LogUtil.LogMe("PluginCallBack is unavailable, delivery aka-response PluginCallBack C!");
                        Intent aka_responseIntent = new Intent("com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN");
                        aka_responseIntent.putExtra("error_msg", response.toJsonString() + " testFlagC,response is not a JsonArray in First Call!");
                        mContext.sendBroadcast(aka_responseIntent);
                    }


                }

            }
        };

        // Both server calls use the environment from parameter.getEnv(), read when each call is
        // made.
        HttpRequestProvider.EPAKAAuthNFirstCall(parameter.getEnv(), mContext, callback, subscriberId_IMSI, uuid_deviceid);
    }

    /**
     * Replaces the stored parameter, IMSI and device id on every call before starting. A second
     * process call on the same instance therefore changes what the callbacks still pending from
     * the first call will read.
     */
    @Override
    public void process(EapAkaParameter parameter) {
        this.parameter = parameter;
        this.subscriberId_IMSI = parameter.getDevice_imsi();
        this.uuid_deviceid = parameter.getDevice_id();
        runLogic();
    }
}
