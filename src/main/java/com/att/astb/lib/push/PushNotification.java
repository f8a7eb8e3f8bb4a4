package com.att.astb.lib.push;

import android.content.Context;

import com.att.astb.lib.comm.util.handler.AuthCallback;

import java.util.Map;

/*
Entry points through which the host app hands push payloads, push messages and push tokens to the SDK.
 */
public interface PushNotification {
    void handlePayload(Context context, Map<String, String> pushData, AuthCallback callback, Map<String, String> extras);

    void handlePushMessage(Map<String,String> pushData, Map<String, String> extras);

    void handlePushToken(String token);
}
