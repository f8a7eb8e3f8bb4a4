/*
 * Each test first signs the demo user in with keep-me-signed-in, so the library holds a saved user
 * with a refresh token. It then calls one of the re-sign-in entry points on screens.context and
 * opens the screen that entry point started. Success means a new, error-free response for the same
 * user, with a token that differs from the first one.
 */
package com.att.astb.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The screens that sign a saved user in again against the sign-in stand-in: the saved user list,
 * the wait screen of a kept session and the password-only re-login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedUserScreensTest extends SignInScreenCase {

    /**
     * The response from the setup sign-in. Its token is the one that each re-sign-in must replace.
     */
    private SDKDeliveryBean first;

    @Before
    public void signInOnce() throws Exception {
        first = screens.signInKeepingSession();
        assertFalse(first.isOnerror());
    }

    private void assertSignedInAgain(SDKDeliveryBean bean) {
        assertFalse(bean.isOnerror());
        assertEquals(SignInScreens.USER, bean.getUserID());
        // A different token shows that a new one was fetched, not the saved one handed back.
        assertNotEquals(first.getTokenValue(), bean.getTokenValue());
    }

    @Test
    public void pickingTheSavedUserSignsInWithItsRefreshToken() throws Exception {
        // Passing the helper's responser sends the re-sign-in result to the same responses list
        // that nextResponse reads.
        screens.context.performSwitchUser(false, false, screens.responser);
        LoginSavedSelectionActivity list = screens.open(LoginSavedSelectionActivity.class);
        // The list rows are bound on the main looper, so it is idled before the rows are read.
        // With one saved user, exactly one row is expected.
        SignInScreens.idle();
        RecyclerView users = list.findViewById(ViewIds.savedUsersList);
        assertEquals(1, users.getAdapter().getItemCount());
        TextView row = users.getChildAt(0).findViewById(ViewIds.mainTitle);
        assertEquals(SignInScreens.USER, row.getText().toString());

        // Clicking the row signs in with the saved refresh token, with no password typed.
        users.getChildAt(0).findViewById(ViewIds.rlMain).performClick();
        assertSignedInAgain(screens.nextResponse());
        assertTrue(list.isFinishing());
    }

    @Test
    public void keptSessionIsRefreshedOnTheWaitScreen() throws Exception {
        // This differs from the forced re-login test only in the first argument. Here the wait
        // screen opens and refreshes on its own, so the test only opens it and waits.
        screens.context.authAuthRelogin(false, false, screens.responser);
        RefreshTokenWaitActivity wait = screens.open(RefreshTokenWaitActivity.class);

        assertSignedInAgain(screens.nextResponse());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void forcedReloginAsksOnlyForThePassword() throws Exception {
        screens.context.authAuthRelogin(true, false, screens.responser);
        LoginActivity relogin = screens.open(LoginActivity.class);
        // The forced re-login layout has no user ID field, so findViewById returns null. The user
        // ID is shown as text, and only the password is typed.
        assertEquals(null, relogin.findViewById(ViewIds.userIdField));
        TextView user = relogin.findViewById(ViewIds.user_id_text);
        assertFalse(user.getText().toString().isEmpty());

        ((EditText) relogin.findViewById(ViewIds.password_edit_text)).setText(SignInScreens.PASSWORD);
        relogin.findViewById(ViewIds.login_button).performClick();
        assertSignedInAgain(screens.nextResponse());
    }
}
