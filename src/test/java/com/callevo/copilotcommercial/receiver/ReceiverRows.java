package com.callevo.copilotcommercial.receiver;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import hosts.ServicesHost;
import hosts.SignInHost;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.robolectric.Shadows;

/**
 * Test helper: stores the receivers of the receiver stand-ins in navigator.db as discovery does,
 * signs the stand-in's demo user in with the channel lineup, and runs the main looper until a
 * condition holds.
 */
final class ReceiverRows {

    static final String LOBBY = "028877455858";
    static final String BAR = "028877455859";

    private ReceiverRows() {
    }

    /** A receiver row: available, SHEF on, at 127.0.0.last; a selected one becomes the prefs' receiver. */
    static Uri store(String deviceId, String location, int last, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("location_name", location);
        values.put("model", "HR54");
        values.put("ip", new byte[] { 127, 0, 0, (byte) last });
        values.put("available", 1);
        values.put("is_shef", 1);
        values.put("ext_device_accessible", 1);
        values.put("is_selected", selected);
        return DirectvApplication.getInstance2().getContentResolver().insert(CopilotContract.ReceiverContract.URI, values);
    }

    static ReceiverItem item(String deviceId, String location, int last) throws Exception {
        return new ReceiverItem(deviceId, "HR54", location, InetAddress.getByAddress(new byte[] { 127, 0, 0, (byte) last }),
                "", 0, false, true, false, true);
    }

    /** Signs the demo user in and, as the login screen does, loads the channel lineup. */
    static AppPreferences signIn() {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        prefs.setPgws3Url(ServicesHost.URL);
        AuthResult auth = (AuthResult) AuthLoader.newLoginLoader(DirectvApplication.getInstance2(), SignInHost.URL,
                "demo@example.com", "demo1234", "4").loadInBackground().getValue();
        prefs.setSiteUserId("demo@example.com");
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        prefs.openSessionEditor().setSessionSiteId("4").setEtoken(auth.getEtoken())
                .setSignatureKey(auth.getSignatureKey()).setAuthServerTime(auth.getServerTime())
                .setServerTimeOffset(offset != null ? offset : 0).commitSession();
        final boolean[] loaded = new boolean[1];
        ChannelScheduleLoader.getInstance(1, DirectvApplication.getInstance2()).loadProviderChannels(
                (ok, error) -> loaded[0] |= ok, (ok, error) -> { }, (ok, error) -> { }, null);
        await(() -> loaded[0] && !GenieGoApplication.getPendingEntries().isEmpty());
        return prefs;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** The application of the next test sets its own restriction policy. */
    static void releasePolicy() throws Exception {
        Field policy = DataRestrictionPolicyHolder.class.getDeclaredField("policy");
        policy.setAccessible(true);
        policy.set(null, null);
    }
}
