package com.callevo.commercialcommon.SponsoredData;

import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.preferences.SessionPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hosts.ServicesHost;

import static org.junit.Assert.assertEquals;

/**
 * The sponsored data session: at its start the service finds the last session ended with
 * sponsored data on, gets a nonce from the eligibility service and the manifest with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class SponsoredDataServiceTest {

    @Test
    public void startupFetchesTheManifestAndOpensTheSession() throws Exception {
        SponsoredDataService service = startAfterAnEndedSession();
        SessionPreferences prefs = GenieGoApplication.getInstance().getPreferenceManager();
        StandInSession.await(() -> !"inprogress".equals(prefs.getSponsoredSession()));

        assertEquals("success", prefs.getSponsoredSession());
        service.stopHeartbeat();
        service.onDestroy();
    }

    @Test
    public void requestsInAnOpenSessionWithoutAProxySettingGoDirect() throws Exception {
        SponsoredDataService service = startAfterAnEndedSession();
        SessionPreferences prefs = GenieGoApplication.getInstance().getPreferenceManager();
        StandInSession.await(() -> "success".equals(prefs.getSponsoredSession()));

        // No SD_PROXY is stored, so the DAI request of the open session must not go through a proxy.
        service.setDynamicVodDai("SP-1");
        StandInSession.await(() -> !"firstTime".equals(prefs.getSponsoredAppStatus()));

        assertEquals("wasStreamingVodDai", prefs.getSponsoredAppStatus());
        service.stopHeartbeat();
        service.onDestroy();
    }

    /** Signs in with sponsored data on and the services on the stand-in host, then starts the service. */
    private static SponsoredDataService startAfterAnEndedSession() throws Exception {
        StandInSession.signIn();
        GenieGoApplication.getInstance().getPreferences().edit().putBoolean("SPONSORED_DATA_ENABLED", true)
                .putString("HOST_PGAUTH_SD", ServicesHost.URL).putString("HOST_STATIC_MANIFEST", ServicesHost.URL)
                .commit();
        GenieGoApplication.getInstance().getPreferenceManager().setSponsoredSession("ended");
        return Robolectric.buildService(SponsoredDataService.class).create().get();
    }
}
