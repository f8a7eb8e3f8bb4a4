package com.callevo.commercialcommon.lib.net.shef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.shef.domain.LocationsResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.data.LocationEntry;
import com.callevo.commercialcommon.lib.net.shef.parser.LocationsParser;

import hosts.Hosts;
import hosts.ReceiverHost;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The receiver protocol client against the receiver stand-in on 127.0.0.2:8080.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShefClientTest {

    @BeforeClass
    public static void startHost() throws Exception {
        ReceiverHost.start();
    }

    @AfterClass
    public static void stopHost() {
        ReceiverHost.stop();
    }

    @Test
    public void controlsReceiver() throws Exception {
        ShefClient client = ShefClient.getInstance(InetAddress.getByName("127.0.0.2"));

        assertEquals("0x1146", client.getVersion().getData().getStbSoftwareVersion());
        ReceiverStateResponse settings = client.getSettings();
        // Both settings flags have to be set for the assertion to pass.
        assertTrue(settings.flags.externalAccess && settings.flags.currentProgram);
        LocationsResponse locations = client.getLocations();
        // The locations list comes back untyped, so the second entry is cast to LocationEntry to
        // read its name.
        assertEquals("Patio", ((LocationEntry) locations.getLocations().get(1)).getName());

        assertEquals(200, client.tuneChannel("206", "0").getStatus().getCode());
        assertEquals(206, Hosts.receiver("127.0.0.2").tunedMajor());
        assertEquals(206, client.getCurrentChannel().getProgramInfo().getMajor());

        assertEquals(200, client.processKey("chanup", "keyPress", null).getStatus().getCode());
        assertEquals("chanup", Hosts.receiver("127.0.0.2").lastKey());
        assertTrue(client.requestPlayback("7001", "", "0", "0", "0").getStatus().process());
        assertEquals("7001", Hosts.receiver("127.0.0.2").playing());
        assertFalse(client.requestPlayback("9999", "", "0", "0", "0").getStatus().process());
        assertTrue(client.connect().getData().getReady());
    }

    @Test
    public void locationWithoutClientAddressGetsNoOtherAddress() throws Exception {
        // Of the three locations, only the second has a clientAddr. The first and third have none.
        String json = "{\"locations\": [{\"locationName\": \"Lobby\"}, {\"clientAddr\": \"00:1A:2B:3C:4D:5E\", \"locationName\": \"Patio\"},"
                + " {\"locationName\": \"Bar\"}], \"status\": {\"code\": 200, \"msg\": \"OK.\"}}";
        LocationsResponse locations = LocationsParser.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(200, locations.getStatus().getCode());
        // The colon-separated client address is returned with its colons removed.
        assertEquals("001A2B3C4D5E", ((LocationEntry) locations.getLocations().get(1)).getMac());
        // The third entry has no clientAddr. It must get an empty string, not the second entry's
        // address.
        assertEquals("", ((LocationEntry) locations.getLocations().get(2)).getMac());
    }
}
