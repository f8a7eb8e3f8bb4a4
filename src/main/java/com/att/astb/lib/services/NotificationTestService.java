/*
 * Firebase messaging service that handles incoming messages and token refreshes: a message whose
 * data holds a non-empty haloAuthNToken starts SNAP device authentication with no extras, and each
 * new FCM token is stored through SdkUtils.
 */
package com.att.astb.lib.services;

import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.authentication.DeviceAuthenticator.DeviceAuthType;
import com.att.astb.lib.util.SdkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationTestService extends FirebaseMessagingService
{

  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);

    new StringBuilder().append("Got Message from FCM: ").append(message.getData().toString());
    String snapToken=null;
    snapToken= message.getData().get("haloAuthNToken");
    // Checks null and empty separately, the same condition TextUtils.isEmpty covers in
    // PushNotificationHandler.
    if(snapToken!=null && !snapToken.isEmpty()){
      new StringBuilder().append("haloAuthNToken : ").append(snapToken);
      DeviceAuthenticator.invokeDeviceAuth(snapToken, DeviceAuthType.SNAP, null);
    }
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    new StringBuilder().append("Got push token from FCM: ").append(token);
    // Unlike PushNotificationHandler.handlePushToken, no exception from saving is caught here.
    SdkUtils.savePushToken(token);
  }
}
