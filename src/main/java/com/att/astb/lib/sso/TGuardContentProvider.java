/*
 * Content provider exposing stored SSO users. query looks users up by auth method and login id and
 * returns them as JSON strings in a one-column cursor. update builds a UserInfo from content
 * values and saves it through SSOSharedPreferenceManager. Both paths use a lazily created
 * preference manager, and query first makes sure the login configuration has a context and an
 * OAuth context. delete, insert and getType do nothing and return 0 or null.
 */
package com.att.astb.lib.sso;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * This class provides the implementation to expose the ContentProvider interface for the
 * SSO Auth SDK.
 */
public class TGuardContentProvider extends ContentProvider {

    /**
     * Created on first use by getSSOSharedPrefenceManager, not in onCreate.
     */
    private SSOSharedPreferenceManager ssoSharedPrefenceManager;
    private static final String TAG = "====TGuardContentProvider - ";


    private Cursor getCursor(ArrayList<UserInfo> userInfoList){
        // A single column; each row holds one user's JSON string.
        String columns[] = new String[]{"CURSOR_ROW_USERINFO"};
        MatrixCursor cursor = new MatrixCursor(columns);

        for(UserInfo userInfo : userInfoList) {
            try {
                // A user whose toJson throws is skipped and its stack trace printed, so the cursor
                // may hold fewer rows than the list.
                cursor.newRow().add(userInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }


    private String getValueByKey(ContentValues values, String key) {
        String ret = null;
        if (values.containsKey(key)) {
            // Expects a String value for the key; an absent key gives null.
            ret = (String) values.get(key);
        }
        return ret;
    }

    private void initializeContext() {
        // We will check for the context and init if required.
        if (LoginConfigLoader.getContext() == null) {
            LoginConfigLoader.setContext(getContext().getApplicationContext());
        }
        if (LoginConfigLoader.getOAuthContext() == null) {
            LoginConfigLoader.initRemoteInvocationOAuth();
         }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public SSOSharedPreferenceManager getSSOSharedPrefenceManager() {
        if(ssoSharedPrefenceManager == null) {
            ssoSharedPrefenceManager = new SSOSharedPreferenceManager();
        }
        return ssoSharedPrefenceManager;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtil.LogMe(TAG+ "starting the content provider query method");

        Cursor cursor = null;
        String authMethod;
        String loginId;
        UserInfo.AuthMethod authMethodEnum;

        // Needs at least two selection args: index 0 names an AuthMethod constant and index 1 is
        // the login id, e.g. {"SSONATIVEAPP", "id1"}; with fewer or none, query returns null.
        if(selectionArgs != null && selectionArgs.length > 1) {
            initializeContext();

            authMethod = selectionArgs[0];
            try {
                // valueOf needs the exact constant name, case included; an unknown name returns a
                // null cursor.
                authMethodEnum = UserInfo.AuthMethod.valueOf(authMethod);
            } catch (IllegalArgumentException e) {
                LogUtil.LogMe(TAG+"Unknown auth method in query");
                return cursor;
            }
            loginId = selectionArgs[1];

            ArrayList<UserInfo> list = getSSOSharedPrefenceManager().getUsers(authMethodEnum, loginId);
            // A null list gives a null cursor, while an empty list gives an empty cursor.
            if(list != null) {
                LogUtil.LogMe(TAG+"UserInfo list is received from the shared preference and size is : "+list.size());
                cursor = getCursor(list);
            }
        }

        return cursor;
    }

    /**
     * <b><i>update Method</i></b>
     * <b>update</b>
     * <p>Saves the user info and tokens passed in the content values
     * into the shared preferences
     * </p>
     */

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LogUtil.LogMe(TAG+"Starting the update method");

        if(values == null) {
            LogUtil.LogMe(TAG+"Content values are null");
            return 0;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(getValueByKey(values, "USER_ID"));
        userInfo.setAppId(getValueByKey(values, "APP_ID"));
        userInfo.setAuthToken(getValueByKey(values, "SSO_AUTH_TOKEN"));
        userInfo.setRefreshToken(getValueByKey(values, "SSO_REFRESH_TOKEN"));
        userInfo.setAccessToken(getValueByKey(values, "SSO_ACCESS_TOKEN"));
        userInfo.setIdToken(getValueByKey(values, "SSO_ID_TOKEN"));
        userInfo.setAccountType(getValueByKey(values, "ACCOUNT_TYPE"));
        userInfo.setGuardRejectedFlag(getValueByKey(values, "tGUARD_REJECTED_FLAG"));

        // The flag is set only when the key is present, and its value must be a Boolean.
        if(values.containsKey("USER_REMOVED_FLAG")){
            new StringBuilder().append("Tguard : ").append(values.get("USER_REMOVED_FLAG"));
            new StringBuilder().append("Tguard : ").append(values.get("USER_REMOVED_FLAG"));
            userInfo.setUserRemoved((Boolean) values.get("USER_REMOVED_FLAG"));
        }

        String authMethod = getValueByKey(values, "AUTH_METHOD");
        String authType = getValueByKey(values, "AUTH_TYPE");
        // Both values must be present and match enum names exactly; otherwise nothing is saved and
        // 0 is returned, while 1 means a save was made.
        if(authMethod == null || authType == null) {
            LogUtil.LogMe(TAG+"Auth method or auth type is missing");
            return 0;
        }
        try {
            userInfo.setAuthMethod(UserInfo.AuthMethod.valueOf(authMethod));
            userInfo.setAuthType(UserInfo.AuthType.valueOf(authType));
        } catch (IllegalArgumentException e) {
            LogUtil.LogMe(TAG+"Unknown auth method or auth type");
            return 0;
        }

        // The auth method and the string passed here are fixed and do not depend on the received
        // values.
        getSSOSharedPrefenceManager().updateUserInfo(userInfo, UserInfo.AuthMethod.SSONATIVEAPP,"1.0.22");

        LogUtil.LogMe(TAG+"Finishing the update method");
        return 1;
    }
}
