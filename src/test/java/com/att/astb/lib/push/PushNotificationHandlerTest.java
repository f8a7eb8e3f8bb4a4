/*
 * Exercises PushNotificationHandler under Robolectric, with LoginConfigLoader given the app before
 * each test. One test checks that a push token is stored without its surrounding spaces; the other
 * that a complete approval payload opens PushAuthSavedIdActivity and an empty one is reported
 * through the callback's onFailed.
 */
package com.att.astb.lib.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.ConsentAction;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ui.PushAuthSavedIdActivity;
import com.att.astb.lib.util.SdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The client app hands push tokens and sign-in approval requests to the library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationHandlerTest {

    private Application app;
    private final PushNotificationHandler handler = new PushNotificationHandler();
    /**
     * Holds whatever onFailed last received; onSuccess is left empty because these tests check
     * only failures and started screens.
     */
    private final AtomicReference<Object> failure = new AtomicReference<>();
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onFailed(Object obj, NotificationChannel notificationChannel, ConsentAction consentAction) {
            failure.set(obj);
        }

        @Override
        public void onSuccess(String str, NotificationChannel notificationChannel, ConsentAction consentAction) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The library's loader gets the app context before any handler call.
        LoginConfigLoader.setContext(app);
    }

    @Test
    public void pushTokenIsSaved() {
        // " FCM-TOKEN-1 " is read back as "FCM-TOKEN-1".
        handler.handlePushToken(" FCM-TOKEN-1 ");
        assertEquals("FCM-TOKEN-1", SdkUtils.getPushTokenFromLocal());
    }

    @Test
    public void approvalRequestOpensSignInFirstAndEmptyOneFails() {
        // A title, approve and deny URIs and a language are enough for the payload to open the
        // saved-id approval screen.
        Map<String, String> push = new HashMap<>();
        push.put("title", "Sign-in request");
        push.put("verification_uri_complete", "http://127.0.0.1:18081/push/approve");
        push.put("deny_uri", "http://127.0.0.1:18081/push/deny");
        push.put("lang", "en");
        handler.handlePayload(app, push, callback, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAuthSavedIdActivity.class.getName(), started.getComponent().getClassName());

        // An empty map produces this message string as the object passed to onFailed.
        handler.handlePayload(app, new HashMap<>(), callback, null);
        assertEquals("Push data is null or empty", failure.get());
    }
}
