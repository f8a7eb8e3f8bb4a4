package com.callevo.commercialcommon.lib.net;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import hosts.ServicesHost;
import hosts.SignInHost;

/**
 * Base of the web-service client tests: starts the services and sign-in stand-ins around each
 * class.
 */
public abstract class StandInHostsCase {

    @BeforeClass
    public static void startHosts() throws Exception {
        ServicesHost.start();
        SignInHost.start();
    }

    @AfterClass
    public static void stopHosts() {
        ServicesHost.stop();
        SignInHost.stop();
    }
}
