package com.callevo.copilotcommercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.os.Looper;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.copilotcommercial.content.util.DirectvDiscoveryBroadcastReceiver;
import com.callevo.copilotcommercial.net.NetworkStateMonitorReceiver;
import com.callevo.copilotcommercial.parental.ParentalControls;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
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
public class DirectvApplicationTest {

    /**
     * The policy may be set once per process; each test's application sets it again.
     */
    @After
    public void releasePolicy() throws Exception {
        Field policy = DataRestrictionPolicyHolder.class.getDeclaredField("policy");
        policy.setAccessible(true);
        policy.set(null, null);
    }

    @Test
    public void startsFromManifest() throws Exception {
        DirectvApplication app = (DirectvApplication) RuntimeEnvironment.getApplication();

        assertSame(app, DirectvApplication.getInstance());
        assertSame(ParentalControls.getInstance(), DataRestrictionPolicyHolder.getDataRestrictionPolicy());
        assertSame(app.getPrefs(), app.getPreferenceManager());
        assertSame(app.getPrefs().getPreferences(), app.getPreferences());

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
        while (!hasAsset(app, "haloCSdkBuildIn.xml") && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasAsset(app, "haloCSdkBuildIn.xml"));
    }

    private static boolean hasAsset(DirectvApplication app, String name) {
        try {
            return app.getAssetFiles().contains(name);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
