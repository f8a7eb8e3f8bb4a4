/*
 * Drives the login screen through SignInScreens. The base class resets the library before each
 * test, and starting sign-in with no saved user opens LoginActivity. Each test then fills the form
 * and checks what the screen shows and what reaches the collected responses. Success is read from
 * the responses list that the helper's responser fills. A refused or blocked sign-in is read from
 * the screen's own views, because it delivers no response.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * Signing in with a user ID and password on the library's login screen, opened by the sign-in
 * flow the app starts, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest extends SignInScreenCase {

    @Test
    public void passwordSignInDeliversTheTokenAndClosesTheScreen() throws Exception {
        LoginActivity login = screens.openLogin();
        SignInScreens.submit(login, SignInScreens.USER, SignInScreens.PASSWORD, true);
        // This is checked right after the click, before nextResponse runs the main looper, so the
        // loading view must already show while the request waits on its worker thread.
        assertEquals(View.VISIBLE, login.findViewById(ViewIds.loadingView).getVisibility());

        // Waits up to 20 seconds for the bean, then idles the main looper so the screen can react
        // to the delivery and start finishing.
        SDKDeliveryBean bean = screens.nextResponse();
        assertFalse(bean.isOnerror());
        assertEquals(SignInScreens.USER, bean.getUserID());
        assertNotNull(bean.getTokenValue());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        LoginActivity login = screens.openLogin();
        SignInScreens.submit(login, SignInScreens.USER, "wrong-password", false);

        TextView message = login.findViewById(ViewIds.errorMessage);
        // The refusal comes back on a worker thread, so the message stays empty until waitUntil
        // has run the main looper enough times.
        SignInScreens.waitUntil("the refusal", () -> message.getText().length() > 0);
        // The inline text must equal the haloc_error_title_201 string. The checks after it confirm
        // that nothing else reacted: no dialog, no response to the app, the screen still open, the
        // button shown again and the loading view hidden.
        assertEquals(login.getString(com.callevo.copilotcommercial.R.string.haloc_error_title_201), message.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screens.responses.isEmpty());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(ViewIds.loginButton).getVisibility());
        assertEquals(View.GONE, login.findViewById(ViewIds.loadingView).getVisibility());
    }

    @Test
    public void emptyUserIdIsNotSent() throws Exception {
        LoginActivity login = screens.openLogin();
        ((EditText) login.findViewById(ViewIds.passwordField)).setText(SignInScreens.PASSWORD);
        Button button = login.findViewById(ViewIds.loginButton);
        // Filling only the password leaves the button disabled. The click below is made directly
        // with performClick, so the test reaches the screen's own empty user ID check and shows
        // its inline message.
        assertFalse(button.isEnabled());

        button.performClick();
        TextView message = login.findViewById(ViewIds.userIdErrorMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(login.getString(ResourceIds.invalidUserIdMessage), message.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
