package com.callevo.commercialcommon.lib.net.pgws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.parser.CSMReviewResponseParser;
import com.callevo.commercialcommon.lib.net.pgws.parser.CelebrityFullDetailResponseParser;
import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;

import hosts.ServicesHost;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Celebrity details and home recommendations against the services stand-in, with the arguments
 * the screens pass; remote DVR booking and pay-per-view order (NLPGWSManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PGWSManagerTest extends StandInHostsCase {

    /**
     * Created once in signIn and shared by PGWSManager and the NLPGWSManager built in the booking
     * test.
     */
    private static WSCredentials credentials;
    private static PGWSManager manager;

    @BeforeClass
    public static void signIn() throws Exception {
        credentials = StandInSession.signIn();
        manager = new PGWSManager(ServicesHost.URL, credentials);
    }

    @Test
    public void loadsCelebrityDetails() throws Exception {
        // The celebrity id "501" is passed with the screen's other arguments, including three
        // empty strings and the requested detail sections "awards,filmography,appearance".
        CelebrityDetailResponse celebrity = manager.getDetailsFromCelebrity("501", "V", "Medium", "", "", "",
                "awards,filmography,appearance", "hd,sd");
        assertEquals("Dana", celebrity.getCelebrityDetailData().getNameDetail().getFirstName());
        assertFalse(celebrity.getFilmography().isEmpty());
    }

    /** An award whose entry has no connector id list is still one of the person's awards. */
    @Test
    public void keepsAwardWithoutConnectorIds() throws Exception {
        // The single award has only a name and a title and no connector id list. It must still
        // come back as the first award.
        CelebrityDetailResponse celebrity = CelebrityFullDetailResponseParser.parse(new ByteArrayInputStream(
                "{\"returnStatus\":{},\"celebDetail\":{\"awards\":[{\"name\":\"Documentary Circle\",\"title\":\"Ocean Giants\"}]}}"
                        .getBytes("UTF-8")));
        assertEquals("Ocean Giants", celebrity.getAwards().get(0).getTitle());
    }

    /** The Common Sense review keeps its reviewer. */
    @Test
    public void readsReviewer() throws Exception {
        String xml = "<csmReviewsResponse><csmReview><title>Ocean Giants</title><csmReviewer>Sam Lee</csmReviewer>"
                + "</csmReview></csmReviewsResponse>";
        // The reviewer element sits next to the title inside csmReview, and the parser has to keep
        // it.
        assertEquals("Sam Lee", CSMReviewResponseParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")))
                .getCsmReviewData().getCsmReviewer());
    }

    @Test
    public void loadsRecommendations() throws Exception {
        // The first argument is the recommendation tag the home screen asks for. The second is the
        // paging string "group:0,content:0".
        GroupSearchResponse groups = manager.getRecommendationGroupSearch("Ent_Home_Tablet_On_Device_My_Channels_A",
                "group:0,content:0");
        assertEquals("TV Shows", groups.getResponse().get(0).getDefaultLabel());
        assertFalse(groups.getResponse().get(0).getResults().isEmpty());
    }

    /** The DVR card is booked; the card without a DVR is refused, and the whole booking fails. */
    @Test
    public void booksRecordingAndOrdersProgram() throws Exception {
        NLPGWSManager nonLinear = new NLPGWSManager(ServicesHost.URL, credentials);
        assertFalse(nonLinear.requestRemoteBookingNonLinear("M7001", "", "SD",
                Arrays.asList("002156781234", "002156781235")));
        assertEquals(Collections.singletonList("MV0000090002"), ServicesHost.bookings("002156781234"));
        // The refused card must have no booking at all.
        assertTrue(ServicesHost.bookings("002156781235").isEmpty());

        assertEquals("success", nonLinear.orderProgram("M7002").getStatus());
        assertEquals(Collections.singletonList("EP0000050001"), ServicesHost.orders(StandInSession.USER));
    }
}
