/*
 * Feeds hand-written navigator config XML to ConfigParser.parseConfig. It checks that each element
 * ends up where the matching AssetInfo getter reads it. The first case covers the fallback for an
 * unparseable number. The second shows that a message with no text after its separator does not
 * cut parsing short.
 */
package com.callevo.commercialcommon.lib.net.asws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;
import com.callevo.commercialcommon.lib.net.asws.parser.ConfigParser;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The navigator config lands in the AssetInfo fields its getters read, with the parser's
 * fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigParserTest {

    @Test
    public void storesEachValueWhereItsGetterReads() throws Exception {
        // authTokenRefresh holds "soon", which is not a number, so the parser's fallback is used.
        // message puts a code before "||" and the text after it. hostAuth comes after message, so
        // reading it confirms that parsing went past the message.
        String xml = "<asws timestamp=\"t1\"><config><hostPgws3>http://p3/</hostPgws3><authTokenRefresh>soon</authTokenRefresh>"
                + "<maxBitrate>3000</maxBitrate><adBannerEnabled>true</adBannerEnabled><message>7||Down</message>"
                + "<hostAuth>http://a/</hostAuth></config></asws>";
        AssetInfo config = ConfigParser.parseConfig(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("t1", config.getTimestamp());
        assertEquals("http://p3/", config.getHostPgws3());
        // 1440 is the value the parser falls back to when authTokenRefresh cannot be read as a
        // number, as with "soon" here.
        assertEquals(1440, config.getAuthTokenRefresh());
        assertEquals(3000, config.getMaxBitrate());
        assertTrue(config.isAdBannerEnabled());
        assertEquals("http://a/", config.getHostAuth());
        // The status stays "success" even though the config carries a coded message.
        assertEquals("success", config.getStatus());
    }

    @Test
    public void aMessageWithoutTextKeepsTheRestOfTheConfig() throws Exception {
        // The message has its code, 7, and an empty text after "||". hostAuth follows it, to show
        // that the rest of the config is still read.
        String xml = "<asws timestamp=\"t1\"><config><message>7||</message><hostAuth>http://a/</hostAuth></config></asws>";
        AssetInfo config = ConfigParser.parseConfig(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // messageCode is read directly from the field and gets 7 from the part before "||", even
        // though the text part is empty.
        assertEquals(7, config.messageCode);
        assertEquals("http://a/", config.getHostAuth());
    }
}
