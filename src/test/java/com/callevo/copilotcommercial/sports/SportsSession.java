package com.callevo.copilotcommercial.sports;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.sports.util.ScheduleSections;

import hosts.ServicesHost;
import hosts.SignInHost;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Test helper: signs the stand-in's demo user in, loads the channel lineup as the login screen
 * does, and points the sports (S3) host at the services stand-in, as a run's settings do.
 */
final class SportsSession {

    private SportsSession() {
    }

    static AppPreferences signIn() throws Exception {
        DirectvApplication app = DirectvApplication.getInstance2();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("00") };
        // Screens bind the content service for its updates.
        Intent bind = new Intent("com.callevo.navigator.content.ACTION_BIND");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigatorContentManager.class),
                Robolectric.buildService(NavigatorContentManager.class, bind).create().get().onBind(bind));
        AppPreferences prefs = app.getPrefs();
        prefs.setPgws3Url(ServicesHost.URL);
        prefs.setS3Url(ServicesHost.URL);
        AuthResult auth = (AuthResult) AuthLoader.newLoginLoader(app, SignInHost.URL, "demo@example.com", "demo1234",
                "4").loadInBackground().getValue();
        prefs.setSiteUserId("demo@example.com");
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        prefs.openSessionEditor().setSessionSiteId("4").setEtoken(auth.getEtoken())
                .setSignatureKey(auth.getSignatureKey()).setAuthServerTime(auth.getServerTime())
                .setServerTimeOffset(offset != null ? offset : 0).commitSession();
        final boolean[] loaded = new boolean[1];
        ChannelScheduleLoader.getInstance(1, app).loadProviderChannels((ok, error) -> loaded[0] |= ok,
                (ok, error) -> { }, (ok, error) -> { }, null);
        await(() -> loaded[0] && !GenieGoApplication.getPendingEntries().isEmpty());
        // The sport list, the schedule and the sports settings are kept in statics; each test
        // starts with its own.
        DirectvApplication.setDeviceList(null);
        Field settings = SportsPreferences.class.getDeclaredField("instanceRef");
        settings.setAccessible(true);
        settings.set(null, null);
        Field events = ScheduleSections.class.getDeclaredField("allEvents");
        events.setAccessible(true);
        events.set(null, null);
        return prefs;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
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
