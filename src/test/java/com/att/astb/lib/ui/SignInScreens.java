package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.handler.SDKTokenResponser;
import com.att.astb.lib.login.AuthnContext;
import com.callevo.commercialcommon.lib.tguard.AuthnContextProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the sign-in library screens: configures the library as the app does, opens the
 * screens its flows start and collects the responses it delivers.
 */
class SignInScreens {

    static final String USER = "demo@example.com";
    static final String PASSWORD = "demo1234";

    final Application app = RuntimeEnvironment.getApplication();
    final List<SDKDeliveryBean> responses = new ArrayList<>();
    final SDKTokenResponser responser = new SDKTokenResponser() {
        @Override
        public void OnResponse(SDKDeliveryBean bean) {
            responses.add(bean);
        }
    };
    final AuthnContext context;
    private int taken;

    /** A fresh library, configured as the app configures it at start. */
    SignInScreens() throws Exception {
        Field instance = AuthnContextProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AuthnContext.getAuthnContext(app).DestroySDK();
        context = AuthnContextProvider.getInstance().getAuthnContext(app, false);
    }

    /** Opens the activity the library started last, which must be of the given class. */
    <T extends Activity> T open(Class<T> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Starts the sign-in as the app does; with no saved user the login screen opens. */
    LoginActivity openLogin() {
        context.acquireUserAuthnContext(responser, false, null);
        return open(LoginActivity.class);
    }

    static void submit(Activity login, String user, String password, boolean keepSignedIn) {
        ((EditText) login.findViewById(ViewIds.userIdField)).setText(user);
        ((EditText) login.findViewById(ViewIds.passwordField)).setText(password);
        ((CheckBox) login.findViewById(ViewIds.savePasswordCheckBox)).setChecked(keepSignedIn);
        login.findViewById(ViewIds.loginButton).performClick();
    }

    /** Signs the demo user in with keep-me-signed-in, so the user is saved with a refresh token. */
    SDKDeliveryBean signInKeepingSession() throws InterruptedException {
        submit(openLogin(), USER, PASSWORD, true);
        return nextResponse();
    }

    /** Waits for the next response the library delivers, then lets the screens close. */
    SDKDeliveryBean nextResponse() throws InterruptedException {
        waitUntil("a response", () -> responses.size() > taken);
        idle();
        return responses.get(taken++);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the requests answer on worker threads. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
