package com.callevo.commercialcommon.lib.net.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import hosts.SignInHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sign-in with user id and password against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthServiceTest {

    @BeforeClass
    public static void startHost() throws Exception {
        SignInHost.start();
    }

    @AfterClass
    public static void stopHost() {
        SignInHost.stop();
    }

    @Test
    public void signsInWithUserIdAndPassword() {
        AuthService auth = new AuthService(SignInHost.URL);
        AuthResult result = auth.requestSetupKey("demo@example.com", "demo1234", "4", "testCOMMERCIAL");
        assertEquals("success", result.getStatus());
        assertNotNull(result.getSignatureKey());

        AuthResult session = auth.lookupService("demo", result.getEtoken(), "4", "testCOMMERCIAL");
        assertEquals("success", session.getStatus());
        assertEquals(result.getEtoken(), session.getEtoken());
    }

    @Test
    public void refusesWrongPassword() {
        AuthResult result = new AuthService(SignInHost.URL).requestSetupKey("demo@example.com", "wrong", "4", "testCOMMERCIAL");
        assertNotEquals("success", result.getStatus());
    }
}
