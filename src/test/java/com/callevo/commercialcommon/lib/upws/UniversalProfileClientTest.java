package com.callevo.commercialcommon.lib.upws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.upws.domain.DeviceProfile;
import com.callevo.commercialcommon.lib.upws.domain.Profile;

import hosts.ServicesHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reads and updates the universal profile on the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniversalProfileClientTest extends StandInHostsCase {

    @Test
    public void readsAndUpdatesProfile() {
        UniversalProfileClient client = new UniversalProfileClient(ServicesHost.URL, StandInSession.signIn());
        assertEquals("Demo", client.getProfile(Profile.FIELD_NAMES).getFirstName());

        // Setting sharing to true has to succeed before the read below can see it.
        assertTrue(client.updateDeviceProfile(true));
        assertTrue(client.getDeviceProfile(DeviceProfile.FIELD_NAMES).isShared());
        // Records 120 as the viewing-history value for asset "M7001".
        assertTrue(client.updateViewingHistory("M7001", 120));
    }
}
