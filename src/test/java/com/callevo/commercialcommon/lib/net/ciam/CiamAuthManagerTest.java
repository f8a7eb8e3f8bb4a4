package com.callevo.commercialcommon.lib.net.ciam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;

import hosts.SignInHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CIAM token exchange and refresh against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CiamAuthManagerTest {

    @BeforeClass
    public static void startHost() throws Exception {
        SignInHost.start();
        CiamAuthManager.initApiClient(SignInHost.URL);
    }

    @AfterClass
    public static void stopHost() {
        SignInHost.stop();
    }

    @Test
    public void exchangesAndRefreshesTokens() throws Exception {
        CiamAuthManager manager = new CiamAuthManager();
        // The stand-in takes a login and password in place of the code and the device class.
        AuthnTokensResponse tokens = manager.getAuthnToken("client", "demo@example.com", "demo1234", "verifier");
        assertNull(tokens.getError());
        assertEquals("demo", tokens.getAccessId());

        // The refresh token comes from the first exchange, so this call depends on the exchange
        // above having succeeded.
        AuthnTokensResponse refreshed = manager.refreshToken("client", tokens.getRefreshToken());
        assertNull(refreshed.getError());
        // A successful refresh has to issue a new access token, not return the old one.
        assertNotEquals(tokens.getAccessToken(), refreshed.getAccessToken());
    }
}
