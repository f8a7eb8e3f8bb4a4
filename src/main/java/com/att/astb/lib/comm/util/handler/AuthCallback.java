/*
 * Callback for an authentication attempt that reports its outcome together with the notification
 * channel and consent action.
 */
package com.att.astb.lib.comm.util.handler;

import com.att.astb.lib.constants.ConsentAction;
import com.att.astb.lib.constants.NotificationChannel;

public interface AuthCallback {
    void onFailed(Object obj, NotificationChannel notificationChannel, ConsentAction consentAction);

    void onSuccess(String str, NotificationChannel notificationChannel, ConsentAction consentAction);
}
