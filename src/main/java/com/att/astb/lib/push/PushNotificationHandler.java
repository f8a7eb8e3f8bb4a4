/*
 * Implements the push entry points. handlePayload validates its arguments and forwards the whole
 * payload to PushPayloadHandler on the PUSH channel. handlePushMessage starts SNAP device
 * authentication when a message carries a haloAuthNToken value, and handlePushToken stores the
 * token the host app passes in. The class keeps no state besides a log tag.
 */
package com.att.astb.lib.push;

import android.content.Context;
import android.text.TextUtils;

import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.authentication.DeviceAuthenticator.DeviceAuthType;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;

import java.util.Map;

/**
 *  <b><i>class to handle Push Notification</i></b>
 *  <b>handlePayload</b>
 *  It passes the push payload on to the payload handler
 */
public class PushNotificationHandler implements PushNotification {
    private String TAG = "HaloCPushAuth: ";

    @Override
    public void handlePayload(Context context, Map<String,String> pushData, AuthCallback callback, Map<String, String> extras) {
        // extras is not checked and may be null; it is passed through unchanged, while a null
        // context, data map or callback fails before anything is logged.
        if(context == null || pushData == null || callback == null){
            throw new IllegalArgumentException("Invalid data");
        }
        LogUtil.LogMe(TAG + "SDK received push message: " + pushData.toString());
        PushPayloadHandler.processPayload(context, pushData, callback, NotificationChannel.PUSH, extras);
    }


    /**
     * Starts device authentication when the push message carries a SNAP token.
     */
    @Override
    public void handlePushMessage(Map<String,String> pushData, Map<String, String> extras) {
        // check if msg has SNAP token
        if(pushData!=null){
            // Only the key set is logged, not the values.
            LogUtil.LogMe(TAG + "SDK received push message with keys: " + pushData.keySet());
            String snapToken=null;
            snapToken=pushData.get("haloAuthNToken");
            // TextUtils.isEmpty treats an absent key (null) and "" alike, so neither starts device
            // auth; a null pushData is ignored without any log.
            if(!TextUtils.isEmpty(snapToken)){
                LogUtil.LogMe(TAG + "invoke device auth with SNAP token");
                DeviceAuthenticator.invokeDeviceAuth(snapToken, DeviceAuthType.SNAP, extras);
            }

        }

    }

    /**
     * Saves the push token handed over by the client app.
     */
    @Override
    public void handlePushToken(String token) {
        new StringBuilder().append("Received push token in SDK from client app: ").append(token);
        // Exceptions from saving are caught here, so a failed save never reaches the caller.
        try {
            SdkUtils.savePushToken(token);
            new StringBuilder().append("Push token saved in SDK: ").append(token);
        } catch (Exception e) {
            new StringBuilder().append("Error while saving Push token in SDK: ").append(e.getMessage());
        }
    }

}
