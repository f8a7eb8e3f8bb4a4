package com.callevo.copilotcommercial.smartsearch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import hosts.ServicesHost;
import hosts.SignInHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Test helper: signs the stand-in's demo user in, points the search, guide and person services at
 * the services stand-in and loads the channel lineup, as the login screen does; opens the screens
 * that activities start and taps list rows.
 */
final class SearchSession {

    private SearchSession() {
    }

    static AppPreferences signIn() {
        DirectvApplication app = DirectvApplication.getInstance2();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("00") };
        Intent bind = new Intent("com.callevo.navigator.content.ACTION_BIND");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigatorContentManager.class),
                Robolectric.buildService(NavigatorContentManager.class, bind).create().get().onBind(bind));
        AppPreferences prefs = app.getPrefs();
        prefs.setPgws3Url(ServicesHost.URL);
        prefs.setHostEdm3(ServicesHost.URL);
        prefs.setHostSearch(ServicesHost.URL);
        prefs.setPgwsUrl(ServicesHost.URL);
        prefs.setEmail("demo@example.com");
        AuthResult auth = (AuthResult) AuthLoader.newLoginLoader(app, SignInHost.URL, "demo@example.com", "demo1234",
                "4").loadInBackground().getValue();
        prefs.setSiteUserId("demo@example.com");
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        prefs.openSessionEditor().setSessionSiteId("4").setEtoken(auth.getEtoken())
                .setSignatureKey(auth.getSignatureKey()).setAuthServerTime(auth.getServerTime())
                .setServerTimeOffset(offset != null ? offset : 0).commitSession();
        final boolean[] loaded = new boolean[1];
        ChannelScheduleLoader.ErrorCallback done = (ok, error) -> loaded[0] |= ok;
        ChannelScheduleLoader.getInstance(1, app).loadProviderChannels(done, (ok, error) -> { }, (ok, error) -> { }, null);
        await(() -> loaded[0] && !GenieGoApplication.getPendingEntries().isEmpty());
        return prefs;
    }

    /** Opens the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row at the position, bound as the list's adapter binds it. */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Runs the main looper, its clock included, until the condition holds, for at most 20 seconds. */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
