package com.callevo.copilotcommercial.activity;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps the shell's tests share: the user's sign-in on the login screen, and what Robolectric
 * leaves out of a device (the content service's binding, a package signature).
 */
public final class ShellSteps {

    private ShellSteps() {
    }

    static AppPreferences prefs() {
        return DirectvApplication.getInstance2().getPrefs();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Opens the login screen (terms accepted) and waits for the form the config leads to. */
    static NavigatorLoginActivity loginForm() throws Exception {
        prefs().setTermsAccepted(true);
        final NavigatorLoginActivity login = Robolectric.buildActivity(NavigatorLoginActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    static void type(NavigatorLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.userNameEdit)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Signs in as the stand-in's demo user and waits until the login screen has finished. */
    static void signIn() throws Exception {
        final NavigatorLoginActivity login = loginForm();
        type(login, "demo@example.com", "demo1234");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /**
     * Robolectric binds no service by itself: the content service's own binder is handed out. The
     * package gets a (non-release) signature for SignatureUtil.
     */
    public static void prepareDevice() {
        DirectvApplication app = DirectvApplication.getInstance2();
        Intent bind = new Intent("com.callevo.navigator.content.ACTION_BIND");
        IBinder binder = Robolectric.buildService(NavigatorContentManager.class, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NavigatorContentManager.class), binder);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
    }

    /** The data policy may be set once per process; each test's application sets it again. */
    static void releasePolicy() throws Exception {
        Field policy = DataRestrictionPolicyHolder.class.getDeclaredField("policy");
        policy.setAccessible(true);
        policy.set(null, null);
    }
}
