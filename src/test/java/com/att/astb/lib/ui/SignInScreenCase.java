package com.att.astb.lib.ui;

import hosts.SignInHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the sign-in library screen tests: the sign-in stand-in runs around each class, and each
 * test gets a library configured afresh as the app configures it.
 */
abstract class SignInScreenCase {

    SignInScreens screens;

    @BeforeClass
    public static void startHost() throws Exception {
        SignInHost.start();
    }

    @AfterClass
    public static void stopHost() {
        SignInHost.stop();
    }

    @Before
    public void configure() throws Exception {
        screens = new SignInScreens();
    }
}
