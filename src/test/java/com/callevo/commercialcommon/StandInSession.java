package com.callevo.commercialcommon;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.net.auth.AuthService;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.preferences.SessionPreferences;

import java.util.function.BooleanSupplier;

import hosts.Hosts;
import hosts.ServicesHost;
import hosts.SignInHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (not a test). The shared layer's tests run on GenieGoApplication, the base of the
 * app's application, without the app's own start; this gives it a SessionPreferences over the
 * default preferences, with the keys the app's AppPreferences reads. signIn signs the demo user in
 * at the sign-in stand-in, stores the session, and points the service hosts at the services
 * stand-in.
 */
public final class StandInSession {

    private StandInSession() {
    }

    /** The keys AppPreferences reads for the members the shared layer calls. */
    static final class Preferences extends SessionPreferences {
        Preferences(SharedPreferences preferences) {
            sharedPrefs = preferences;
        }

        @Override
        public WSCredentials getCredentials() {
            return new WSCredentials(sharedPrefs.getString("ETOKEN", null), sharedPrefs.getString("SIGNATURE_KEY", null),
                    sharedPrefs.getString("SESSION_SITE_ID", null), sharedPrefs.getLong("SERVER_TIME_OFFSET", 0),
                    getSiteUserId(), sharedPrefs.getString("AUTH_SERVER_TIME", null));
        }

        @Override
        public String getEnvironment() {
            return sharedPrefs.getString("PGWS3_URL", "");
        }

        @Override
        public String getClientId() {
            return sharedPrefs.getString("DPS_URL", "");
        }

        @Override
        public String getApiKey() {
            return sharedPrefs.getString("PGAUTH_NOTIFY_URL", "");
        }

        @Override
        public boolean isProduction() {
            return sharedPrefs.getBoolean("SPONSORED_DATA_ENABLED", false);
        }

        @Override
        public boolean isSponsored() {
            return sharedPrefs.getBoolean("IS_GUEST", false);
        }
    }

    /** Gives the application its preferences; returns them. */
    public static SessionPreferences preferences() {
        GenieGoApplication application = GenieGoApplication.getInstance();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        application.setPreferences(preferences);
        application.setPreferenceManager(new Preferences(preferences));
        return application.getPreferenceManager();
    }

    public static SessionPreferences signIn() throws Exception {
        Hosts.startAll();
        SessionPreferences prefs = preferences();
        AuthResult auth = new AuthService(SignInHost.URL).requestSetupKey("demo@example.com", "demo1234", "siteid", "android");
        Long offset = WsSignature.computeTimeOffset(auth.getServerTime());
        prefs.setSiteUserId("demo");
        GenieGoApplication.getInstance().getPreferences().edit().putString("SESSION_SITE_ID", "siteid")
                .putString("ETOKEN", auth.getEtoken()).putString("SIGNATURE_KEY", auth.getSignatureKey())
                .putString("AUTH_SERVER_TIME", auth.getServerTime()).putLong("SERVER_TIME_OFFSET", offset != null ? offset : 0)
                .putString("PGWS3_URL", ServicesHost.URL).commit();
        return prefs;
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
