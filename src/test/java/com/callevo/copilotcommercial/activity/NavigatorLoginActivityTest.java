/*
 * Robolectric tests that drive NavigatorLoginActivity from a cold launch through terms acceptance,
 * the login form, password and CIAM sign-in, session reuse and session renewal. State carries over
 * through the preferences that prefs() exposes: the tests write terms, sessions and config choices
 * there before launching and read sessions and hosts back afterwards. Sign-in results arrive
 * asynchronously, so most tests poll with waitFor, often until the activity is finishing. The CIAM
 * test plays the part of the web page itself: it posts the page's form over HTTP and hands each
 * answer to the fragment's WebViewClient.
 */
package com.callevo.copilotcommercial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.callevo.commercialcommon.lib.net.ciam.CiamAuthManager;
import com.callevo.commercialcommon.lib.net.ciam.domain.AuthnTokensResponse;
import com.callevo.commercialcommon.lib.tguard.PkceManager;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMWebViewParameters;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.fragment.LoginCIAMFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import hosts.SignInHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: terms, navigator config from the services stand-in, sign-in against the sign-in
 * stand-in by password or through the CIAM page.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorLoginActivityTest extends ShellSteps {

    /**
     * The showing check keeps a dialog that exists but is not yet on screen, or no longer is, from
     * ending the wait.
     */
    private static AlertDialog waitForDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void termsComeFirstAndAcceptingReturnsToLogin() {
        // create() alone is enough here: with terms not yet accepted, the activity has already
        // started the terms screen and is finishing by the end of onCreate.
        NavigatorLoginActivity login = Robolectric.buildActivity(NavigatorLoginActivity.class).create().get();
        Intent terms = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The terms activity is built from the exact intent login sent, so it sees whatever extras
        // login put there.
        TermsAndConditionsActivity termsActivity = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get();
        termsActivity.findViewById(R.id.termsAcceptButton).performClick();
        // Accepting both persists the flag and routes back to the login activity, which on its
        // next start will skip the terms.
        assertTrue(prefs().isTermsAccepted());
        assertEquals(NavigatorLoginActivity.class.getName(),
                Shadows.shadowOf(termsActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherResumesWithSignInFormAndStoresConfigHosts() throws Exception {
        NavigatorLoginActivity activity = loginForm().get();

        // The form must be resumed with the progress overlay hidden, and the login button disabled
        // while both fields are empty.
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        // Hosts come from the navigator config: auth on port 18081, asws on 18080, and customer
        // site id "4".
        assertEquals("http://127.0.0.1:18081/", prefs().getAuthUrl());
        assertEquals("http://127.0.0.1:18080/", prefs().getAswsUrl());
        assertEquals("4", prefs().getSiteIdCustomer());
    }

    @Test
    public void goodPasswordStoresSessionThatNextStartReuses() throws Exception {
        NavigatorLoginActivity activity = loginForm().get();
        type(activity, "demo@example.com", "demo1234");
        // Sign-in completes off the main thread. Finishing is the sign of success, after which the
        // session and next activity can be checked.
        waitFor(activity::isFinishing);

        assertTrue(prefs().hasValidCredentials());
        assertEquals("demo@example.com", prefs().getUserEmail());
        // For password sign-in the stored site user id is the e-mail that was typed.
        assertEquals("demo@example.com", prefs().getCredentials().siteUserId);
        assertEquals(NewFeatureActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next start checks the stored session with the auth server and skips the form.
        NavigatorLoginActivity again = Robolectric.buildActivity(NavigatorLoginActivity.class).setup().get();
        // This second launch must finish on its own. A hidden loginLayout shows the form never
        // appeared.
        waitFor(again::isFinishing);
        assertEquals(View.GONE, again.findViewById(R.id.loginLayout).getVisibility());
    }

    @Test
    public void channelLineupThatFailsToLoadAfterSignInIsReported() throws Exception {
        NavigatorLoginActivity activity = loginForm().get();
        // The channel service does not answer.
        prefs().setPgws3Url("http://127.0.0.1:1/");
        // The channel host is changed before typing so that the lineup fetch after sign-in fails
        // while sign-in itself still succeeds.
        type(activity, "demo@example.com", "demo1234");
        waitFor(activity::isFinishing);
        // The toast can come after the activity starts finishing, so it is awaited separately.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_channels_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleSessionIsDroppedForTheForm() throws Exception {
        // A session whose etoken the auth server will not accept is seeded. Opening the form must
        // discard it.
        prefs().setSiteUserId("demo@example.com");
        prefs().openSessionEditor().setEtoken("stale").setSignatureKey("key").commitSession();
        loginForm();
        assertFalse(prefs().hasValidCredentials());
    }

    @Test
    public void refusedCiamSessionIsRenewedWithTheRefreshToken() throws Exception {
        // Points the CIAM client at the sign-in host before tokens are requested, so a genuine
        // refresh token exists to seed.
        CiamAuthManager.initApiClient(SignInHost.URL);
        // The stand-in takes a login and password in place of the page's code.
        AuthnTokensResponse tokens = new CiamAuthManager().getAuthnToken("client", "demo@example.com", "demo1234", "verifier");
        // Terms accepted skips the terms screen. The CIAM flag selects renewal by refresh token,
        // and the stale etoken makes the first session check fail.
        prefs().setTermsAccepted(true);
        prefs().setLoggedWithCiam(true);
        prefs().setCiamRefreshToken(tokens.getRefreshToken());
        prefs().setSiteUserId("demo");
        prefs().openSessionEditor().setEtoken("stale").setSignatureKey("key").commitSession();

        // setup() runs the full lifecycle, so the session check and renewal begin without any
        // input.
        NavigatorLoginActivity activity = Robolectric.buildActivity(NavigatorLoginActivity.class).setup().get();
        waitFor(activity::isFinishing);

        assertTrue(prefs().hasValidCredentials());
        assertEquals("demo", prefs().getCredentials().siteUserId);
        // The refresh token stored afterwards differs from the seeded one, showing the renewal
        // replaced it.
        assertNotEquals(tokens.getRefreshToken(), prefs().getCiamRefreshToken());
    }

    @Test
    public void wrongPasswordShowsMismatchAndClearsPassword() throws Exception {
        NavigatorLoginActivity activity = loginForm().get();
        type(activity, "demo@example.com", "wrong");
        // The positive button dismisses the mismatch dialog. Idling the looper runs its posted
        // handling before the field checks.
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(prefs().hasValidCredentials());
        // Only the password is cleared. The user name stays so the user can retry.
        assertEquals("", ((EditText) activity.findViewById(R.id.passwordEdit)).getText().toString());
        assertEquals("demo@example.com", ((EditText) activity.findViewById(R.id.userNameEdit)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeSending() throws Exception {
        NavigatorLoginActivity activity = loginForm().get();
        ((EditText) activity.findViewById(R.id.userNameEdit)).setText("demo@example.com");
        // The Done key clicks the (disabled) button all the same.
        ((EditText) activity.findViewById(R.id.passwordEdit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A dialog is expected even though the button is disabled, because the Done action reaches
        // the click handler regardless.
        AlertDialog dialog = waitForDialog();

        // The message must be the empty-fields text, which proves the request was refused before
        // any network call.
        assertEquals(activity.getString(R.string.login_empty_fields), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
    }

    @Test
    public void ciamPageCodeIsExchangedForSession() throws Exception {
        // The second application config's navigator config turns the CIAM page on.
        prefs().setTermsAccepted(true);
        // Index 1 selects the second application config, whose navigator config enables the CIAM
        // page.
        prefs().setApplicationConfig(1);
        final NavigatorLoginActivity activity = Robolectric.buildActivity(NavigatorLoginActivity.class).setup().get();
        // The CIAM fragment is added asynchronously after the config loads, so the test waits for
        // its tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(LoginCIAMFragment.TAG) != null);
        LoginCIAMFragment fragment = (LoginCIAMFragment) activity.getFragmentManager().findFragmentByTag(LoginCIAMFragment.TAG);
        // The fragment's own arguments supply the PKCE challenge, method and redirect URI that the
        // form must echo back.
        CIAMWebViewParameters parameters = fragment.getArguments().getParcelable(LoginCIAMFragment.WEBVIEW_PARAMS_KEY);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.ciam_login_wv);

        // What the page does: the user signs in and the stand-in redirects to the return URL with a code.
        String form = "clientID=" + prefs().getCiamConfig().clientId + "&codeChallenge=" + parameters.getCodeChallenge()
                + "&codeChallengeMethod=" + parameters.getCodeChallengeMethod()
                + "&returnURL=" + URLEncoder.encode(parameters.getRedirectURI(), "UTF-8")
                + "&username=demo%40example.com&password=";

        // A wrong password first: the page answers 401 with its own error and a fresh form, and stays.
        HttpURLConnection wrong = post(form + "wrong");
        assertEquals(401, wrong.getResponseCode());
        // Hands the 401 and its error body to the WebViewClient as a WebView would, so the
        // fragment's error handling runs.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(wrong.getURL().toString()),
                new WebResourceResponse("text/html", "UTF-8", 401, "Unauthorized", Collections.<String, String>emptyMap(),
                        wrong.getErrorStream()));
        // After the error the fragment must still be attached, so the user can try again on the
        // fresh form.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(LoginCIAMFragment.TAG));

        HttpURLConnection page = post(form + "demo1234");
        // The right password yields a 302 whose Location is the redirect URI carrying the code.
        assertEquals(302, page.getResponseCode());
        // true means the client intercepts the redirect instead of loading it; the interception
        // starts the code-for-session exchange.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                request(page.getHeaderField("Location"))));
        waitFor(activity::isFinishing);

        assertTrue(prefs().isLoggedWithCiam());
        assertTrue(prefs().hasValidCredentials());
        assertEquals("demo", prefs().getCredentials().siteUserId);
        // On success the CIAM fragment is removed as well as the session being stored.
        assertNull(activity.getFragmentManager().findFragmentByTag(LoginCIAMFragment.TAG));
    }

    /** Sends the CIAM page's form to the sign-in stand-in, as the page does. */
    private static HttpURLConnection post(String form) throws Exception {
        // The page's login endpoint on the auth host, the same one the form in the CIAM test
        // targets.
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:18081/authn-tokengo/v3/login").openConnection();
        // Without this, HttpURLConnection would follow the 302 itself, and the Location header
        // holding the code would be lost.
        page.setInstanceFollowRedirects(false);
        // Enabling output makes the connection send a POST with the form as its body.
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The connection is returned unread. The caller's first getResponseCode() completes the
        // request.
        return page;
    }

    /**
     * Describes a main-frame GET redirect, as the WebView would report when following the page's
     * 302.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.<String, String>emptyMap(); }
        };
    }
}
