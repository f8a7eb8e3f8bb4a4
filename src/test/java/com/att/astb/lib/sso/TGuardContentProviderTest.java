/*
 * Plays the part of another family app talking to TGuardContentProvider through a ContentResolver,
 * with the provider registered under this app's authority. The library's loader context and OAuth
 * context are cleared before each test, so the provider must set the library up itself on the
 * first query. Queries select by auth method, passing the method name and library version as
 * selection arguments, and get users back as JSON in the CURSOR_ROW_USERINFO column. Updates carry
 * one user as ContentValues keyed by column name and return the number of rows changed.
 */
package com.att.astb.lib.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.util.SdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Other apps of the family read the users this app saved for single sign-on, and write theirs,
 * through the provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TGuardContentProviderTest {

    private static final String AUTHORITY = "com.callevo.copilotcommercial.TGuardContentProvider";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // another app asks while this app's library is not configured in the process
        LoginConfigLoader.setContext(null);
        LoginConfigLoader.setOAuthContext(null);
        Robolectric.setupContentProvider(TGuardContentProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Queries the native-app users for version 1.0.22, requires exactly one row and decodes its
     * JSON; try-with-resources closes the cursor.
     */
    private UserInfo onlyUser() throws Exception {
        try (Cursor cursor = resolver.query(URI, null, "AUTH_METHOD", new String[] {"SSONATIVEAPP", "1.0.22"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return UserInfo.fromJson(cursor.getString(cursor.getColumnIndex("CURSOR_ROW_USERINFO")));
        }
    }

    @Test
    public void savedSignInIsSharedAndAnotherAppsUpdateIsKept() throws Exception {
        // the first query sets the library up for the process; nobody is saved yet
        try (Cursor none = resolver.query(URI, null, "AUTH_METHOD", new String[] {"SSONATIVEAPP", "1.0.22"}, null)) {
            assertEquals(0, none.getCount());
        }
        // Once saved for single sign-on the token is visible to the next query, its refresh token
        // shared with "RT:" and the client id in front: "RE-1" becomes
        // "RT:copilot_commercial:RE-1".
        Token token = new Token("AC-1", "demo@example.com");
        token.setRefresh_token("RE-1");
        token.setClientID("copilot_commercial");
        token.setAccountType("SLID.DUM");
        SdkUtils.saveTokenForSso(token, UserInfo.AuthType.USER);

        UserInfo shared = onlyUser();
        assertEquals("demo@example.com", shared.getUserId());
        assertEquals("RT:copilot_commercial:RE-1", shared.getAuthToken());
        assertFalse(shared.isUserRemoved());

        // Another app marks the same user removed with an empty refresh token; one row changes,
        // and the stored app id and removed flag take the new values.
        ContentValues values = new ContentValues();
        values.put("USER_ID", "demo@example.com");
        values.put("APP_ID", "other_app");
        values.put("SSO_REFRESH_TOKEN", "");
        values.put("ACCOUNT_TYPE", "SLID.DUM");
        values.put("USER_REMOVED_FLAG", true);
        values.put("AUTH_METHOD", "SSONATIVEAPP");
        values.put("AUTH_TYPE", "USER");
        assertEquals(1, resolver.update(URI, values, null, null));

        UserInfo updated = onlyUser();
        assertEquals("other_app", updated.getAppId());
        assertTrue(updated.isUserRemoved());
    }

    @Test
    public void incompleteQueryOrUpdateOfAnotherAppGetsNothingInsteadOfACrash() {
        // no version after the auth method, or an auth method of a newer library
        assertNull(resolver.query(URI, null, "AUTH_METHOD", new String[] {"SSONATIVEAPP"}, null));
        // Either way query returns null, not an empty cursor.
        assertNull(resolver.query(URI, null, "AUTH_METHOD", new String[] {"SSOWEBAPP", "1.0.22"}, null));

        // An update without AUTH_TYPE, or with AUTH_TYPE GUEST, changes no rows and returns 0
        // instead of throwing.
        ContentValues values = new ContentValues();
        values.put("USER_ID", "demo@example.com");
        values.put("APP_ID", "other_app");
        values.put("AUTH_METHOD", "SSONATIVEAPP");
        assertEquals(0, resolver.update(URI, values, null, null));
        values.put("AUTH_TYPE", "GUEST");
        assertEquals(0, resolver.update(URI, values, null, null));
    }
}
