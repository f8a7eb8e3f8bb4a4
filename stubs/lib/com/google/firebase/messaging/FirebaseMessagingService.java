// Stand-in for Firebase messaging (com.google.firebase.messaging, not served here): the service that gets push messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets push messages and push tokens. A message is delivered by starting the service with the
 * action {@link #ACTION_RECEIVE} and the data as string extras; a new token with
 * {@link #ACTION_NEW_TOKEN} and the extra {@link #EXTRA_TOKEN}.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<String, String>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) {
                        data.put(key, value.toString());
                    }
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with each push message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called with each new push token.
     */
    public void onNewToken(String token) {
    }
}
