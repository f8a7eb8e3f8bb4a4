package com.callevo.copilotcommercial.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.net.pgws3.ChannelScheduleLoader;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.NavigatorMainActivity;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.loader.AuthLoader;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.widget.SlideNavView;

import hosts.ServicesHost;
import hosts.SignInHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Test helper: signs the stand-in's demo user in and loads the channel lineup from the services
 * stand-in, as the login screen does, then opens the main screen on the Guide section.
 */
final class GuideSession {

    private GuideSession() {
    }

    static AppPreferences signIn() {
        DirectvApplication app = DirectvApplication.getInstance2();
        AppPreferences prefs = app.getPrefs();
        prefs.setPgws3Url(ServicesHost.URL);
        prefs.setHostEdm3(ServicesHost.URL);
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
        await(() -> loaded[0] && !GenieGoApplication.getVisibleChannels().isEmpty());
        return prefs;
    }

    /** The main screen, opened on the Guide as the drawer leaves it, once the grid has rows. */
    static Activity openGuide() {
        // Robolectric binds no service by itself, and the package has no signature for SignatureUtil.
        DirectvApplication app = DirectvApplication.getInstance2();
        Intent bind = new Intent("com.callevo.navigator.content.ACTION_BIND");
        IBinder binder = Robolectric.buildService(NavigatorContentManager.class, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NavigatorContentManager.class), binder);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        final Activity activity = Robolectric.buildActivity(NavigatorMainActivity.class).setup().get();
        // The drawer: open it with the menu button, tap Guide, let it close.
        activity.findViewById(R.id.btnMenu).performClick();
        animate(activity);
        ListView drawer = (ListView) activity.findViewById(R.id.navigationMenu);
        int guide = SlideNavView.NavItem.GUIDE.getId();
        drawer.performItemClick(drawer.getChildAt(guide), guide, drawer.getItemIdAtPosition(guide));
        animate(activity);
        await(() -> {
            ListView grid = (ListView) activity.findViewById(R.id.guideListView);
            return grid != null && grid.getChildCount() > 0;
        });
        return activity;
    }

    /** Runs a second of frames: the drawer slides as the screen is drawn. */
    static void animate(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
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
