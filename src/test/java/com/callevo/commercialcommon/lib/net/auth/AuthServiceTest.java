package com.callevo.commercialcommon.lib.net.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.lib.net.auth.parser.SetupKeyResponseParser;

import hosts.SignInHost;

import java.io.ByteArrayInputStream;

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
        // Only the password differs from the successful sign-in, so a status other than "success"
        // can only come from the password being refused.
        AuthResult result = new AuthService(SignInHost.URL).requestSetupKey("demo@example.com", "wrong", "4", "testCOMMERCIAL");
        assertNotEquals("success", result.getStatus());
    }

    @Test
    public void readsTheIdsPastAnEmptyValuePair() throws Exception {
        // The first valuePair has no name and no value. ACCOUNT_ID and PROFILE_ID follow it, so
        // the parser has to get past the empty pair to reach them.
        String xml = "<SetupKeyV3ResponseEntity><status>success</status><valuePairs><valuePair/>"
                + "<valuePair><name>ACCOUNT_ID</name><value>A1</value></valuePair>"
                + "<valuePair><name>PROFILE_ID</name><value>P1</value></valuePair></valuePairs></SetupKeyV3ResponseEntity>";
        AuthResult result = SetupKeyResponseParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("success", result.getStatus());
        assertEquals("A1", result.getAccountNumber());
        assertEquals("P1", result.getProfileId());
    }
}
