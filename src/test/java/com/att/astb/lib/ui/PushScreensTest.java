/*
 * Takes a push sign-in request through its screens on a phone with no saved user.
 * PushAuthenticator.authenticate starts the flow, the saved-ID screen hands off to LoginActivity,
 * and a successful password sign-in opens the approval screen. Each ending is recorded as one
 * string in answers by the AuthCallback, so the tests compare the list's text form. The last test
 * clears each screen's static pushDataBean by reflection and checks that the screen finishes
 * itself when built without it.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.PushAuthenticator;
import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.ConsentAction;
import com.att.astb.lib.constants.NotificationChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hosts.SignInHost;

/**
 * Answering a sign-in request that came by push on a phone with no saved user: the user signs in,
 * then allows or denies the request. The stand-in serves no approval endpoint, so an allowed
 * request ends on the failure screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushScreensTest extends SignInScreenCase {

    /**
     * Each entry is "success" or "failed", then the object and the consent action, in callback
     * order. JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    /** Signs in on the no-saved-ID screen and returns the approval screen that follows. */
    private PushAuthActivity signInForRequest() throws Exception {
        // The request carries only the language and the verify and deny addresses, both on
        // SignInHost, so allowing or denying reaches that local host.
        PushDataBean request = new PushDataBean();
        request.setLang("en");
        request.setVerificationUriComplete(SignInHost.URL + "push/verify");
        request.setDenyUri(SignInHost.URL + "push/deny");
        PushAuthenticator.authenticate(screens.app, request, new AuthCallback() {
            @Override
            public void onFailed(Object obj, NotificationChannel channel, ConsentAction action) {
                answers.add("failed " + obj + " " + action);
            }

            @Override
            public void onSuccess(String str, NotificationChannel channel, ConsentAction action) {
                answers.add("success " + str + " " + action);
            }
        }, NotificationChannel.PUSH, null);
        PushAuthSavedIdActivity savedId = screens.open(PushAuthSavedIdActivity.class);
        // The saved-ID screen's sign-in button starts LoginActivity, which screens.open then takes
        // from the queue of started activities.
        savedId.findViewById(ViewIds.signInButton).performClick();
        SignInScreens.submit(screens.open(LoginActivity.class), SignInScreens.USER, SignInScreens.PASSWORD, true);
        // The approval screen is started only after the host's sign-in answer arrives on a worker
        // thread, so the looper runs until that screen is queued.
        waitForScreen(PushAuthActivity.class);
        assertTrue(savedId.isFinishing());
        return screens.open(PushAuthActivity.class);
    }

    private void waitForScreen(Class<?> screen) throws InterruptedException {
        // Compares by class name because the started intent names its component.
        // peekNextStartedActivity leaves the intent queued, so screens.open can still take it
        // afterwards.
        SignInScreens.waitUntil(screen.getSimpleName(), () -> shadowOf(screens.app).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(screens.app).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void deniedRequestEndsOnTheDeclineScreen() throws Exception {
        signInForRequest().findViewById(ViewIds.declineButton).performClick();
        waitForScreen(PushAuthDeclineActivity.class);

        screens.open(PushAuthDeclineActivity.class).findViewById(ViewIds.okButton).performClick();
        // A decline yields exactly one answer, reported to the callback as success with the
        // DECLINE action.
        assertEquals("[success SUCCESS DECLINE]", answers.toString());
    }

    @Test
    public void allowedRequestTheServiceRefusesEndsOnTheFailureScreen() throws Exception {
        signInForRequest().findViewById(ViewIds.acceptButton).performClick();
        waitForScreen(PushAuthFailureActivity.class);

        screens.open(PushAuthFailureActivity.class).findViewById(ViewIds.okButton).performClick();
        // The host refuses the approval, so the callback gets one failure with the ACCEPT action.
        assertEquals("[failed FAILED ACCEPT]", answers.toString());
    }

    /** As after the process was killed: the system brings a push screen back without its request. */
    @Test
    public void pushScreensRestoredWithoutTheirRequestClose() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(PushAuthSavedIdActivity.class, PushAuthActivity.class,
                PushAuthDeclineActivity.class, PushAuthSuccessActivity.class, PushAuthFailureActivity.class)) {
            // pushDataBean is a static field on each screen, so setting it with a null target
            // clears the request for every later instance of that class.
            Field request = screen.getDeclaredField("pushDataBean");
            request.setAccessible(true);
            request.set(null, null);
            // setup runs create through resume, and finish must have been called by then. The
            // class name labels the assertion if a screen stays open.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
