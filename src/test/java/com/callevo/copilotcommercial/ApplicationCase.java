package com.callevo.copilotcommercial;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Base of the tests on the app's application, booted from the manifest for each test: the data
 * policy may be set once per process, and each test's application sets it again, so it is released
 * after each test.
 */
public abstract class ApplicationCase {

    @After
    public void releasePolicy() throws Exception {
        Field policy = DataRestrictionPolicyHolder.class.getDeclaredField("policy");
        policy.setAccessible(true);
        policy.set(null, null);
    }
}
