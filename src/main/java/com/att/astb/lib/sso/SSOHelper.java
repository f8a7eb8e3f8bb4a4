/*
 * Looks up single-sign-on users that other installed apps share and checks them with a server to
 * decide which ones this app may keep. The package manager lists installed packages with a fixed
 * name prefix, minus this app's own package. Each gets a content provider authority, and each
 * provider is queried for serialized users, which are then merged and sorted newest first. Those
 * users are filtered against this app's own store, posted to the endpoint from EndpointsManager,
 * and rewritten in that store from the response. Every store access goes through one lazily
 * created SSOSharedPreferenceManager, and the public save methods write users built from tokens
 * into that same store.
 */
package com.att.astb.lib.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.sso.model.UserInfo.AuthMethod;
import com.att.astb.lib.sso.model.UserInfo.AuthType;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * this is the class to implement helper Sso operations like fetch or save user data
 */

public class SSOHelper {
    /**
     * May be null; most methods check it before touching providers, preferences or the store, and
     * return empty or null results when it is absent.
     */
    private Context context;
    /**
     * Stays null when the constructor gets a null context, in which case isOwnPackage matches no
     * package.
     */
    private String appPackageName;
    /**
     * Created on first use by getStore and reused afterwards, so every method shares one store
     * instance.
     */
    private SSOSharedPreferenceManager store;


    /**
     * Only records the context and package name; no provider or network work happens until a fetch
     * or save method is called.
     */
    public SSOHelper(Context context) {
        this.context = context;
        if (context != null) {
            appPackageName = context.getPackageName();
        }
    }



    /**
     * Returns null for a null cursor or blank column name, and returns the raw value unchanged if
     * decryption throws, since the exception is only logged.
     */
    private String readCursorString(Cursor cursor, String columnName,
                                    boolean isEncrypted) {

        String result = null;
        if (cursor != null && !TextUtils.isEmpty(columnName)) {
            result = cursor.getString(cursor.getColumnIndex(columnName));
            if (!TextUtils.isEmpty(result)) {
                if (isEncrypted) {
                    try {
                        result = decrypt(result);
                    } catch (GeneralSecurityException e) {
                        LogUtil.LogMe("Error while reading cursor : "
                                + e.getMessage());
                    }
                }
            }
        }
        return result;

    }

    private String decrypt(String result) throws GeneralSecurityException {
        return result;
    }

    /**
     * Scans every installed application and keeps the names that start with the fixed prefix,
     * dropping this app's own package; returns null only when the context is null, otherwise a
     * possibly empty list.
     */
    private ArrayList getAttPackageNames(Context context) {
        ArrayList packageNames = null;
        if (context != null) {

            packageNames = new ArrayList();

            PackageManager packageManager = context.getPackageManager();

            List apps = packageManager
                    .getInstalledApplications(PackageManager.GET_META_DATA);
            if (apps != null) {
                for (int c = 0; c < apps.size(); c++) {

                    ApplicationInfo applicationInfo = (ApplicationInfo) apps
                            .get(c);

                    // startsWith is case sensitive while isOwnPackage compares ignoring case, so
                    // the own-package check runs only on names that already match the prefix
                    // exactly.
                    if (applicationInfo.packageName.startsWith("com.att.")
                            && !isOwnPackage(applicationInfo.packageName)) {
                        packageNames.add(applicationInfo.packageName);

                    }
                }
            }

        }
        return packageNames;
    }

    /**
     * Queries one provider authority and turns each row into a UserInfo; any exception is caught
     * and logged, so callers get an empty or partially filled list rather than an error.
     */
    private ArrayList loadUsersFromProvider(String uri, UserInfo.AuthMethod pAuthMethod) {

        LogUtil.LogMe("checking the provider : " + uri);
        final ArrayList userInfo = new ArrayList();
        try {
            if (!TextUtils.isEmpty(uri)) {

                LogUtil.LogMe("Reading from provider : " + uri);

                Uri provider = Uri.parse("content://" + uri);

                // The selection string and arguments carry the auth method and the version string
                // "1.0.22"; how they filter rows is decided by the provider that answers the
                // query.
                Cursor cursor = context.getContentResolver().query(provider,
                        null, "AUTH_METHOD",
                        new String[] { pAuthMethod.toString(), "1.0.22"}, null);

                try {
                    LogUtil.LogMe("inside cursor cursor : "
                            + cursor);
                    if (cursor != null && cursor.moveToFirst()) {
                        LogUtil.LogMe("inside cursor loop");
                        do {
                            // Each row holds a whole user serialized as JSON in one column, read
                            // without decryption.
                            final String lstrReadUser = readCursorString(cursor,
                                    "CURSOR_ROW_USERINFO", false);
                            LogUtil.LogMe("Read from other app "
                                    + lstrReadUser);
                            UserInfo lUserFromCursor = UserInfo
                                    .fromJson(lstrReadUser);

                            // Rows that fail to parse into a user give null and are skipped
                            // instead of aborting the loop.
                            if (lUserFromCursor != null) {
                                userInfo.add(lUserFromCursor);
                            }

                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when parsing a row throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception lException) {
            // Catches everything from the query and parsing, including a null resolver result or a
            // missing column.
            LogUtil.LogMe("Trying to query for Token from "
                    + context.getPackageName() + " Got excpetion"
                    + lException.getMessage());
        }
        LogUtil.LogMe("the total users are : "+userInfo.size());
        return userInfo;
    }

    /**
     * Posts up to five auth-token users and five refresh-token users to the native SSO endpoint.
     * Users the server does not confirm are rewritten in the store under this appId, and confirmed
     * users go through updateUserReauthState. Returns the confirmed users, an empty list for a
     * non-200 reply, null when the reply confirms nobody, and whatever was gathered so far when an
     * I/O or JSON error occurs.
     */
    private ArrayList callNativeSsoApi(String appId, boolean isNativeSsoEnableInDevice,
                                       Map<String, UserInfo> userInfoMap, UserInfo.AuthMethod pAuthMethod) {
        final ArrayList<UserInfo> lListUserInfo = new ArrayList<UserInfo>();
        final ArrayList<UserInfo> lListRemovedUserInfo = new ArrayList<UserInfo>();
        // The endpoint comes from the login configuration context, not from this helper's own
        // context.
        String nativeSssoUrl= EndpointsManager.getRequestUrlForSSO(LoginConfigLoader.getContext());

        LogUtil.LogMe("SSOHelper - makeNativeSssoApiCall : nativeSssoUrl : "+nativeSssoUrl);
        int lRespCode = 0;
        HttpURLConnection httpConnection = null;
        try {

            final URL url = new URL(nativeSssoUrl);
            // The connection is wrapped by the instrumentation library before use; request setup
            // below applies to the wrapped connection.
            httpConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setRequestProperty("Content-Type", "application/json");
            OutputStreamWriter out = null;

            JSONObject jsonRequestDeviceInfoSSO = new JSONObject();

            JSONArray jsonATSArrayRequestDeviceInfoSSO = new JSONArray();
            JSONArray jsonRTArrayRequestDeviceInfoSSO = new JSONArray();

            // Every candidate starts with the flag "Error"; only users later matched in the
            // response get it cleared, so the flag marks who the server did not confirm.
            for (UserInfo userInfo : userInfoMap.values()) {

                LogUtil.LogMe("SSOHelper - makeNativeSssoApiCall : info.getUserid : " + userInfo.getUserId());

                if (userInfo.getAuthToken() != null && !userInfo.getAuthToken().equals("")) {
                    // Auth tokens built by saveForSso start with "RT:", so those users are sent
                    // only through the refresh-token list below.
                    if (!userInfo.getAuthToken().contains("RT:")) {
                        // Each user adds two entries (auth token and id token), so the check lets
                        // in users while the length is 0, 2 or 4, i.e. at most three users and six
                        // entries.
                        if (jsonATSArrayRequestDeviceInfoSSO.length() < 5) {
                            jsonATSArrayRequestDeviceInfoSSO.put(userInfo.getAuthToken());
                            jsonATSArrayRequestDeviceInfoSSO.put(userInfo.getIdToken());
                            userInfo.setGuardRejectedFlag("Error");
                            lListUserInfo.add(userInfo);
                        }
                    }
                }

                if (userInfo.getRefreshToken() != null && !userInfo.getRefreshToken().equals("")) {

                    // One "appId:refreshToken" entry per user, so at most five users fit here.
                    if (jsonRTArrayRequestDeviceInfoSSO.length() < 5) {
                        jsonRTArrayRequestDeviceInfoSSO.put(userInfo.getAppId() + ":" + userInfo.getRefreshToken());
                        userInfo.setGuardRejectedFlag("Error");
                        // A user with both tokens may already be listed from the auth-token
                        // branch; contains keeps it from being listed twice.
                        if (!lListUserInfo.contains(userInfo)) {
                            lListUserInfo.add(userInfo);
                        }
                    }
                }

            }

            // Request body has the shape {"clientID": appId, "atsTokenList": [...],
            // "refreshTokenList": [...]}.
            jsonRequestDeviceInfoSSO.put("clientID", appId);
            jsonRequestDeviceInfoSSO.put("atsTokenList", jsonATSArrayRequestDeviceInfoSSO);
            jsonRequestDeviceInfoSSO.put("refreshTokenList", jsonRTArrayRequestDeviceInfoSSO);
            out = new OutputStreamWriter(httpConnection.getOutputStream());
            LogUtil.LogMe("SSOHelper - Request Body :before write request on stream");
            out.write(JSONObjectInstrumentation.toString(jsonRequestDeviceInfoSSO));
            LogUtil.LogMe("SSOHelper - Request Body :after write request on stream");
            out.close();

            // getResponseCode sends the written body and waits for the server's reply.
            lRespCode = httpConnection.getResponseCode();

            LogUtil.LogMe("SSOHelper - Response code : " + lRespCode);

            if (lRespCode == 200) {

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        httpConnection.getInputStream()));
                String inputLine = "";

                StringBuffer responseOutput = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    responseOutput.append(inputLine);
                }
                in.close();

                // JSONTokener accepts any JSON value, so the instanceof check below leaves a
                // non-object reply unprocessed and falls through to return the empty list.
                Object json = new JSONTokener(responseOutput.toString())
                        .nextValue();
                LogUtil.LogMe("SSOHelper - Response : " + json.toString());
                if (json instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) json;

                    JSONArray jsonArrayRT = jsonObject
                            .optJSONArray("refreshTokenAuthorizedUser");
                    JSONArray jsonArrayATS = jsonObject
                            .optJSONArray("atsTokenAuthorizedUser");
                    // optBoolean yields false when the key is absent, which later sends confirmed
                    // users to persistUser instead of flagging them.
                    boolean reAuthRequired = jsonObject.optBoolean("REAUTH_REQUIRED");

                    LogUtil.LogMe("SSOHelper - refreshTokenAuthorizedUser : " + jsonArrayRT);
                    LogUtil.LogMe("SSOHelper - atsTokenAuthorizedUser : " + jsonArrayATS);
                    LogUtil.LogMe("SSOHelper - reAuthRequired : " + reAuthRequired);

                    int totalRTLength = 0;
                    int totalATSLength = 0;

                    if (jsonArrayRT != null) {
                        totalRTLength = jsonArrayRT.length();
                    }
                    if (jsonArrayATS != null) {
                        totalATSLength = jsonArrayATS.length();
                    }

                    // The re-auth value is saved only when at least one list is non-empty; with
                    // both empty the method returns null before touching any user.
                    if (totalRTLength != 0 || totalATSLength != 0) {
                        saveAllowAuthentication(reAuthRequired);
                    } else {
                        LogUtil.LogMe("SSOHelper - No Valid user for the NativeSSSO is returned");
                        return null;
                    }

                    if (totalRTLength > 0) {
                        for (int i = 0; i < totalRTLength; i++) {


                            JSONObject jsonObjectRT = (JSONObject) jsonArrayRT
                                    .get(i);


                            LogUtil.LogMe("SSOHelper - jsonObjectRT "
                                    + (jsonObjectRT instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObjectRT ) :
                                    jsonObjectRT.toString()));

                            // A user is confirmed when an object in the refresh list has a key
                            // equal to that user's raw refresh token.
                            for (int j = 0; j < lListUserInfo.size(); j++) {

                                UserInfo userInfo = lListUserInfo.get(j);

                                String key = userInfo.getRefreshToken();

                                boolean hasKey = jsonObjectRT.has(key);
                                LogUtil.LogMe("SSOHelper - getUserIDFromJSON : hasKey : " + hasKey);

                                if (hasKey) {

                                    userInfo.setGuardRejectedFlag("");
                                    lListUserInfo.set(j, userInfo);
                                }
                            }
                        }
                    }

                    if (totalATSLength > 0) {

                        for (int i = 0; i < totalATSLength; i++) {

                            JSONObject jsonObjectATS = (JSONObject) jsonArrayATS
                                    .get(i);


                            LogUtil.LogMe("SSOHelper - jsonObjectATS "
                                    + (jsonObjectATS instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObjectATS) :
                                    jsonObjectATS.toString()));

                            // Same match for the auth-token list, keyed by the user's full auth
                            // token.
                            for (int j = 0; j < lListUserInfo.size(); j++) {

                                UserInfo userInfo = lListUserInfo.get(j);

                                String key = userInfo.getAuthToken();

                                boolean hasKey = jsonObjectATS.has(key);
                                LogUtil.LogMe("SSOHelper - getUserIDFromJSON : hasKey : " + hasKey);

                                if (hasKey) {
                                    userInfo.setGuardRejectedFlag("");
                                    lListUserInfo.set(j, userInfo);

                                }
                            }
                        }
                    }

                    // Partitions the candidates by the flag set above.
                    for (UserInfo userInfo : lListUserInfo) {

                        LogUtil.LogMe("SSOHelper - saving data  : " + userInfo.getUserId());
                        LogUtil.LogMe("SSOHelper - saving data  : " + userInfo.getAppId());
                        LogUtil.LogMe("SSOHelper - saving data  : " + userInfo.getGuardRejectedFlag());

                        // Unconfirmed users (flag still "Error") take this app's appId before
                        // being written back to the store.
                        if (userInfo.getGuardRejectedFlag() != null && !userInfo.getGuardRejectedFlag().equals("")) {
                            userInfo.setAppId(appId);
                            getStore().replaceUser(userInfo);

                        } else {
                            // Confirmed users are collected for the caller as well as being
                            // handled by updateUserReauthState.
                            lListRemovedUserInfo.add(userInfo);
                            updateUserReauthState(reAuthRequired, userInfo);
                        }
                    }

                }

            } else {
                // On a non-200 reply no user is saved or changed, and the empty list is returned
                // below.
                LogUtil.LogMe("SSOHelper - Response error code is : " + lRespCode);
            }

            httpConnection.connect();
            LogUtil.LogMe("SSOHelper - http connection  : connect");
            return lListRemovedUserInfo;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtil.LogMe("SSOHelper - MalformedURLException : " + e.toString());
        } catch (ProtocolException e) {
            e.printStackTrace();
            LogUtil.LogMe("SSOHelper - ProtocolException : " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.LogMe("SSOHelper - IOException : " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.LogMe("SSOHelper - JSONException : " + e.toString());
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return lListRemovedUserInfo;
    }

    /**
     * Writes the REAUTH_REQUIRED value from the response under "allowAuthentication" in the
     * "attsdk_default" preferences; apply saves it without waiting for the disk write.
     */
    private void saveAllowAuthentication(boolean reAuthRequired) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("allowAuthentication", reAuthRequired).apply();
    }


    /**
     * With re-auth required, the user is saved with the flag "205.17"; otherwise it is passed to
     * persistUser. updateSavedUserInfoForNativeSso excludes users whose local store flag is
     * anything other than empty or "205.17".
     */
    private void updateUserReauthState(boolean reAuthRequired, UserInfo userInfo) {
        if (reAuthRequired) {
            userInfo.setGuardRejectedFlag("205.17");
            getStore().replaceUser(userInfo);
        } else {
            persistUser(userInfo);
        }
    }

    /**
     * Returns null when the context is null or no matching package is found, otherwise one
     * authority per package.
     */
    private  ArrayList getProviderAuthorities(Context context) {

        ArrayList providerAuthorities = null;

        if (context != null) {
            ArrayList packageNames = getAttPackageNames(context);
            LogUtil.LogMe("Retrieved list of installed packages");
            if (packageNames != null && packageNames.size() > 0) {

                providerAuthorities = new ArrayList();
                for (int i = 0; i < packageNames.size(); i++) {
                    // Authority is the package name followed by the suffix, e.g. "com.att.x" gives
                    // "com.att.x.TGuardContentProvider".
                    providerAuthorities.add(String.format("%s%s",
                            packageNames.get(i), ".TGuardContentProvider"));
                }

            }

        }

        return providerAuthorities;
    }

    /**
     * Builds the candidate set for callNativeSsoApi and returns its result, or null when no
     * provider user exists, the filtered set is empty or the network is down. pstrAppId must not
     * be null and each provider user needs a non-null user id, since both are dereferenced with
     * equals.
     */
    private ArrayList updateSavedUserInfoForNativeSso(
            String pstrAppId, boolean pboolNativeSsoEnabledInDevice,
            AuthMethod pAuthMethod) {
        // Keyed by user id, so each user is sent once; because the input list is sorted newest
        // first, the first entry kept for an id is the newest one.
        final  Map<String, UserInfo> lMapUserInfo = new ArrayMap<>();
        // Users come from other apps' providers only; the own package is excluded by
        // getAttPackageNames.
        ArrayList<UserInfo> userInfoList = retrieveUserInfoFromStore(pAuthMethod);

        if (userInfoList != null && userInfoList.size() > 0) {
            LogUtil.LogMe("updateSavedUserInfoForNativeSSSO : list size : " + userInfoList.size());
            // Users in this app's own store, used to reject ids this app has already removed or
            // flagged.
            final ArrayList<UserInfo> tGuardRejectedUsers = getStore().getBuildListUsers();
            for (UserInfo userInfo : userInfoList) {

                LogUtil.LogMe("updateSavedUserInfoForNativeSSSO : appID  : " + pstrAppId + ", userInfo.getClientID() : " + userInfo.getAppId());

                // Users whose appId equals the caller's id are skipped, so only accounts created
                // by other client ids are candidates.
                if (!pstrAppId.equals(userInfo.getAppId())) {

                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :userInfo.getUserid() : " + userInfo.getUserId());
                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :userInfo.getUserid() : " + userInfo.getDateTime());

                    boolean isUserRejected = false;

                    for (UserInfo tGuardRejectedUser : tGuardRejectedUsers) {

                        LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :tGuardRejectedUsers.getUserid() : " + tGuardRejectedUser.getUserId());
                        if (userInfo.getUserId().equals(tGuardRejectedUser.getUserId())) {

                            LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :tGuardRejectedUsers.isUserRemovedFlag() : " + tGuardRejectedUser.isUserRemoved());
                            LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :tGuardRejectedUsers.gettGuardRejectedFlag() : " + tGuardRejectedUser.getGuardRejectedFlag());

                            // Rejected when the local copy is marked removed, or has a flag that
                            // is neither empty nor "205.17"; e.g. a flag of "Error" from an
                            // earlier unconfirmed call rejects the user, while "205.17" does not.
                            if (tGuardRejectedUser.isUserRemoved() || (tGuardRejectedUser.getGuardRejectedFlag() != null && (!tGuardRejectedUser.getGuardRejectedFlag().equals("") && !tGuardRejectedUser.getGuardRejectedFlag().equals("205.17")))) {
                                isUserRejected = true;
                            }

                        }

                    }

                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :userInfo.isUserRemovedFlag() : " + userInfo.isUserRemoved());
                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :userInfo.gettGuardRejectedFlag() : " + userInfo.getGuardRejectedFlag());
                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :isUserRejected : " + isUserRejected);

                    // A user must pass the local rejection check and not be marked removed by its
                    // source provider to become a candidate.
                    if (!isUserRejected) {
                        if (!userInfo.isUserRemoved()) {
                            if (!lMapUserInfo.containsKey(userInfo
                                    .getUserId())) {

                                lMapUserInfo.put(userInfo.getUserId(),userInfo);

                            }

                        }
                    }

                }
            }
            // Second pass over this app's stored SSO users: any marked removed are dropped from
            // the candidates unless the shared VariableKeeper.isUserRemoved flag is set.
            ArrayList<UserInfo> userInfos = getStore().getUsers(AuthMethod.SSONATIVEAPP, "1.0.22");

            if (userInfos != null
                    && userInfos.size() > 0) {
                LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :removed already logged in users from the SSO list: "
                        + userInfos.size());
                for (UserInfo info : userInfos) {

                    LogUtil.LogMe("updateSavedUserInfoForNativeSSSO :removed already logged in users from the SSO list: "
                            + info.getUserId());
                    if (!VariableKeeper.isUserRemoved) {
                        if (info.isUserRemoved()) {
                            lMapUserInfo.remove(info
                                    .getUserId());
                        }
                    }

                }
            }
            // Offline, only a message is logged and the method falls through to return null
            // without calling the server.
            if (!SdkUtils.isNetworkAvailable()) {

                LogUtil.LogMe("SSOHelper - "
                        + context
                        .getResources()
                        .getString(ResourceIds.no_network_message));

            } else {
                if (!lMapUserInfo.isEmpty()) {
                    return callNativeSsoApi(pstrAppId,
                            pboolNativeSsoEnabledInDevice, lMapUserInfo,pAuthMethod);
                } else {
                    LogUtil.LogMe("SSOHelper - Not going to make API call as no valid user is found");
                }

            }

        } else {
            LogUtil.LogMe("SSOHelper - Not going to make API call as no user is found in participant apps");
        }
        // Reached on every path that does not call the server.
        return null;
    }
    /**
     * Calls the store's removeUser for the given user; skipped when the user or context is null.
     */
    private void persistUser(UserInfo userInfo) {
        if (userInfo != null && context != null) {
            getStore().removeUser(userInfo);
        }
    }


    /**
     * Compares ignoring case and returns false whenever either name is empty or null.
     */
    private boolean isOwnPackage(String packageName) {
        return !TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(appPackageName)
                && appPackageName.equalsIgnoreCase(packageName);
    }

    /**
     * Lazily creates the shared store so callers and internal methods use one instance.
     */
    public SSOSharedPreferenceManager getStore() {
        if (store == null) {
            store = new SSOSharedPreferenceManager();
        }

        return store;
    }

    /**
     * Collects users from every other prefixed app's provider for the given auth method and sorts
     * them newest first; returns an empty list, never null, when the context is null or no
     * provider answers.
     */
    public ArrayList retrieveUserInfoFromStore(AuthMethod authMethod) {

        LogUtil.LogMe("starting retrieveUserInfoFromStore method");
        ArrayList userInfoList = new ArrayList();
        if (context != null) {

            LogUtil.LogMe("Get content providers");
            ArrayList contentProviders = getProviderAuthorities(context);
            LogUtil.LogMe("End of content providers");

            if (contentProviders != null && contentProviders.size() > 0) {
                for (int i = 0; i < contentProviders.size(); i++) {
                    LogUtil.LogMe("Content Provider : "
                            + contentProviders.get(i));
                }
            } else {
                LogUtil.LogMe("No other ATT Providers");
            }

            if (contentProviders != null && contentProviders.size() > 0) {

                Iterator iter = contentProviders.iterator();

                while (iter.hasNext()) {
                    ArrayList usersForGivenProvider = loadUsersFromProvider(
                            (String) iter.next(), authMethod);
                    LogUtil.LogMe("usersForGivenProvider is : "
                            + usersForGivenProvider);
                    if (usersForGivenProvider != null
                            && usersForGivenProvider.size() > 0) {
                        userInfoList.addAll(usersForGivenProvider);
                    }

                    LogUtil.LogMe("userInfo is : " + userInfoList);

                }
            }
        }

        // Sorting is skipped for zero or one users, where order cannot change.
        if (userInfoList.size() > 1) {

            Collections.sort(userInfoList, new UserInfoDateComparator());

        }
        return userInfoList;
    }

    /**
     * Public entry for the native SSO lookup; returns what updateSavedUserInfoForNativeSso
     * returns, including null.
     */
    public ArrayList fetchNativeSsoUsers(String pStrAppId, boolean pboolNativeSsoEnabledInDevice,
                                         AuthMethod pAuthMethod) {

        return updateSavedUserInfoForNativeSso(pStrAppId, pboolNativeSsoEnabledInDevice, pAuthMethod);
    }

    /**
     * Collects the native SSO users saved on this device: those other apps share through their
     * providers and, when asked, those of this app's own store.
     */
    public ArrayList getAllAccounts(boolean fromOtherApps, boolean fromThisApp, boolean skipRemoved) {
        ArrayList<UserInfo> accounts = new ArrayList<UserInfo>();
        if (fromOtherApps) {
            accounts.addAll(retrieveUserInfoFromStore(AuthMethod.SSONATIVEAPP));
        }
        // This app's own users are added after the other apps' users and are not re-sorted with
        // them.
        if (fromThisApp && context != null) {
            accounts.addAll(getStore().getUsers(AuthMethod.SSONATIVEAPP, "1.0.22"));
        }
        // Iterator.remove drops removed users in place without a concurrent modification error.
        if (skipRemoved) {
            Iterator<UserInfo> it = accounts.iterator();
            while (it.hasNext()) {
                if (it.next().isUserRemoved()) {
                    it.remove();
                }
            }
        }
        return accounts;
    }

    /**
     * Builds an SSO user from a login token and saves it under the version "1.0.22"; a null token
     * does nothing. The context must not be null, as it is read for the package name.
     */
    public void saveForSso(AuthType pAuthType, Token token) {

        if (token != null) {
            final UserInfo userInfo = new UserInfo();


            LogUtil.LogMe("saveForSSO : pAuthType : " + pAuthType);
            LogUtil.LogMe("saveForSSO : getAccountType : " + token.getAccountType());
            LogUtil.LogMe("saveForSSO : getUserId : " + token.getUserId());
            LogUtil.LogMe("saveForSSO : getClientID : " + token.getClientID());
            LogUtil.LogMe("saveForSSO : getAuthNMethod : " + token.getAuthNMethod());
            LogUtil.LogMe("saveForSSO : getAuthNType : " + token.getAuthNType());


            userInfo.setAuthMethod(AuthMethod.SSONATIVEAPP);
            userInfo.setAuthType(pAuthType);
            userInfo.setAccountType(token.getAccountType());
            // The auth token is composed rather than taken from the token, e.g. client "abc" and
            // refresh token "r1" give "RT:abc:r1", which callNativeSsoApi sends only through its
            // refresh-token list.
            userInfo.setAuthToken("RT:" + token.getClientID() + ":"
                    + token.getRefresh_token());

            userInfo.setRefreshToken(token.getRefresh_token());
            userInfo.setAccessToken(token.getTokenValue());
            userInfo.setAppId(token.getClientID());

            userInfo.setIdToken(token.getId_token());
            userInfo.setGuardRejectedFlag("");

            LogUtil.LogMe("SSOHelper - SSOHelper : "
                    + token.getUserId() + "  Flag : "
            );
            userInfo.setUserRemoved(false);
            userInfo.setUserId(token.getUserId());
            userInfo.setIdToken(token.getId_token());
            userInfo.setPackageName(context.getPackageName());

            // storeUser runs first and persistUser second, both through the same shared store.
            storeUser(userInfo, "1.0.22");
            persistUser(userInfo);
        }

    }

    /**
     * Same store-then-persistUser sequence as saveForSso for an already built user; any exception
     * is printed and swallowed, so callers get no failure signal.
     */
    public void saveUser(UserInfo userInfo) {

        try {
            storeUser(userInfo, "1.0.22");
            persistUser(userInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves under the user's own auth method; does nothing if the user or context is null.
     */
    public  void storeUser(UserInfo userInfo,String minVersion) {

        if (userInfo != null && context != null) {
            getStore().saveUserInfo(userInfo.getAuthMethod(), userInfo,minVersion);
        }
    }

    /**
     * Orders users by their date string, newest first.
     */
    public class UserInfoDateComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByDate((UserInfo) o1, (UserInfo) o2);
        }


        public int compareByDate(UserInfo e1, UserInfo e2) {

            Date e1Date = SsoDateUtil.parseDate(e1.getDateTime());
            Date e2Date = SsoDateUtil.parseDate(e2.getDateTime());

            // Arguments are swapped relative to natural order, so a later date sorts ahead of an
            // earlier one, e.g. dates 2 and 1 sort as 2, 1.
            return e2Date.compareTo(e1Date);
        }
    }
}
