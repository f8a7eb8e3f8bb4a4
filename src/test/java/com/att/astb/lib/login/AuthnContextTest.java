/*
 * Drives the sign-in library through the same entry point the app uses, AuthnContextProvider,
 * under Robolectric, with HTTP hosts started once for the whole class by Hosts. Before each test
 * the provider's static instance is cleared by reflection and the library is destroyed, so every
 * test configures from scratch through configureAsApp. Tests that need a signed-in user call
 * signIn to get real tokens from the sign-in host with a password grant, then hand them to
 * SdkUtils.handleTokenResponse as a finished login would. The HTTP helpers at the end talk to
 * SignInHost directly to check what the host now holds, and waitUntil polls for effects that
 * happen on background threads.
 */
package com.att.astb.lib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.att.astb.lib.comm.util.beans.DeviceUserInfo;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.comm.util.handler.AuthenticationResponse;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.sso.SSOSharedPreferenceManager;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ui.LoginActivity;
import com.att.astb.lib.ui.SSOManager;
import com.att.astb.lib.ui.TokenProvider;
import com.att.astb.lib.util.ContextCipher;
import com.att.astb.lib.util.Md5Utils;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.common.beans.AccountTypes;
import com.callevo.commercialcommon.CommercialResources;
import com.callevo.commercialcommon.lib.tguard.AuthnContextProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import hosts.Hosts;
import hosts.SignInHost;

/**
 * The sign-in library as the app uses it: configured at start through AuthnContextProvider,
 * saved users refreshed and logged out against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthnContextTest {

    /**
     * The user the sign-in host accepts with the password in signIn; saved state is looked up and
     * asserted under this id, and its MD5 names the user's own preferences file.
     */
    private static final String USER = "demo@example.com";

    private Application app;

    /**
     * Started once for the class and stopped in stopHosts, so every test in between can reach
     * SignInHost.
     */
    @BeforeClass
    public static void startHosts() {
        Hosts.startAll();
    }

    @AfterClass
    public static void stopHosts() {
        Hosts.stopAll();
    }

    @Before
    public void configure() throws Exception {
        // The provider instance is cleared before DestroySDK, so the next configureAsApp cannot
        // hand back an instance configured by an earlier test.
        app = RuntimeEnvironment.getApplication();
        // The provider and the library keep one configured instance per process; each test
        // starts from a fresh app as the program does.
        Field instance = AuthnContextProvider.class.getDeclaredField("instance");
        // The field is private, so access is forced before it is cleared; set with a null target
        // only works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        AuthnContext.getAuthnContext(app).DestroySDK();
    }

    /**
     * Configures the library the way the app does at start; tests call this before anything else
     * so LoginConfigLoader and VariableKeeper hold the app's settings.
     */
    private AuthnContext configureAsApp() {
        return AuthnContextProvider.getInstance().getAuthnContext(app, false);
    }

    @Test
    public void appStartConfiguresLibraryAndCopiesTGuardAccounts() throws Exception {
        // A saved account written as a JSON string inside a string set, under the TGuard
        // preferences file and key; after configuration it must be readable from the library's own
        // store.
        JSONObject legacy = new JSONObject().put("UserID", "legacy@example.com").put("Token", "ATS-123")
                .put("AppID", app.getString(CommercialResources.clientId)).put("KMSI", true).put("AccountType", "SLID.DUM");
        app.getSharedPreferences("TGUARD_SHARED_PREF_AUTHINFO", Context.MODE_PRIVATE).edit()
                .putStringSet("TGUARD_KEY_AUTH_INFOS", Collections.singleton(legacy.toString())).commit();

        // A fixed Android id, so the device identifier assertion below can compare against a known
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        // Configuration reads the TGuard entry and the Android id, so both must be in place before
        // this call.
        AuthnContext context = configureAsApp();

        assertNotNull(context);
        assertNotNull(LoginConfigLoader.getOAuthContext());
        // The client id is checked both in the loaded config and in the ParameterConfig
        // preferences it is written to.
        assertEquals("copilot_commercial", LoginConfigLoader.getSdkConfig().getCurrentClientId());
        assertEquals("copilot_commercial",
                app.getSharedPreferences("ParameterConfig", 0).getString("current_clientID", null));
        assertEquals("prod", VariableKeeper.environment);
        assertEquals("EN", app.getSharedPreferences("attsdk_default", 0).getString("sdkliblanguage", null));
        // read from the asset haloCSdkBuildIn.xml
        assertEquals("Copilot Commercial", VariableKeeper.loginTitle);
        assertFalse(VariableKeeper.showWelcomeScreen);
        assertFalse(context.isBiometricEnabled());
        // no other app of the family hands an identifier, so the Android id is kept
        assertEquals("a1b2c3d4", app.getSharedPreferences("attsdk_default", 0).getString("haloCDeviceIdentifier", ""));

        // Read back with a ContextCipher over the app; only the ATS token and the KMSI flag came
        // across from the TGuard entry, which is why hasOnlyAtsToken holds.
        userLogonInfo copied = SdkUtils.loadUserLogonInfo("legacy@example.com", new ContextCipher(app));
        assertEquals("ATS-123", copied.getToken().getAtsToken());
        assertTrue(copied.isKeepMeSignedIn());
        assertTrue(SdkUtils.hasOnlyAtsToken(copied));
    }

    @Test
    public void backOnTheLoginScreenDeliversACancelAsAFailure() throws Exception {
        AuthnContext context = configureAsApp();
        ArrayList<SDKDeliveryBean> responses = new ArrayList<>();
        // The method reference collects every delivered response; with no saved user the call
        // starts LoginActivity, which the shadow records for the next line.
        context.acquireUserAuthnContext(responses::add, false, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // setup takes the activity through create, start and resume before onBackPressed; the
        // assertions follow with no waiting, so the cancel reaches the callback during this call.
        Robolectric.buildActivity(LoginActivity.class, started).setup().get().onBackPressed();

        // Exactly one response: going back counts as an error with the go-back flag set and no
        // token.
        assertEquals(1, responses.size());
        assertTrue(responses.get(0).isDidGoBack());
        assertTrue(responses.get(0).isOnerror());
        assertNull(responses.get(0).getTokenValue());
    }

    @Test
    public void logoutRevokesTokensAtSignInAndClearsSavedUser() throws Exception {
        AuthnContext context = configureAsApp();
        // Real tokens from the host are saved as a finished login saves them, so there is a user
        // to log out.
        Token token = signIn();
        SdkUtils.handleTokenResponse(token);
        assertNotNull(context.GetUserInfo(USER));

        context.initiateUserLogout();

        // Logout reaches the host in the background, so each check is polled: the revoked access
        // token makes userinfo answer 401, and the refresh token must drop out of the
        // authorized-users answer.
        assertTrue(waitUntil(() -> status(get("mga/sps/oauth/oauth20/userinfo", token.getTokenValue())) == 401));
        assertTrue(waitUntil(() -> !authorizedUsers(token.getRefresh_token()).contains(token.getRefresh_token())));
        // Locally both the saved user id set and the user's own preferences file are emptied, and
        // the library no longer knows the user.
        SharedPreferences defaults = app.getSharedPreferences("attsdk_default", 0);
        assertNull(defaults.getStringSet("attsdk_userIDset", null));
        assertTrue(app.getSharedPreferences(Md5Utils.md5(USER), 0).getAll().isEmpty());
        assertNull(context.GetUserInfo(USER));
    }

    @Test
    public void savedUserRefreshGetsNewTokensAndRevokedOneIsRefused() throws Exception {
        // background saves run as soon as they are started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AuthnContext context = configureAsApp();
        Token token = signIn();
        SdkUtils.handleTokenResponse(token);
        // The user saved just above is the single saved user, the one the refresh below works on.
        assertEquals(USER, context.checkIfSingleSavedUser().getUserid());

        // A successful refresh yields a different access token, and the saved user is updated to
        // hold it.
        SDKDeliveryBean refreshed = refresh(context);
        assertFalse(refreshed.isOnerror());
        assertNotEquals(token.getTokenValue(), refreshed.getTokenValue());
        assertEquals(refreshed.getTokenValue(), context.GetUserInfo(USER).getToken().getTokenValue());

        // the stand-in takes each refresh token once; the one saved now is revoked behind our back
        userLogonInfo saved = SdkUtils.loadUserLogonInfo(USER, new ContextCipher(app));
        // single sign-on keeps the same new refresh token
        UserInfo shared = (UserInfo) new SSOSharedPreferenceManager().getUsers(UserInfo.AuthMethod.SSONATIVEAPP, "1.0.22").get(0);
        // After a refresh, the refresh token saved for the user and the one shared for single
        // sign-on (SSONATIVEAPP, version 1.0.22) must match.
        assertEquals(saved.getToken().getRefresh_token(), shared.getRefreshToken());
        // Revoked straight at the host, outside the library, so the next refresh fails with error
        // code 201.2.
        post("mga/sps/oauth/oauth20/revoke", "token=" + saved.getToken().getRefresh_token());
        SDKDeliveryBean refused = refresh(context);
        assertTrue(refused.isOnerror());
        assertEquals("201.2", refused.getError_code());
    }

    @Test
    public void dummyDomainsAreStrippedButNotLettersOfTheName() {
        assertEquals("jdoe", AccountTypes.removeDummyUserIdDomain("jdoe@slid.dum"));
        assertEquals("adumas@example.com", AccountTypes.removeDummyUserIdDomain("adumas@example.com"));
    }

    @Test
    public void deviceAuthenticationWithoutSimFails() throws Exception {
        AuthnContext context = configureAsApp();
        AtomicReference<SDKError> failure = new AtomicReference<>();
        // The failure is read right after the call with no waiting, so it must be delivered before
        // the call returns; if success were reported instead, failure stays null and the assertion
        // throws.
        context.thirdPartyDeviceAuthentication(null, new AuthenticationResponse() {
            @Override
            public void onSuccess(DeviceUserInfo deviceUserInfo) {
            }

            @Override
            public void onFailure(SDKError sdkError) {
                failure.set(sdkError);
            }
        });
        assertEquals("3002", failure.get().getError_code());
    }

    @Test
    public void singleSignOnFindsUserOfAnotherFamilyApp() throws Exception {
        configureAsApp();
        Token other = signIn();
        // Another family app shares the user with only a refresh token; single sign-on lists that
        // user once, with an empty guard-rejected flag.
        ArrayList<UserInfo> users = ssoUsersSharing(other.getRefresh_token(), null);

        assertEquals(1, users.size());
        assertEquals(USER, users.get(0).getUserId());
        assertEquals("", users.get(0).getGuardRejectedFlag());
    }

    @Test
    public void singleSignOnListsAUserSharedWithBothTokensOnce() throws Exception {
        configureAsApp();
        Token other = signIn();
        // With both a refresh token and an access token shared, the user must still be listed
        // once, not once per token.
        ArrayList<UserInfo> users = ssoUsersSharing(other.getRefresh_token(), other.getTokenValue());

        assertEquals(1, users.size());
        assertEquals(USER, users.get(0).getUserId());
    }

    /** The users single sign-on offers while another installed app of the family shares the demo user. */
    private ArrayList<UserInfo> ssoUsersSharing(String refreshToken, String authToken) {
        // OtherAppProvider reads this static field on each query, so it is set before getSSOUsers
        // runs and every call replaces it.
        OtherAppProvider.user = new UserInfo();
        OtherAppProvider.user.setUserId(USER);
        OtherAppProvider.user.setAppId("other_app");
        OtherAppProvider.user.setRefreshToken(refreshToken);
        OtherAppProvider.user.setAuthToken(authToken);
        OtherAppProvider.user.setAuthMethod(UserInfo.AuthMethod.SSONATIVEAPP);
        OtherAppProvider.user.setAuthType(UserInfo.AuthType.USER);
        // Installing the package and registering a provider under an authority made from its name
        // lets the library discover the other app and query it.
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.att.otherapp";
        otherApp.applicationInfo = new ApplicationInfo();
        otherApp.applicationInfo.packageName = otherApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(otherApp);
        Robolectric.setupContentProvider(OtherAppProvider.class, "com.att.otherapp.TGuardContentProvider");

        // getSSOUsers is called only after the storage handler of a TokenProvider has the app
        // context set.
        TokenProvider tokenProvider = new TokenProvider();
        tokenProvider.getUserTokenStorageHandlerInstance().setContext(app);
        return new SSOManager().getSSOUsers(null);
    }

    @Test
    public void analyticsEventsReachTheSinkOnceVisitorIdIsSet() throws Exception {
        AuthnContext context = configureAsApp();
        try {
            // With a visitor id set, a link-tracking event must end in the success log line under
            // the library's tag; it is polled because the send happens in the background.
            context.setAdobeVisitorID("MCID-1");
            SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Sign In", "Body");
            assertTrue(waitUntil(() -> ShadowLog.getLogsForTag("haloc_sdk_lib_android").stream()
                    .anyMatch(log -> log.msg.equals("SSAF - sendSSAFAnalyticsRequest Success."))));
        } finally {
            // Reset to an empty string in finally so the singleton doesn't carry MCID-1 into later
            // tests, even when the assertion fails.
            SSAFMetricsProvider.getInstance().setAdobe_MCID("");
        }
    }

    /** The sign-in library of another installed app of the family, sharing its saved user. */
    public static class OtherAppProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; ssoUsersSharing sets it before
         * each query.
         */
        static UserInfo user;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI or selection, gets one row in a single
            // CURSOR_ROW_USERINFO column holding the user as JSON; a JSON failure is rethrown
            // unchecked because query cannot throw checked exceptions.
            MatrixCursor cursor = new MatrixCursor(new String[] {"CURSOR_ROW_USERINFO"});
            try {
                cursor.addRow(new Object[] {user.toJson()});
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * No writes are supported: insert and getType return null, delete and update report no
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Turns the callback into a blocking call: the latch waits up to 20 seconds for the one
     * delivery, failing the test on timeout, and the AtomicReference carries the bean out of the
     * callback.
     */
    private SDKDeliveryBean refresh(AuthnContext context) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<SDKDeliveryBean> result = new AtomicReference<>();
        context.fetchSessionRefreshToken(bean -> {
            result.set(bean);
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    /** A keep-me-signed-in sign-in of the demo user, as the login screen ends one. */
    private Token signIn() throws Exception {
        // Password grant sent straight to the host's token endpoint; the user id is URL-encoded so
        // its @ is valid in a form body.
        JSONObject answer = new JSONObject(post("mga/sps/oauth/oauth20/token", "grant_type=password&username="
                + URLEncoder.encode(USER, "UTF-8") + "&password=demo1234&client_id=copilot_commercial"));
        // Each field is copied from the JSON answer; the client id matches the one in the request
        // and keep-me-signed-in is switched on.
        Token token = new Token(answer.getString("access_token"), USER);
        token.setRefresh_token(answer.getString("refresh_token"));
        token.setId_token(answer.getString("id_token"));
        token.setExpires_in(answer.getLong("expires_in"));
        token.setClientID("copilot_commercial");
        token.setKms(true);
        return token;
    }

    /**
     * Asks the host which users are still authorized for one refresh token, sent as
     * "copilot_commercial:" followed by the token; the raw body is returned so the caller can look
     * for the token in it.
     */
    private String authorizedUsers(String refreshToken) throws Exception {
        HttpURLConnection c = open("IAMAPI/V1/getAuthorizedUsers");
        c.setRequestProperty("Content-Type", "application/json");
        write(c, new JSONObject().put("clientID", "copilot_commercial")
                .put("refreshTokenList", new JSONArray().put("copilot_commercial:" + refreshToken)).toString());
        return read(c);
    }

    /**
     * Like a supplier but allowed to throw, so HTTP calls can be polled.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Tries up to 100 times, sleeping 100 ms after each miss, about ten seconds in all; it returns
     * false on timeout so the caller's assertTrue fails.
     */
    private static boolean waitUntil(Check check) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static HttpURLConnection open(String path) throws Exception {
        // Paths here have no leading slash and are appended straight to SignInHost.URL.
        return (HttpURLConnection) new URL(SignInHost.URL + path).openConnection();
    }

    private static HttpURLConnection get(String path, String bearer) throws Exception {
        HttpURLConnection c = open(path);
        // Only sets the bearer header; the request goes out when status reads the response code.
        c.setRequestProperty("Authorization", "Bearer " + bearer);
        return c;
    }

    private static int status(HttpURLConnection c) throws Exception {
        return c.getResponseCode();
    }

    /**
     * Returns the body whether the host answers with success or an error, so callers parse or
     * ignore it themselves.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = open(path);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        write(c, form);
        return read(c);
    }

    private static void write(HttpURLConnection c, String body) throws Exception {
        // Must come before getOutputStream; closing the stream ends the body before read asks for
        // the response.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(HttpURLConnection c) throws Exception {
        // Codes of 400 and above carry their body on the error stream, where getInputStream would
        // throw, so the stream is picked by status.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString("UTF-8");
    }
}
