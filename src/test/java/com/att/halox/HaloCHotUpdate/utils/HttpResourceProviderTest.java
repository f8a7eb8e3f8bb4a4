/*
 * Checks remote config start-up against the local SignInHost in one test. The token and authorize
 * URLs must point at the host, and the client ID is stored in the ParameterConfig preferences.
 * HaloXCommonPlatform.getOAuthContextInstance then starts the library with an XConfig for MK_HALOC
 * on CT. The sync runs in the background, so the test polls a last-access stamp in shared
 * preferences. After that, RemoteConfigLoader reads the error, service, group and MCC/MNC tables
 * the sync filled.
 */
package com.att.halox.HaloCHotUpdate.utils;

import android.app.Application;
import android.content.Context;

import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.conf.XConfig;
import com.att.halox.common.core.XLogger;
import com.att.halox.common.utils.HaloXCommonPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hosts.SignInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The remote config jobs against the sign-in stand-in: the endpoints come from the setting, and
 * starting the library fills RemoteErrors.db, which the lookups then read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpResourceProviderTest {

    @Test
    public void startFetchesConfigTablesAndEndpoints() throws Exception {
        // This class does not extend SignInScreenCase, so it starts the host itself.
        SignInHost.start();
        final Context context = RuntimeEnvironment.getApplication();
        // The token URL already points at the host before any sync has run.
        assertEquals(SignInHost.URL + "mga/sps/oauth/oauth20/token", EndpointsManager.getRequestUrlForToken(context));
        // commit writes synchronously, so the client ID is stored before the library starts.
        context.getSharedPreferences(HttpResourceProvider.ParameterConfig, 0).edit()
                .putString(HttpResourceProvider.current_clientID, "copilot-test").commit();

        HaloXCommonPlatform.getOAuthContextInstance(new XConfig() {
            public Context ConfigContext() {
                return context;
            }

            public ProjectId ConfigProjectId() {
                return ProjectId.MK_HALOC;
            }

            public XEnv ConfigXEnv() {
                return XEnv.CT;
            }

            public XLogger ConfigXLogger() {
                return null;
            }

            public void RcvHaloXCommonAPIVersion(APIVersion apiVersion) {
            }

            public HaloAppInfor appInformation() {
                return new HaloAppInfor("copilot-test", null, null);
            }
        });
        // The sync stamps its last access once the whole response is written.
        long end = System.currentTimeMillis() + 20000;
        // A value of -1 means the stamp is not written yet. The loop waits up to 20 seconds, and
        // on timeout it falls through to the lookups, whose assertions then report the missing
        // tables.
        while (context.getSharedPreferences("ConfigHotUpdatePlugin_SP_NAME", 0).getLong("ConfigHotUpdatePlugin_SP_LAST_ACCESS", -1L) < 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        RemoteConfigLoader loader = new RemoteConfigLoader();
        // Error number 201 must give access_denied with its English message from the synced table.
        RemoteJsonErrorConfig error = loader.LoadValueFromNumber("201", context);
        assertNotNull("no error table", error);
        assertEquals("access_denied", error.getError());
        assertEquals("The user ID or password is not correct.", error.getErrorMessageEnglish());
        // Service and group names are looked up by their upper-case keys and map to friendly
        // names.
        assertEquals("Internet", loader.LoadServiceFriendlyNameFromService("INTERNET", context).getServiceFriendlyName());
        assertEquals("Business TV", loader.LoadGroupFriendlyNameFromGroup("COMMERCIAL", context).getGroupFriendlyName());
        // The MCC/MNC list comes back as a JSON array string, not a parsed list.
        assertEquals("[\"310410\"]", RemoteConfigLoader.loadMccMcnForATTList(context));
        // The authorize URL must still point at the host after the sync.
        assertEquals(SignInHost.URL + "mga/sps/authsvc", EndpointsManager.getRequestUrlForAuthorize(context));
    }
}
