/*
 * Boots the app's application from the manifest under Robolectric and checks what its start sets
 * up. It then checks the channel filter against a lineup loaded after signing in to the local
 * hosts. The first test reads the singletons, the data restriction policy and the receivers
 * registered with an action. It also polls the asset list on the main looper for up to ten
 * seconds. The second starts all hosts, signs in through the setup key loader, stores the session
 * in the preferences, loads the provider channels and polls up to twenty seconds. ApplicationCase
 * clears the policy after each test.
 */
package com.callevo.copilotcommercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.os.Looper;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.content.util.DirectvDiscoveryBroadcastReceiver;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.net.NetworkStateMonitorReceiver;
import com.callevo.copilotcommercial.parental.ParentalControls;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import hosts.Hosts;
import hosts.ServicesHost;
import hosts.SignInHost;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The application's start from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectvApplicationTest extends ApplicationCase {

    @Test
    public void startsFromManifest() throws Exception {
        DirectvApplication app = (DirectvApplication) RuntimeEnvironment.getApplication();

        // getInstance must return the very application Robolectric created, and the policy holder
        // must hold the parental controls singleton.
        assertSame(app, DirectvApplication.getInstance());
        assertSame(ParentalControls.getInstance(), DataRestrictionPolicyHolder.getDataRestrictionPolicy());
        // The preference accessors must hand back the same objects, so either may be used.
        assertSame(app.getPrefs(), app.getPreferenceManager());
        assertSame(app.getPrefs().getPreferences(), app.getPreferences());

        // Receiver class to the first action of its filter; a filter without actions is skipped,
        // and a class registered twice keeps its last entry.
        Map<Class<?>, String> receivers = new HashMap<Class<?>, String>();
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (wrapper.getIntentFilter().countActions() > 0) {
                receivers.put(receiver.getClass(), wrapper.getIntentFilter().getAction(0));
            }
        }
        assertEquals("com.callevo.navigator.DirectvUPNPDiscovery.action.DIRECTV_RECEIVER_FOUND",
                receivers.get(DirectvDiscoveryBroadcastReceiver.class));
        assertEquals("android.net.conn.CONNECTIVITY_CHANGE", receivers.get(NetworkStateMonitorReceiver.class));

        // The asset list fills on its own thread.
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper each turn so posted work runs, sleeping 20 ms between checks;
        // after ten seconds the assertion decides.
        while (!hasAsset(app, "haloCSdkBuildIn.xml") && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasAsset(app, "haloCSdkBuildIn.xml"));
    }

    /**
     * The channel filter of search and Watch on TV hides what the lineup, loaded from the services
     * stand-in after sign-in, flags: HD channels when HD is hidden; every channel is authorized.
     */
    @Test
    public void channelFilterFollowsTheLoadedLineup() throws Exception {
        Hosts.startAll();
        DirectvApplication app = DirectvApplication.getInstance2();
        AppPreferences prefs = app.getPrefs();
        // Set before the loader runs, so the lineup is read from ServicesHost.
        prefs.setPgws3Url(ServicesHost.URL);
        // loadInBackground runs the setup key loader on this thread, and its value is the sign-in
        // answer whose eToken, signature key and server time go into the session.
        AuthResult auth = (AuthResult) AuthLoader.newSetupKeyLoader(app, SignInHost.URL, "demo@example.com", "demo1234",
                "4").loadInBackground().getValue();
        prefs.setSiteUserId("demo@example.com");
        // The session fields are written together through one editor and a single commitSession.
        prefs.openSessionEditor().setSessionSiteId("4").setEtoken(auth.getEtoken())
                .setSignatureKey(auth.getSignatureKey()).setAuthServerTime(auth.getServerTime()).commitSession();
        // An array so the lambda can write it; |= keeps it true once any call reports success.
        final boolean[] loaded = new boolean[1];
        // Only the first callback is watched; the other two ignore their calls.
        ChannelScheduleLoader.getInstance(1, app).loadProviderChannels((ok, error) -> loaded[0] |= ok,
                (ok, error) -> { }, (ok, error) -> { }, null);
        long end = System.currentTimeMillis() + 20000;
        while (!loaded[0] && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Hosts stop before the assertions, so a failing assertion still leaves them stopped.
        Hosts.stopAll();
        // Thirteen pending entries, the same lineup the loader test checks.
        assertEquals(13, GenieGoApplication.getPendingEntries().size());

        DirectvApplication.ChannelRestrictions hideHd = new DirectvApplication.ChannelRestrictions();
        hideHd.hd = true;
        // With hd restricted, 2001 on 202 is refused and 2004 on 229 allowed. With only
        // unauthorized restricted, 2001 still passes.
        assertFalse(DirectvApplication.isChannelAllowed(2001, 202, hideHd, false));
        assertTrue(DirectvApplication.isChannelAllowed(2004, 229, hideHd, false));
        DirectvApplication.ChannelRestrictions authorizedOnly = new DirectvApplication.ChannelRestrictions();
        authorizedOnly.unauthorized = true;
        assertTrue(DirectvApplication.isChannelAllowed(2001, 202, authorizedOnly, false));
    }

    /**
     * An IllegalStateException from getAssetFiles counts as the asset not yet there, so the
     * polling loop keeps waiting instead of failing.
     */
    private static boolean hasAsset(DirectvApplication app, String name) {
        try {
            return app.getAssetFiles().contains(name);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
