package com.callevo.commercialcommon.lib.net.asws;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callevo.commercialcommon.lib.net.StandInHostsCase;
import com.callevo.commercialcommon.lib.net.StandInSession;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.asws.domain.AssetInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.data.VodPremiumChannel;
import com.callevo.copilotcommercial.R;

import hosts.ServicesHost;
import hosts.SignInHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Navigator config and headend calls against the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AswsServiceTest extends StandInHostsCase {

    @Test
    public void loadsNavigatorConfigAndHeadend() throws Exception {
        // The config URL the app reads from its resources (AppConfig.getSecondaryUrl).
        String configUrl = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.applicationConfigValue)[0].split(";")[1];
        AssetInfo config = AswsService.fetchNavigatorConfig(configUrl);
        assertEquals(SignInHost.URL, config.getHostAuth());
        assertEquals(1440, config.getAuthTokenRefresh());
        assertEquals("success", config.getStatus());

        // Signing in happens after the config fetch, and its credentials sign every AswsService
        // call below.
        WSCredentials credentials = StandInSession.signIn();
        AswsService service = new AswsService(ServicesHost.URL, credentials);
        // The premium-channel items come back untyped, so the first item has to be cast to
        // VodPremiumChannel before its channel id can be read.
        assertEquals("2010", ((VodPremiumChannel) service.getPremiumChannels().getItems().get(0)).getChannelId());
        assertEquals(2, service.getUserReceivers().getContents().length);
        assertEquals("Family", service.getMoviesCategories(true).getContentMenu()[0].displayName);
    }
}
