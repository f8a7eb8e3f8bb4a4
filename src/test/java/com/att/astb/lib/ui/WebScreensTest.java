/*
 * Checks the registration and forgot-password web screens reached from the login screen. Each test
 * opens the login screen, clicks a link and opens the web screen that was started. finishPageFlow
 * then gets a real redirect from the SignInHost authsvc endpoint and hands it to the page's
 * WebViewClient as a page start. That must make the screen trade the code for tokens and deliver a
 * response. The last test builds each screen with a saved-state Bundle and checks that the page is
 * loaded again.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.util.VariableKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import hosts.SignInHost;

/**
 * The registration and forgot-password web pages opened from the login screen: each loads its
 * page, and the redirect that ends the page's flow carries a code that the screen exchanges for
 * tokens at the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebScreensTest extends SignInScreenCase {

    /** The redirect the sign-in service sends when the web page signs the user in. */
    private static String redirectWithCode() throws Exception {
        // Posts the login form straight to the host, outside the WebView, to get the redirect the
        // page would otherwise follow.
        HttpURLConnection authsvc = (HttpURLConnection) new URL(SignInHost.URL + "mga/sps/authsvc").openConnection();
        // Redirects are not followed, so the Location header holding the code can be read instead
        // of being fetched.
        authsvc.setInstanceFollowRedirects(false);
        authsvc.setDoOutput(true);
        authsvc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream body = authsvc.getOutputStream()) {
            // Only the user ID and the redirect URI are URL-encoded. The redirect URI is the
            // library's own, which the Location checked below must start with.
            body.write(("userID=" + URLEncoder.encode(SignInScreens.USER, "UTF-8") + "&password=" + SignInScreens.PASSWORD
                    + "&client_id=" + VariableKeeper.currentClientID + "&state=web&redirect_uri="
                    + URLEncoder.encode(IntentConstants.redirectUri, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the header sends the request. The location must start with the redirect URI and
        // carry a code parameter.
        String location = authsvc.getHeaderField("Location");
        assertTrue(location, location.startsWith(IntentConstants.redirectUri) && location.contains("code="));
        return location;
    }

    private void finishPageFlow(WebView page) throws Exception {
        ShadowWebView shadow = shadowOf(page);
        // Only onPageStarted is called, since the Robolectric WebView loads nothing. This call is
        // where the screen sees the redirect URL.
        shadow.getWebViewClient().onPageStarted(page, redirectWithCode(), null);
        SDKDeliveryBean bean = screens.nextResponse();
        assertFalse(bean.isOnerror());
        // The expected user ID is "demo", which differs from the USER address posted to the host.
        assertEquals("demo", bean.getUserID());
        assertFalse(bean.getTokenValue().isEmpty());
    }

    @Test
    public void registrationPageSignsTheNewUserIn() throws Exception {
        screens.openLogin().findViewById(ViewIds.registerLink).performClick();
        AccountRegistrationWebActivity registration = screens.open(AccountRegistrationWebActivity.class);
        WebView page = registration.findViewById(ViewIds.web_view);
        // The registration page must load an address under VariableKeeper.registrationDomain.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(VariableKeeper.registrationDomain));

        finishPageFlow(page);
        assertTrue(registration.isFinishing());
    }

    @Test
    public void forgotPasswordPageSignsTheUserIn() throws Exception {
        screens.openLogin().findViewById(ViewIds.forgotPasswordLink).performClick();
        ForgotFlowsWebActivity forgot = screens.open(ForgotFlowsWebActivity.class);
        // the page is built in code: a RelativeLayout holding the WebView
        ViewGroup content = forgot.findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the content view. A change to that
        // built-in-code layout breaks this cast.
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The forgot-password page is recognised by its Flow_Indicator=FPWD query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Flow_Indicator=FPWD"));

        finishPageFlow(page);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void pagesAreLoadedAgainWhenTheScreenIsRecreated() throws Exception {
        screens.openLogin().findViewById(ViewIds.registerLink).performClick();
        // The intent is taken directly, not through screens.open, so the screen can be built with
        // a saved-state Bundle.
        Intent started = shadowOf(screens.app).getNextStartedActivity();
        // as after a rotation: a new instance created from the saved state
        AccountRegistrationWebActivity registration =
                Robolectric.buildActivity(AccountRegistrationWebActivity.class, started).setup(new Bundle()).get();
        // Even with saved state, the last loaded URL must be the registration page, so the
        // recreated screen loads it again.
        WebView page = registration.findViewById(ViewIds.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(VariableKeeper.registrationDomain));

        // A second sign-in start opens a new login screen for the forgot-password link.
        screens.openLogin().findViewById(ViewIds.forgotPasswordLink).performClick();
        started = shadowOf(screens.app).getNextStartedActivity();
        ForgotFlowsWebActivity forgot =
                Robolectric.buildActivity(ForgotFlowsWebActivity.class, started).setup(new Bundle()).get();
        ViewGroup content = forgot.findViewById(android.R.id.content);
        page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Flow_Indicator=FPWD"));
    }
}
