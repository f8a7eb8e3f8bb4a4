package com.callevo.commercialcommon.lib.net.pgws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;

import hosts.ServicesHost;
import hosts.SignInHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Celebrity details and home recommendations against the services stand-in, with the arguments
 * the screens pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PGWSManagerTest {

    private static PGWSManager manager;

    @BeforeClass
    public static void startHosts() throws Exception {
        ServicesHost.start();
        SignInHost.start();
        manager = new PGWSManager(ServicesHost.URL, StandInSession.signIn());
    }

    @AfterClass
    public static void stopHosts() {
        ServicesHost.stop();
        SignInHost.stop();
    }

    @Test
    public void loadsCelebrityDetails() throws Exception {
        CelebrityDetailResponse celebrity = manager.getDetailsFromCelebrity("501", "V", "Medium", "", "", "",
                "awards,filmography,appearance", "hd,sd");
        assertEquals("Dana", celebrity.getCelebrityDetailData().getNameDetail().getFirstName());
        assertFalse(celebrity.getFilmography().isEmpty());
    }

    @Test
    public void loadsRecommendations() throws Exception {
        GroupSearchResponse groups = manager.getRecommendationGroupSearch("Ent_Home_Tablet_On_Device_My_Channels_A",
                "group:0,content:0");
        assertEquals("TV Shows", groups.getResponse().get(0).getDefaultLabel());
        assertFalse(groups.getResponse().get(0).getResults().isEmpty());
    }
}
