/*
 * Checks DnGUtil's download rule on content that Gson parses from a JSON template, and its rental
 * countdown label on times formatted relative to now.
 */
package com.callevo.commercialcommon.downloadngo;

import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Download&Go availability rule and the rental label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class DnGUtilTest {

    /**
     * The template has two placeholders, the availType and the actionType of a single STREAM
     * material in one channel.
     */
    private static final String STREAM_WITH_DOWNLOAD = "{\"channel\":[{\"nonLinear\":[{\"material\":[{\"vodProductType\":"
            + "\"STREAM\",\"availabilityInfo\":[{\"availType\":\"%s\",\"policyAuthorization\":[{\"actionType\":\"%s\"}]}]}]}]}]}";

    private static ContentServiceData content(String availType, String action) {
        return new Gson().fromJson(String.format(STREAM_WITH_DOWNLOAD, availType, action), ContentServiceData.class);
    }

    @Before
    public void setUp() {
        // Installs the default preferences, where DnGUtil reads IS_DNG_ENABLED.
        StandInSession.preferences();
    }

    @Test
    public void downloadNeedsADngDeviceAndADownloadPolicy() {
        ContentServiceData downloadable = content(DownloadAndGoConstants.STREAMING, DownloadAndGoConstants.DOWNLOAD);
        // While IS_DNG_ENABLED is not stored, even content with a download policy is refused.
        assertFalse(DnGUtil.isContentAvailableToDownload(downloadable));

        GenieGoApplication.getInstance().getPreferences().edit().putBoolean("IS_DNG_ENABLED", true).commit();
        assertTrue(DnGUtil.isContentAvailableToDownload(downloadable));
        // With the device enabled, a streaming policy alone is refused, and so is a download
        // policy on a Linear availability.
        assertFalse(DnGUtil.isContentAvailableToDownload(content(DownloadAndGoConstants.STREAMING, "STREAMING")));
        assertFalse(DnGUtil.isContentAvailableToDownload(content("Linear", DownloadAndGoConstants.DOWNLOAD)));
    }

    @Test
    public void rentalLabelCountsWholeDaysThenHours() {
        // Formatter and converter then share the default time zone, so the offsets below are read
        // back unchanged.
        DateFormats.isoDateTime.setTimeZone(TimeZone.getDefault());
        long now = System.currentTimeMillis();
        // 50 h 30 min ahead is two whole days (50 / 24 rounds down to 2), so the label counts
        // days.
        assertEquals("(Rented) 2 days left",
                DnGUtil.rentalDurationConverter(DateFormats.isoDateTime.format(now + (50 * 60 + 30) * 60000L)));
        // 23 h 59 min is under one day, so the label switches to whole hours: 23.
        assertEquals("(Rented) 23 hrs left",
                DnGUtil.rentalDurationConverter(DateFormats.isoDateTime.format(now + (23 * 60 + 59) * 60000L)));
    }
}
