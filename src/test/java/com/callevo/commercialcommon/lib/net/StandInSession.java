package com.callevo.commercialcommon.lib.net;

import com.callevo.commercialcommon.lib.net.auth.AuthService;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import hosts.SignInHost;

/**
 * Test helper: signs the stand-in's demo user in with AuthService, as the login does, and builds
 * the credentials the web-service clients sign their requests with.
 */
public final class StandInSession {

    public static final String SITE_ID = "4";
    public static final String USER = "demo";

    private StandInSession() {
    }

    public static WSCredentials signIn() {
        AuthResult auth = new AuthService(SignInHost.URL).requestSetupKey("demo@example.com", "demo1234", SITE_ID,
                "testCOMMERCIAL");
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        return new WSCredentials(auth.getEtoken(), auth.getSignatureKey(), SITE_ID, offset != null ? offset : 0, USER,
                auth.getServerTime());
    }
}
