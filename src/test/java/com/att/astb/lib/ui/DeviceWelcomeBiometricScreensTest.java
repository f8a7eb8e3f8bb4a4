/*
 * Runs three sign-in screens under Robolectric on top of SignInScreenCase, whose screens object
 * supplies the app, the configured library, the response collector and a way to open the activity
 * last started. Each test starts a flow as the library does, drives the resulting activity by
 * clicking its views, and checks whether it finishes and what it reports. Two tests build an
 * activity from an empty saved-state Bundle, as after a rotation, to check its buttons still work.
 * The welcome tests set the static VariableKeeper.showWelcomeScreen before starting the flow,
 * since the flow reads it when it begins.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.login.biometric.BiometricStatus;
import com.att.astb.lib.util.VariableKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * The device sign-in screen on a phone with no carrier SIM, the welcome screen in front of the
 * login screen, and the fingerprint offer on a phone with no enrolled fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceWelcomeBiometricScreensTest extends SignInScreenCase {

    /**
     * Collects whatever onFailed hands back; read only after waiting, because the device attempt
     * reports later.
     */
    private final List<Object> failures = new ArrayList<>();

    @Test
    public void deviceSignInWithoutCarrierSimReportsFailureAndCloses() throws Exception {
        // Started from the app context with both flags false and no extra argument; with no
        // carrier SIM the screen reports a failure and closes itself.
        DeviceAuthActivity.startFromAppContext(screens.app, false, false, new AuthCallback() {
            @Override
            public void onSuccess(Token token, Context context) {
            }

            @Override
            public void onFailed(Object error, AuthenticationMethod method) {
                failures.add(error);
            }
        }, null);
        DeviceAuthActivity device = screens.open(DeviceAuthActivity.class);

        // Blocks until a failure is collected, after which its message and the closing of the
        // screen are checked.
        SignInScreens.waitUntil("the failure", () -> !failures.isEmpty());
        assertEquals("failed to obtain device auth token", failures.get(0));
        assertTrue(device.isFinishing());
    }

    @Test
    public void welcomeScreenLeadsToTheLoginScreen() throws Exception {
        VariableKeeper.showWelcomeScreen = true;
        screens.context.acquireUserAuthnContext(screens.responser, false, null);
        WelcomeActivity welcome = screens.open(WelcomeActivity.class);

        // The sign-in button leads to LoginActivity; a completed keep-me-signed-in sign-in there
        // delivers the user and leaves the welcome screen finishing too.
        welcome.findViewById(ViewIds.signin_btn).performClick();
        LoginActivity login = screens.open(LoginActivity.class);
        SignInScreens.submit(login, SignInScreens.USER, SignInScreens.PASSWORD, true);
        assertEquals(SignInScreens.USER, screens.nextResponse().getUserID());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void fingerprintOfferWithoutFingerprintCanOnlyBeSkipped() throws Exception {
        // With savePassword set and no enrolled fingerprint, enabling shows no effect: after idle
        // lets posted work run, the screen is still open.
        Intent offer = new Intent(screens.app, BiometricRegistrationActivity.class).putExtra("savePassword", true);
        BiometricRegistrationActivity biometric = Robolectric.buildActivity(BiometricRegistrationActivity.class, offer)
                .setup().get();

        biometric.findViewById(ViewIds.enable_button).performClick();
        SignInScreens.idle();
        assertFalse(biometric.isFinishing());

        // Skipping cancels with isRefreshTokenNeeded false in the result and records DECLINED in
        // the BiometricTagHaloC preferences, after which biometrics count as not accepted.
        biometric.findViewById(ViewIds.skip_button).performClick();
        assertTrue(biometric.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(biometric).getResultCode());
        assertFalse(shadowOf(biometric).getResultIntent().getBooleanExtra("isRefreshTokenNeeded", true));
        assertEquals(BiometricStatus.DECLINED.getValue(), screens.app.getSharedPreferences("BiometricTagHaloC", 0)
                .getString("BiometricItemTag", null));
        assertFalse(BiometricHelper.isBiometricAccepted(screens.app));
    }

    @Test
    public void welcomeScreenKeepsItsSignInButtonWhenRecreated() throws Exception {
        VariableKeeper.showWelcomeScreen = true;
        screens.context.acquireUserAuthnContext(screens.responser, false, null);
        // Taken from the started intent instead of screens.open, so the welcome screen can be
        // built with a saved-state Bundle.
        Intent started = shadowOf(screens.app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // as after a rotation: a new instance created from the saved state
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup(new Bundle()).get();

        // The click must still reach the login screen; opening LoginActivity afterwards is the
        // check.
        welcome.findViewById(ViewIds.signin_btn).performClick();
        screens.open(LoginActivity.class);
    }

    @Test
    public void fingerprintOfferCanStillBeSkippedWhenRecreated() throws Exception {
        // Built without the savePassword extra and from a saved state, the screen must still
        // finish when skipped.
        Intent offer = new Intent(screens.app, BiometricRegistrationActivity.class);
        // as after a rotation: a new instance created from the saved state
        BiometricRegistrationActivity biometric = Robolectric.buildActivity(BiometricRegistrationActivity.class, offer)
                .setup(new Bundle()).get();

        biometric.findViewById(ViewIds.skip_button).performClick();
        assertTrue(biometric.isFinishing());
    }
}
