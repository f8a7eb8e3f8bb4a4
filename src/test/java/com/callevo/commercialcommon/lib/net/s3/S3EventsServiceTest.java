package com.callevo.commercialcommon.lib.net.s3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.s3.constants.S3Constants;

import hosts.ServicesHost;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signed sports requests against the services stand-in, the events window as the sports screen
 * asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class S3EventsServiceTest {

    @BeforeClass
    public static void startHost() throws Exception {
        ServicesHost.start();
    }

    @AfterClass
    public static void stopHost() {
        ServicesHost.stop();
    }

    @Test
    public void loadsEventsAndTeams() throws Exception {
        // The service gets the base URL, a client id, a key and the number 60000 directly, without
        // a sign-in session.
        S3EventsService service = new S3EventsService(ServicesHost.URL, "client", "key", 60000L);
        Calendar start = Calendar.getInstance();
        // Moves the start back by pastDays, so the window begins in the past. For example, with
        // pastDays 2 and pageSize 5 the start is two days ago and the count is 7.
        start.add(Calendar.DAY_OF_MONTH, -S3Constants.pastDays);
        assertFalse(service.getEvents(start.getTime(), S3Constants.pastDays + S3Constants.pageSize).getEvents().isEmpty());
        assertEquals(4, service.getTeams("1").getTeams().size());
    }
}
