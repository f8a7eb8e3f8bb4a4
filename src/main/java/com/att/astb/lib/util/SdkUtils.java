/*
 * Static helpers that store and read saved users, turn sign-in results and errors into deliveries
 * to the registered responder, pick the UI language, test the SIM's carrier, parse server output
 * and write an optional debug log. Saved users share one layout: the "attsdk_default" preferences
 * file holds an encrypted set of ids under "attsdk_userIDset", and each id's tokens sit in a
 * private preferences file named by the MD5 of that id. saveUserToPrefs and saveUserToken fill
 * both places, the loaders read them, and removeUser and revokeTokensAndLogout empty them.
 * Results, errors and cancels all end in deliverResponse. Many methods need LoginConfigLoader's
 * context and fall back to defaults while it is null.
 */
package com.att.astb.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.ResponseItemBean;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.login.SavedPasswordLogin;
import com.att.astb.lib.sso.SSOHelper;
import com.att.astb.lib.sso.SSOSharedPreferenceManager;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.ui.FinishBaseActivityEvent;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.HaloCHotUpdate.utils.RemoteConfigLoader;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.utils.MyError;
import com.hadoopz.OpenCarrierDetector.Carrier;
import com.hadoopz.OpenCarrierDetector.CarrierDetector;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * All members are static; being abstract keeps the class from being instantiated directly.
 */
public abstract class SdkUtils {
    /**
     * Set to true by logIfEnabled when the marker file exists, and never reset in this class, so
     * enabling logging later takes a new process.
     */
    private static boolean logEnabled = false;
    /**
     * -100 means the marker file has not been checked yet; logIfEnabled sets it to 1 on its first
     * call, so the external-storage check runs only once per process.
     */
    private static int logInitState = -100;

    /**
     * Falls back to the "ctn_id" value when "userid" is empty or equals "mob_user" in any case,
     * and returns "" when neither is usable. Example: {"userid":"MOB_USER","ctn_id":"5551234"}
     * gives "5551234", while {"userid":"joe"} gives "joe" whatever ctn_id holds. items must not be
     * null.
     */
    public static String resolveUserId(JSONObject items) {
        String ctnId = getCtnId(items);
        String userId = items.optString("userid", "");
        if (TextUtils.isEmpty(userId) || userId.equalsIgnoreCase("mob_user")) {
            userId = "";
            if (!TextUtils.isEmpty(ctnId)) {
                userId = ctnId;
            }
        }
        return userId;
    }

    /**
     * Only the "prod" environment has a URL; every other value yields "". A null environment
     * throws inside the switch and also ends as "". The host is the OIDC domain of
     * EndpointsManager, which the app's resources may set.
     */
    public static String getAuthServiceUrl() {
        String url = "";
        try {
            switch (VariableKeeper.environment) {
                case "prod":
                    // The result ends in "?", so callers append query parameters straight after
                    // it.
                    url = EndpointsManager.getOidcDomain(LoginConfigLoader.getContext()) + "/mga/sps/authsvc?";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Writes the trimmed token under "push_token_in_local" in the shared defaults file; a null
     * token or a missing context leaves the stored value unchanged.
     */
    public static void savePushToken(String pushToken) {
        if (LoginConfigLoader.getContext() != null && pushToken != null) {
            LogUtil.LogMe("let`s save the google push token:" + pushToken);
            SharedPreferences sp = LoginConfigLoader.getContext().
                    getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so getPushTokenFromLocal sees the new value straight away.
            sp.edit().putString("push_token_in_local", pushToken.trim()).apply();
        }
    }


    /**
     * Returns null when there is no context or no token has been saved.
     */
    public static String getPushTokenFromLocal() {
        String pushToken = null;
        if (LoginConfigLoader.getContext() != null) {
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            pushToken = sp.getString("push_token_in_local", null);
        }
        return pushToken;
    }

    /**
     * A saved "sdkliblanguage" setting wins: "SP" in any case selects Spanish and any other saved
     * text means English. With nothing saved, a device language of "es" (any region) selects
     * Spanish. No context gives EN.
     */
    public static SDKLIB_LANGUAGE getSdkLibLanguage() {
        SDKLIB_LANGUAGE sdkliblanguage;
        sdkliblanguage = SDKLIB_LANGUAGE.EN;
        if (LoginConfigLoader.getContext() != null) {
            String savedlanguageSetting =
                    LoginConfigLoader.getContext().
                            getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).
                            getString("sdkliblanguage", null);
            if (!TextUtils.isEmpty(savedlanguageSetting)) {
                if (savedlanguageSetting.equalsIgnoreCase(SDKLIB_LANGUAGE.SP.name())) {
                    sdkliblanguage = SDKLIB_LANGUAGE.SP;
                }
            } else {
                final String deviceLanguage = getDeviceLanguage();
                if (!TextUtils.isEmpty(deviceLanguage) && deviceLanguage.equalsIgnoreCase("es")) {
                    sdkliblanguage = SDKLIB_LANGUAGE.SP;
                }
            }
        }
        return sdkliblanguage;
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" text written by getExpiryDate, in the default locale and
     * time zone; a text that does not fit gives null after the stack trace is printed.
     */
    private static Date parseTimestamp(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Uses VariableKeeper.originationPoint when it is set and non-empty, otherwise "halocsdk".
     */
    public static String getOriginationPoint() {
        String ret = "halocsdk";
        if (!TextUtils.isEmpty(VariableKeeper.originationPoint)) {
            ret = VariableKeeper.originationPoint;
        }
        return ret;
    }

    /**
     * Takes the second dot-separated segment of a JWT, decodes it as URL-safe Base64 and parses
     * the UTF-8 text as JSON; for "header.payload.signature" only "payload" is read. Any failure,
     * such as a null token, a token without a dot, bad Base64 or non-JSON text, is swallowed and
     * yields an empty object, so callers cannot tell a bad token from an empty payload.
     */
    public static JSONObject decodeJwtPayload(String token) {
        JSONObject jwt_body = new JSONObject();
        try {
            String[] split_string = token.split("\\.");
            byte[] data = Base64.decode(split_string[1], Base64.URL_SAFE);
            String decoded = new String(data, StandardCharsets.UTF_8);
            jwt_body = new JSONObject(decoded);
        } catch (Exception e) {
        }
        return jwt_body;
    }

    /**
     * Splits at the first space only, after trimming: "  FB123 account locked" gives "FB123", and
     * a text without spaces comes back whole. An empty text gives "", a null one throws.
     */
    public static String getFirstWord(String str) {
        String firstWord = null;
        String[] words = str.trim().split(" ", 2);
        if (words != null && words.length != 0) {
            firstWord = words[0];
        }
        return firstWord;
    }

    /**
     * Returns at most five userLogonInfo entries, only for saved ids whose record has
     * KeepMeSignedIn set, in the iteration order of the decrypted id set with no sorting. An empty
     * list means no context, no saved set or no such user.
     */
    public static ArrayList getSignedInUsers() {
        ArrayList users = new ArrayList();
        if (LoginConfigLoader.getContext() != null) {
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            SharedPreferences sp = LoginConfigLoader.getContext().
                    getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            Set<String> userSet = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
            String user = null;
            if (userSet != null) {
                LogUtil.LogMe("User sets : " + userSet.toString());
                Iterator it = userSet.iterator();
                while (it.hasNext()) {
                    user = it.next().toString();
                    userLogonInfo loginfo = loadUserLogonInfo(user, cc);
                    if (loginfo != null) {
                        // The cap counts only kept users, so ids after the fifth kept one are
                        // still loaded but then skipped.
                        if (users.size() < 5) {
                            if (loginfo.isKeepMeSignedIn()) {
                                users.add(loginfo);
                            }
                        }
                    }
                }
            }
        }
        return users;
    }

    /**
     * Returns the language code of the context's current locale, such as "es" for Spanish in the
     * United States; "en" when there is no context.
     */
    public static String getDeviceLanguage() {
        String language = "en";
        if (LoginConfigLoader.getContext() != null) {
            language = LoginConfigLoader.getContext().getResources().getConfiguration().locale.getLanguage();
            LogUtil.LogMe("Selected Language from device : " + language);
        }
        return language;
    }

    public static boolean isDummyAccount(String userId) {
        String tmpID = userId.trim().toLowerCase();
        if (tmpID.contains("@slid.dum") || tmpID.contains("@dtv") || tmpID.contains("@dtv.dum") || tmpID.contains("@myaccount.mail.example") || tmpID.contains("@corpmail.example")) {
            return true;
        }
        return false;
    }

    /**
     * Compares with the dummy domain removed on both sides by
     * AccountTypes.removeDummyUserIdDomain, against every record read by getRecentUserInfos
     * whether or not KeepMeSignedIn is set. That list holds at most five entries, and the
     * comparison is case-sensitive after trimming the stored id.
     */
    public static boolean isUserAlreadyStored(String fullUserId) {
        boolean result = false;
        String removedUserid = AccountTypes.removeDummyUserIdDomain(fullUserId);
        ArrayList signedInUsers = getRecentUserInfos();
        if(signedInUsers != null && signedInUsers.size() > 0) {
            Iterator it = signedInUsers.iterator();
            while (it.hasNext()) {
                userLogonInfo user = (userLogonInfo) it.next();
                String tempUserId = AccountTypes.removeDummyUserIdDomain(user.getUserid().trim());
                if (tempUserId.equals(removedUserid)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static String maskUserId(String userId) {
        String maskedUserId = "";
        if (userId.contains("@")) {
            String[] split = userId.split("@");
            String uid = split[0];
            String domain = split[1];
            for (int i = 0; i < uid.length(); i++) {
                if (i >= uid.length() / 2) {
                    maskedUserId = maskedUserId.concat("*");
                } else {
                    maskedUserId = maskedUserId.concat(String.valueOf(uid.charAt(i)));
                }
            }
            maskedUserId = maskedUserId + "@" + domain;
        } else {
            for (int i = 0; i < userId.length(); i++) {
                if (i >= userId.length() / 2) {
                    maskedUserId = maskedUserId.concat("*");
                } else {
                    maskedUserId = maskedUserId.concat(String.valueOf(userId.charAt(i)));
                }
            }
        }
        return maskedUserId;
    }

    /**
     * Only "DEVICE", in any case, gives DEVICE; everything else, including empty, null and the
     * text "null" that saveUserToPrefs writes for an unset type, gives USER.
     */
    public static AuthenticationType parseAuthenticationType(String authNType) {
        AuthenticationType haloCSignInAuthNULType = AuthenticationType.USER;
        if (!TextUtils.isEmpty(authNType)) {
            if (authNType.equalsIgnoreCase("USER")) {
                haloCSignInAuthNULType = AuthenticationType.USER;
            } else if (authNType.equalsIgnoreCase("DEVICE")) {
                haloCSignInAuthNULType = AuthenticationType.DEVICE;
            }
        }
        return haloCSignInAuthNULType;
    }

    /**
     * Maps the listed spellings case-insensitively, such as "ZEN_KEY" to ZENKEY and
     * "USERID_PASSWORD" to ID_PWD; any other text, empty or null gives ID_PWD.
     */
    public static AuthenticationMethod parseAuthenticationMethod(String authNMethod) {
        AuthenticationMethod authenticationMethod = AuthenticationMethod.ID_PWD;
        if (!TextUtils.isEmpty(authNMethod)) {
            if (authNMethod.equalsIgnoreCase("USERID_PASSWORD")) {
                authenticationMethod = AuthenticationMethod.ID_PWD;
            } else if (authNMethod.equalsIgnoreCase("EAP_AUTH")) {
                authenticationMethod = AuthenticationMethod.EAP_AUTH;
            } else if (authNMethod.equalsIgnoreCase("NATIVE_SSO")) {
                authenticationMethod = AuthenticationMethod.NATIVE_SSO;
            } else if (authNMethod.equalsIgnoreCase("ZEN_KEY")) {
                authenticationMethod = AuthenticationMethod.ZENKEY;
            } else if (authNMethod.equalsIgnoreCase("SNAP")) {
                authenticationMethod = AuthenticationMethod.SNAP;
            }

        }
        return authenticationMethod;
    }

    public static String findStoredUserId(String userId) {
        Set set = null;
        String userIDStr = "";
        try {
            if (TextUtils.isEmpty(userId)) {
                return userIDStr;
            }
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            set = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
            String userList = "";
            if (set != null && set.size() > 0) {
                userList = set.toString().toLowerCase();
            }
            String email = userId.trim().toLowerCase();
            if (TextUtils.isEmpty(userList)) {
                return userIDStr;
            }
            // The substring test can succeed on part of a longer id, so an exact case-insensitive
            // match is still required next.
            if (userList.contains(email)) {
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String tempUserId = it.next().toString();
                    if (!TextUtils.isEmpty(tempUserId) && tempUserId.equalsIgnoreCase(email)) {
                        userIDStr = tempUserId;
                        break;
                    }
                }
                if ((TextUtils.isEmpty(userIDStr)) && (!isDummyAccount(email))) {
                    it = set.iterator();
                    String tempUserId;
                    while (it.hasNext()) {
                        tempUserId = it.next().toString();
                        if ((!TextUtils.isEmpty(tempUserId)) && (isDummyAccount(tempUserId.toLowerCase()))) {
                            String whatBefore = tempUserId.toLowerCase().substring(0, tempUserId.toLowerCase().lastIndexOf("@"));
                            if (!TextUtils.isEmpty(whatBefore)) {
                                if (whatBefore.equalsIgnoreCase(email)) {
                                    userIDStr = tempUserId;
                                    if (userIDStr.toLowerCase().contains("@slid.dum")) break;
                                }
                            }

                        }
                    }
                }
            } else if (!isDummyAccount(email)) {
                // A plain id that does not occur anywhere in the saved text has nothing to match.
                return userIDStr;
            } else {
                String whatBefore = email.substring(0, email.lastIndexOf("@"));
                if (!TextUtils.isEmpty(whatBefore)) {
                    if (userList.contains(whatBefore)) {
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String tempUserId = it.next().toString();
                            if (!TextUtils.isEmpty(tempUserId) && tempUserId.equalsIgnoreCase(whatBefore)) {
                                userIDStr = tempUserId;
                                return userIDStr;
                            }
                        }
                    }
                } else {
                    return userIDStr;
                }
            }
        } catch (Exception e) {
        }
        return userIDStr;
    }

    /**
     * Builds a userLogonInfo for every saved id, with or without KeepMeSignedIn, carrying the
     * decrypted service info, refresh token and client id, the id token as stored and the save
     * time. Returns an empty list without a context or saved set.
     */
    public static ArrayList getRecentUserInfos() {
        ArrayList users = new ArrayList();
        if (LoginConfigLoader.getContext() != null) {
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            Set<String> userSet = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
            if (userSet == null) {
                return users;
            }
            Iterator it = userSet.iterator();
            while (it.hasNext()) {
                String user = it.next().toString();
                String userMD5 = Md5Utils.md5(user);
                SharedPreferences userSp = LoginConfigLoader.getContext().getSharedPreferences(userMD5, Context.MODE_PRIVATE);
                if (null == userSp) continue;
                userLogonInfo eachUser = new userLogonInfo();
                String id_token = userSp.getString("id_token", null);
                String haloCServiceInfo = cc.decrypt2(userSp.getString("haloCServiceInfo", null));
                String refreshToken = cc.decrypt2(userSp.getString("haloCRefreshToken", null));
                boolean isIDCollision = userSp.getBoolean("IdCollision", false);
                // Milliseconds written by saveUserToPrefs; a record without one reads as 0.
                long timestamp = userSp.getLong("timeStamp", 0);
                String clientID = cc.decrypt2(userSp.getString("appID", null));
                eachUser = new userLogonInfo();
                eachUser.setUserid(user);
                eachUser.setTempServiceInfoHolder(haloCServiceInfo);
                eachUser.setTempRefreshTokenHolder(refreshToken);
                eachUser.setClientID(clientID);
                eachUser.setId_token(id_token);
                eachUser.setTimeStamp(Long.toString(timestamp));
                eachUser.setFromIDCollision(isIDCollision);
                // The five-entry cap applies in the set's iteration order before any sorting, so
                // which five are kept depends on that order. The list is re-sorted after each add
                // by comparing the timestamps as text: for millisecond values of equal length the
                // oldest comes first, and "0" sorts before them.
                if (users.size() < 5) {
                    users.add(eachUser);
                    Collections.sort(users, new Comparator<userLogonInfo>() {
                        @Override
                        public int compare(userLogonInfo left, userLogonInfo right) {
                            return (left.getTimeStamp().compareTo(right.getTimeStamp()));
                        }
                    });
                }
            }
        }
        return users;
    }

    /**
     * Looks only among getSignedInUsers, so the id must belong to one of at most five saved users
     * with KeepMeSignedIn. The match ignores case, and null is returned when nothing matches,
     * including for a null id.
     */
    public static userLogonInfo getUserLogonInfo(String userid) {
        ArrayList users = getSignedInUsers();
        Iterator it = users.iterator();
        userLogonInfo instance;
        while (it.hasNext()) {
            instance = (userLogonInfo) it.next();
            if (instance.getUserid().equalsIgnoreCase(userid)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * Differs from getSdkLibLanguage: the saved value must be exactly "SP", and with nothing saved
     * only a first system locale tag of "es-US" (any case) selects Spanish, so "es-MX" gives EN
     * here but SP there. It also reads the system configuration rather than the context's.
     */
    public static SDKLIB_LANGUAGE getSdkLibLanguageSetting() {
        SDKLIB_LANGUAGE sdkliblanguage = SDKLIB_LANGUAGE.EN;
        if (LoginConfigLoader.getContext() != null) {
            String language = LoginConfigLoader.getContext().
                    getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).
                    getString("sdkliblanguage", null);
            boolean isServerSpanish = false;
            if (!TextUtils.isEmpty(language)) {
                isServerSpanish = SDKLIB_LANGUAGE.SP.name().equals(language);
            } else {
                isServerSpanish = Resources.getSystem().
                        getConfiguration().
                        getLocales().get(0).toLanguageTag().
                        equalsIgnoreCase("es-US");
            }
            if (isServerSpanish) {
                sdkliblanguage = SDKLIB_LANGUAGE.SP;
            }
        }
        return sdkliblanguage;
    }

    /**
     * Gives "" when the key is absent; items must not be null.
     */
    public static String getCtnId(JSONObject items) {
        return items.optString("ctn_id", "");
    }

    /**
     * Defaults to true until setZenKeyShouldShow writes the flag; unlike most readers here it does
     * not check for a null context.
     */
    public static boolean shouldShowZenKey() {
        return LoginConfigLoader.getContext().
                getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).
                getBoolean("com.att.astb.zenkeyShouldShow", true);
    }

    /**
     * Returns the users in their original order, keeping only the first entry per user id (case-insensitive).
     */
    public static ArrayList removeDuplicateUsers(ArrayList users) {
        ArrayList uniqueUsers = new ArrayList();
        if (users != null && !users.isEmpty()) {
            // Every element must be a UserInfo with a non-null id, or the cast or the comparison
            // throws. Each user is compared with all kept ones, so the work grows with the square
            // of the list size.
            for (UserInfo user : (ArrayList<UserInfo>) users) {
                boolean duplicate = false;
                for (UserInfo kept : (ArrayList<UserInfo>) uniqueUsers) {
                    if (user.getUserId().equalsIgnoreCase(kept.getUserId())) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    uniqueUsers.add(user);
                }
            }
        }
        return uniqueUsers;
    }

    /**
     * True only when external storage is mounted and a fixed marker file exists at its root; that
     * file's presence is what turns on logIfEnabled.
     */
    public static boolean isLogEnabledOnDevice() {
        boolean isLogOn = false;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            String logStartFile = externalStoragePath + "d33600715c5e79c155e268fbf99556f4.txt";
            File f = new File(logStartFile);
            isLogOn = f.exists();
        }
        return isLogOn;
    }

    /**
     * Appends the message plus a newline to the log file once logging is on; null messages are
     * ignored. The decision is taken on the first call only, even when that call returns early
     * because the marker file is missing.
     */
    public static void logIfEnabled(String logmsg) {
        if (logInitState == -100) {
            logInitState = 1;
            if (!isLogEnabledOnDevice()) {
                return;
            }
            logEnabled = true;
        }
        if (logEnabled && null != logmsg) {
            writeToLogFile(logmsg + "\n");

        }
    }

    /**
     * Reports no network only when the active network info is missing or neither connected nor
     * connecting. Without a context, or when the lookup throws, it answers true, so an unknown
     * state counts as online.
     */
    public static boolean isNetworkAvailable() {
        boolean isConnected = true;
        if (LoginConfigLoader.getContext() != null) {
            try {
                ConnectivityManager con = (ConnectivityManager) LoginConfigLoader.
                        getContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = con.getActiveNetworkInfo();
                if (network == null || !network.isConnectedOrConnecting()) {
                    isConnected = false;
                }
            } catch (Exception e) {
            }
        }
        return isConnected;
    }

    /**
     * Stores the trimmed, lowercased id encrypted with encrypt2 under "thelastloginuserid"; a null
     * id throws, and with no context nothing is stored.
     */
    public static void saveLastLoginUserId(String userId) {
        if (LoginConfigLoader.getContext() != null) {
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            edit.putString("thelastloginuserid", cc.encrypt2(userId.trim().toLowerCase()));
            edit.apply();
        }
    }

    /**
     * Adds expires_in seconds to the current time in whole seconds, then formats and re-parses
     * through "yyyy-MM-dd HH:mm:ss", which drops milliseconds. Example: at 1,000,000 s with
     * expires_in 3600 the result is the Date for 1,003,600 s. The result is null only if that
     * parse fails.
     */
    public static Date getExpiryDate(long expires_in) {
        Date expiryDate = null;
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis() / 1000L;
        long exp = now + expires_in;
        Date date = new Date(exp * 1000L);
        String expiryString = dt.format(date);
        expiryDate = parseTimestamp(expiryString);
        return expiryDate;
    }

    /**
     * Splits the text after the first parametersDelimeter into key=value pairs, each kept in order
     * as a ResponseItemBean. Example: "cb#access_token=abc&state=x" with "#" gives (access_token,
     * abc) and (state, x). If the delimiter is missing, indexOf gives -1 and the whole text is
     * parsed. Values are not URL-decoded.
     */
    public static List parseQueryParams(String processData, String parametersDelimeter) {
        if ("".equals(processData) || null == processData) {
            // Collections.EMPTY_LIST is immutable, so adding to this result throws
            // UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
        // A delimiter at the very end leaves "" and returns the empty list.
        String areaInterested = processData.substring(processData.indexOf(parametersDelimeter) + 1);
        if ("".equals(areaInterested) || null == areaInterested) {
            return Collections.EMPTY_LIST;
        }
        final List params = new ArrayList();
        if (areaInterested.contains("&")) {
            String[] items = areaInterested.split("&");
            if (null == items) {
                ResponseItemBean itemBean = new ResponseItemBean("error", "no token come back from server");
                params.add(itemBean);
                return params;
            }
            for (final String item : items) {
                if ("".equals(item) || null == item) {
                    continue;
                }
                final String eachItem = item.trim();
                // Pieces without "=" are skipped; the split is at the first "=", so "sig=a=b"
                // gives key "sig" and value "a=b".
                int i = eachItem.indexOf("=");
                if (i == -1) {
                    continue;
                }
                final String key = eachItem.substring(0, i);
                final String value = eachItem.substring(i + 1);
                LogUtil.LogMe("the key is:" + key);
                ResponseItemBean itemBean = new ResponseItemBean(key, value);
                params.add(itemBean);
            }
        } else if (areaInterested.contains("=")) {

            // A single pair without "&" becomes one item.
            int i = areaInterested.indexOf("=");
            if (i == -1) {
                return params;
            }
            final String key = areaInterested.substring(0, i);
            final String value = areaInterested.substring(i + 1);
            LogUtil.LogMe("the key is:" + key);
            ResponseItemBean itemBean = new ResponseItemBean(key, value);
            params.add(itemBean);
        } else {
            // Text with neither "&" nor "=" yields one ("error", ...) item instead of an empty
            // list, so callers see a failure entry.
            ResponseItemBean itemBean = new ResponseItemBean("error", "no token come back from server");
            params.add(itemBean);
        }
        return params;
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds to the nearest
     * dp for positive values: 100 px at density 2.75 is 36.36, plus 0.5 is 36.86, giving 36.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Appends to log_sdk_lib.txt in a "tguard" folder at the external storage root, creating both
     * if missing; nothing is written while storage is not mounted, and errors are swallowed.
     */
    private static void writeToLogFile(String content) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            FileOutputStream fos = null;
            String storageRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tguard" + File.separator;
            try {
                String logFile = storageRootDir + "log_sdk_lib.txt";
                File logDir = new File(storageRootDir);
                if (!logDir.exists()) {
                    logDir.mkdir();
                }
                File myLog = new File(logFile);
                if (!myLog.exists()) {
                    try {
                        myLog.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    long size = myLog.length();
                    // Past 5 MiB (5,242,880 bytes) the file is deleted and created again, so the
                    // log restarts empty instead of growing without limit.
                    if (size > 5 * 1024 * 1024) {
                        try {
                            myLog.delete();
                            myLog.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The true flag opens the stream in append mode; the finally block closes it even
                // when the write fails.
                fos = new FileOutputStream(myLog, true);
                fos.write(content.getBytes());
            } catch (Exception se) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Copies the context's current configuration, sets desiredLocale on the copy and returns the
     * resources of a context built from it, so strings can be read in that language without
     * changing the app's own locale. Returns null if any step throws.
     */
    public static Resources createLocalizedResources(Context context, Locale desiredLocale) {
        Resources result = null;
        try {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.setLocale(desiredLocale);
            Context localizedContext = context.createConfigurationContext(conf);
            result = localizedContext.getResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows getSdkLibLanguage, not getSdkLibLanguageSetting.
     */
    public static boolean isSpanish() {
        return getSdkLibLanguage() == SDKLIB_LANGUAGE.SP;
    }

    /**
     * Builds an SDKError and delivers it as a failed response through deliverResponse. An empty or
     * null code becomes "500", and that code's localized message replaces errorMsg. The code is
     * parsed with Double.parseDouble, so it must be numeric text such as "201.9"; the English
     * description comes from ErrorConfigHelper.getErrorText.
     */
    public static void sendErrorResponse(String errorCode, String errorMsg) {
        String mEn_description = null;
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "500";
            errorMsg = ErrorConfigHelper.getLocalizedErrorMessage(errorCode);
        }
        mEn_description = ErrorConfigHelper.getErrorText(errorCode);
        SDKError sdkError = new SDKError(Double.parseDouble(errorCode), errorMsg, mEn_description);
        SDKDeliveryBean bean = new SDKDeliveryBean(true, null, sdkError);
        deliverResponse(bean);
        LogUtil.LogMe("SystemUtilerror_description: " + mEn_description + " error_message: " + errorMsg + " error_code: " + errorCode);
    }

    /**
     * Reads the per-user preferences file named by the MD5 of userId, so the id must be spelled as
     * it was saved (trimmed and lowercased by saveUserToPrefs). Returns null only without a
     * context; an id with no record still gets an object with empty values, since
     * getSharedPreferences returns empty preferences for an unknown name. Tokens, service info,
     * account type and app id are decrypted with decrypt2, while id_token and the previous sign-in
     * type and method are read as stored.
     */
    public static userLogonInfo loadUserLogonInfo(String userId, ContextCipher cc) {
        if (LoginConfigLoader.getContext() == null) {
            return null;
        }
        userLogonInfo loginInfo = null;
        String USER_MD5 = Md5Utils.md5(userId);
        SharedPreferences sp = LoginConfigLoader.getContext().
                getSharedPreferences(USER_MD5, Context.MODE_PRIVATE);
        if (null == sp) {
            LogUtil.LogMe("sp is null when retrieve user...");
        } else {
            loginInfo = new userLogonInfo();
            String accessToken = null;
            String refreshToken = null;
            String serviceInfo = null;
            String atsToken = null;
            String prevAuthnType = null;
            String prevAuthnMethod = null;
            String accountType = null;
            String id_token = null;
            boolean kms = false;
            String appID = null;
            accessToken = cc.decrypt2(sp.getString("haloCAccessToken", null));
            refreshToken = cc.decrypt2(sp.getString("haloCRefreshToken", null));
            serviceInfo = cc.decrypt2(sp.getString("haloCServiceInfo", null));
            atsToken = cc.decrypt2(sp.getString("atsToken", null));
            accountType = cc.decrypt2(sp.getString("accountType", "SLID.DUM"));
            appID = cc.decrypt2(sp.getString("appID", null));
            prevAuthnMethod = sp.getString("prevAuthnMethod", null);
            id_token = sp.getString("id_token", null);
            prevAuthnType = sp.getString("prevAuthnType", null);
            // The Token carries the decrypted access token and the id as passed in;
            // keep-me-signed-in is copied to both the token and the logon info.
            Token token = new Token(accessToken, userId);
            kms = sp.getBoolean("KeepMeSignedIn", false);
            token.setKms(kms);
            token.setRefresh_token(refreshToken);
            token.setAtsToken(atsToken);
            token.setServiceInfo(serviceInfo);
            token.setAccountType(accountType);
            // Type and method are set only when stored; otherwise the Token keeps its own
            // defaults.
            if (!TextUtils.isEmpty(prevAuthnType)) {
                token.setAuthNType(parseAuthenticationType(prevAuthnType));
            }
            if (!TextUtils.isEmpty(prevAuthnMethod)) {
                token.setAuthNMethod(parseAuthenticationMethod(prevAuthnMethod));
            }
            loginInfo.setToken(token);
            loginInfo.setUserid(userId);
            loginInfo.setKeepMeSignedIn(kms);
            loginInfo.setClientID(appID);
            loginInfo.setId_token(id_token);
            loginInfo.setTempServiceInfoHolder(serviceInfo);
        }
        return loginInfo;
    }

    /**
     * Delivers a bean marked as going back, built with "status:cancel" as its second argument and
     * no error.
     */
    public static void sendCancelResponse() {
        SDKDeliveryBean cancelDele = new SDKDeliveryBean(true, "status:cancel");
        cancelDele.setDidGoBack(true);
        deliverResponse(cancelDele);
    }

    /**
     * Turns a server error into an SDKError, defaulting to code "500" and its localized message.
     * The message must be JSON with an "error_description"; if the raw message also contains
     * "ERROR-->" the code is "601", else a first word of the description containing "FB" becomes
     * the code and message key, e.g. {"error_description":"FB12 locked"} gives code "FB12".
     * Non-JSON text, a missing description or a null error all end in the catch with "500".
     */
    public static SDKError buildSdkError(MyError error) {
        String errorCode = "500";
        String errorMsg;
        try {
            if (error.getErrorMsg() != null) {
                JSONObject errorJo = new JSONObject(error.getErrorMsg());
                String error_description = SdkUtils.getFirstWord(errorJo.getString("error_description"));
                // This check is reached only after the JSON parse and getString have succeeded.
                if (!TextUtils.isEmpty(error.getErrorMsg()) && error.getErrorMsg().contains("ERROR-->")) {
                    errorMsg = ErrorConfigHelper.getLocalizedErrorMessage("601");
                    LogUtil.LogMe("SystemUtilerror_description: " + ErrorConfigHelper.getErrorText("601") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("601") + " error_code: 601");
                    errorCode = "601";
                } else if (!TextUtils.isEmpty(error_description) && error_description.contains("FB")) {
                    errorMsg = ErrorConfigHelper.getLocalizedErrorMessage(error_description);
                    errorCode = error_description;
                } else {
                    errorMsg = ErrorConfigHelper.getLocalizedErrorMessage("500");
                }
            } else {
                errorMsg = ErrorConfigHelper.getLocalizedErrorMessage("500");
            }
        } catch (Exception e) {
            errorMsg = ErrorConfigHelper.getLocalizedErrorMessage("500");
        }
        SDKError sdkError = new SDKError(errorCode, errorMsg);
        return sdkError;
    }

    /**
     * Removes userId from the saved set, clears its per-user file and marks it logged out in the
     * SSO store, with no server call. The set removal is exact and case-sensitive, so pass the id
     * as stored. Returns true when a non-empty set existed and was rewritten, even if userId was
     * not in it; false without a context, without a set, or on any exception.
     */
    public static boolean removeUser(String userId) {
        boolean isCompleted = false;
        try {
            if (LoginConfigLoader.getContext() != null) {
                ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
                SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
                String USER_MD5 = Md5Utils.md5(userId);
                SharedPreferences userSp = LoginConfigLoader.getContext().getSharedPreferences(USER_MD5, Context.MODE_PRIVATE);
                Set<String> userSet = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
                boolean canRemove = false;
                if (userSet != null && userSet.size() > 0) {
                    userSet.remove(userId);
                    SharedPreferences.Editor edit;
                    edit = sp.edit();
                    edit.remove("attsdk_userIDset");
                    edit.putStringSet("attsdk_userIDset", cc.encryptAll(userSet));
                    edit.apply();
                    userSp.edit().clear().apply();
                    SSOSharedPreferenceManager ssoSharedPreferenceManager = new SSOSharedPreferenceManager();
                    ssoSharedPreferenceManager.updateUserAfterLogout(userId);
                    LogUtil.LogMe(userId + " has been removed successfully.");
                    canRemove = true;
                }
                isCompleted = canRemove;
            }
        } catch (Exception e) {
        }
        return isCompleted;
    }

    /**
     * Returns the SIM's MCC and MNC as one string from TelephonyManager.getSimOperator, or "" if
     * the lookup throws.
     */
    public static String getSimOperator2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String mcc_mnc_str = tm.getSimOperator();
            return mcc_mnc_str;
        } catch (Exception e) {
            LogUtil.LogMe(e.getMessage());
        }
        return "";
    }

    public static boolean isAttCarrier() {
        boolean result = false;
        if (LoginConfigLoader.getContext() != null) {
            final String DEF_MCC_MNC = getSimOperator2(LoginConfigLoader.getContext());
            // Only a six-character code is tested; five-digit codes and an empty result give
            // false.
            if (!TextUtils.isEmpty(DEF_MCC_MNC) && DEF_MCC_MNC.length() == 6) {
                String mcc_mnc_code_from_config = RemoteConfigLoader.loadMccMcnForATTList(LoginConfigLoader.getContext());
                // A remote list that is missing or shorter than six characters falls back to
                // CarrierDetector on the code itself.
                if (TextUtils.isEmpty(mcc_mnc_code_from_config) || mcc_mnc_code_from_config.length() < 6) {
                    CarrierDetector mc = new CarrierDetector();
                    Carrier carrier = mc.detect(DEF_MCC_MNC);
                    if (Carrier.US_ATT.equals(carrier)) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    // Otherwise the code must occur somewhere in the remote list text.
                    if (mcc_mnc_code_from_config.contains(DEF_MCC_MNC)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when no invoker is recorded in VariableKeeper or the loaded SDK config names an invoker
     * other than MULTIPLE_ID_CLIENT.
     */
    public static boolean isNotMultiIdInvoker(Activity activity) {
        boolean notMultiID = false;
        if (VariableKeeper.currentInvoker == null || LoginConfigLoader.getSdkConfig().getCurrentInvokerID() != HaloCSDKInvokerID.MULTIPLE_ID_CLIENT) {
            notMultiID = true;
        }
        return notMultiID;
    }

    /**
     * The seamless (device sign-in) screen lists other saved ids beside the device's one only for
     * a multiple-id client.
     */
    public static boolean isMultipleUsersAllowedInSeamlessScreen() {
        return VariableKeeper.currentInvoker == HaloCSDKInvokerID.MULTIPLE_ID_CLIENT;
    }

    /**
     * Keeps the users that may still sign in: not removed and not rejected by the server (a
     * "205.17" flag only asks for re-authentication).
     */
    public static ArrayList getUsersToDisplayOnSeamlessPage(ArrayList users) {
        ArrayList usersToDisplay = new ArrayList();
        // A null list yields an empty one.
        if (users != null) {
            for (UserInfo user : (ArrayList<UserInfo>) users) {
                String flag = user.getGuardRejectedFlag();
                if (!user.isUserRemoved() && (TextUtils.isEmpty(flag) || "205.17".equals(flag))) {
                    usersToDisplay.add(user);
                }
            }
        }
        return usersToDisplay;
    }

    /**
     * True only when the token has no access token and a non-empty ATS token without "RT:"; a null
     * user or token gives false. Records saved by saveUserToPrefs and read back with
     * loadUserLogonInfo carry an ATS value beginning with "RT:", so they never qualify, while
     * saveUserToken stores the token's own ATS value, which can.
     */
    public static boolean hasOnlyAtsToken(userLogonInfo user) {
        if (user != null) {
            if (user.getToken() != null) {
                if (!TextUtils.isEmpty(user.getToken().getTokenValue())) return false;
                if (TextUtils.isEmpty(user.getToken().getAtsToken())) return false;
                if (user.getToken().getAtsToken().contains("RT:")) return false;
                return true;
            }
        }
        return false;
    }

    public static boolean isValidUserIdFormat(String userId) {
        if ("".equals(userId) || null == userId) {
            return false;
        }
        String REGEX = "^[^=~()\\n\\r\"]*$";
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(userId);
        boolean isMatach = m.matches();
        System.out.println("userid regex validation :" + isMatach);
        return isMatach;
    }

    /**
     * Form-encodes s, so a space becomes "+": "a b&c" with "UTF-8" gives "a+b%26c". Returns null
     * when the charset name is not supported.
     */
    public static String urlEncode(String s, String enc) {
        try {
            String reqString = URLEncoder.encode(s, enc);
            return reqString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a FinishBaseActivityEvent on the default EventBus, so every subscriber to that event
     * is notified.
     */
    public static void postFinishActivityEvent() {
        EventBus.getDefault().post(new FinishBaseActivityEvent());
    }

    /**
     * Mirrors getSdkLibLanguage: SP maps to CCLanguage.SP, anything else to EN.
     */
    public static CCLanguage getCurrentCCLanguage() {
        CCLanguage language = CCLanguage.EN;
        SDKLIB_LANGUAGE savedLanguage = getSdkLibLanguage();
        if (savedLanguage == SDKLIB_LANGUAGE.SP) {
            language = CCLanguage.SP;
        }
        return language;
    }

    /**
     * Does nothing without a registered VariableKeeper.sdkTokenResponser or with a null bean;
     * exceptions thrown by the responder are swallowed.
     */
    public static void deliverResponse(SDKDeliveryBean deliveryBean) {
        if(VariableKeeper.sdkTokenResponser == null || deliveryBean == null) {
            return;
        }
        try {
            // The refresh token is blanked on every delivery, including the one
            // handleTokenResponse fills in, so it never reaches the responder; stored copies are
            // unaffected.
            deliveryBean.setRefreshToken("");
            // The finish event is posted before the responder's callback runs.
            SdkUtils.postFinishActivityEvent();
            VariableKeeper.sdkTokenResponser.OnResponse(deliveryBean);
        } catch (Exception e) {
        }
    }

    /**
     * Normalizes the id, records it as the last sign-in, saves the user when an access token is
     * present, then delivers a success bean built from the token. Does nothing without a context;
     * a token with a null id throws.
     */
    public static void handleTokenResponse(Token token) {
        LogUtil.LogMe("Token " + token.toString());
        if (LoginConfigLoader.getContext() != null) {
            String userid = token.getUserId().trim().toLowerCase();
            token.setUserId(userid);
            SdkUtils.saveLastLoginUserId(userid);
            // Tokens without an access token value are still delivered but not saved.
            if (!TextUtils.isEmpty(token.getUserId()) && token.getTokenValue() != null) {
                SdkUtils.saveUserToPrefs(token, false);
            }
            SDKDeliveryBean deliveryBean = new SDKDeliveryBean(false, token, null);
            // The delivered id has any dummy domain removed by AccountTypes, while the saved
            // record keeps the full lowercased id.
            String dummy = AccountTypes.removeDummyUserIdDomain(token.getUserId());
            deliveryBean.setError_code(token.getError_code());
            deliveryBean.setError_msg(token.getError_msg());
            deliveryBean.setUserID(dummy);
            deliveryBean.setRefreshToken(token.getRefresh_token());
            deliveryBean.setAuthNType(token.getAuthNType());

            if (token.getCTN() != null) {
                deliveryBean.setCtn_id(token.getCTN());
            }
            deliveryBean.setAuthNMethod(token.getAuthNMethod());
            deliveryBean.setClientID(token.getClientID());
            // The expiry is sent as Date.toString text, computed from expires_in seconds counted
            // from now.
            deliveryBean.setTokenExpiryDate(getExpiryDate(token.getExpires_in()).toString());
            deliveryBean.setAccountType(token.getAccountType());
            deliveryBean.setZenKeyDeviceAuthParams(token.getZenKeyParams());
            SdkUtils.deliverResponse(deliveryBean);
        }
    }

    /**
     * Delegates to SSOHelper.saveForSso with the given auth type; a null token or a missing
     * context does nothing.
     */
    public static void saveTokenForSso(Token responseToken, UserInfo.AuthType authType) {
        if (responseToken != null && LoginConfigLoader.getContext() != null) {
            SSOHelper ssoHelper = new SSOHelper(LoginConfigLoader.getContext());
            ssoHelper.saveForSso(authType,responseToken);
        }
    }

    /**
     * Writes the per-user record for a token, then makes sure its id is in the saved set. The id
     * is trimmed and lowercased before hashing, so readers must pass the same form. Nothing
     * happens for a null token, an empty id or a missing context.
     */
    public static void saveUserToPrefs(Token token, boolean isIdCollision) {
        if (token != null && !TextUtils.isEmpty(token.getUserId()) && LoginConfigLoader.getContext() != null) {
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            SharedPreferences sp = LoginConfigLoader.getContext().
                    getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            String originUserId = token.getUserId().trim().toLowerCase();
            String ACCOUNT_MD5 = Md5Utils.md5(originUserId);
            if (!TextUtils.isEmpty(ACCOUNT_MD5)) {
                SdkUtils.logIfEnabled("the new user is saving into :" + ACCOUNT_MD5);
                SharedPreferences userSp = LoginConfigLoader.getContext().getSharedPreferences(ACCOUNT_MD5, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = userSp.edit();
                // Most values are stored encrypted with encrypt2; prevAuthnType, prevAuthnMethod
                // and id_token are stored as plain text, and a null among them is saved as the
                // text "null" by the string concatenation.
                edit.putString("userid", cc.encrypt2(originUserId));
                edit.putBoolean("KeepMeSignedIn", token.isKms());
                edit.putString("haloCAccessToken", cc.encrypt2(token.getTokenValue()));
                edit.putString("haloCRefreshToken", cc.encrypt2(token.getRefresh_token()));
                edit.putString("accountType", cc.encrypt2(token.getAccountType()));
                edit.putString("haloCServiceInfo", cc.encrypt2(token.getServiceInfo()));
                edit.putString("prevAuthnType", token.getAuthNType() + "");
                edit.putString("prevAuthnMethod", token.getAuthNMethod() + "");
                edit.putString("id_token", token.getId_token() + "");
                // The ATS entry is built as "RT:" + client id + ":" + refresh token, the form
                // hasOnlyAtsToken treats as not ATS-only.
                edit.putString("atsToken", cc.encrypt2("RT:" + token.getClientID() + ":" + token.getRefresh_token()));
                // IdCollision is written only when true, so an earlier true stays set after a
                // later save without a collision.
                if (isIdCollision) {
                    edit.putBoolean("IdCollision", isIdCollision);
                }
                if (token.userGroups != null) {
                    edit.putString("userGroups", token.userGroups);
                }
                // The save time in milliseconds is what getRecentUserInfos and the eviction below
                // sort on.
                edit.putLong("timeStamp", System.currentTimeMillis());
                edit.putString("appID", cc.encrypt2(token.getClientID()));
                edit.apply();
                // The set is read after the per-user record is written, so a new user's record
                // exists before its id is listed.
                Set<String> set = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
                if (set == null) {
                    Set<String> usersSet = new HashSet<String>();
                    usersSet.add(originUserId);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putStringSet("attsdk_userIDset", cc.encryptAll(usersSet));
                    editor.apply();
                } else {
                    if (!set.contains(originUserId)) {
                        // Keep at most five stored users: drop the oldest before adding a new one
                        if (set.size() > 4) {
                            // Reads every saved id with its timestamp into a list sorted by
                            // comparing the timestamps as text, so with equal-length millisecond
                            // values the oldest is at index 0.
                            Iterator it = set.iterator();
                            ArrayList acciountInfos = new ArrayList();
                            while (it.hasNext()) {
                                final String user = it.next().toString();
                                String userMD5 = Md5Utils.md5(user);
                                SharedPreferences userSp2 = LoginConfigLoader.getContext().getSharedPreferences(userMD5, Context.MODE_PRIVATE);
                                if (null == userSp2) continue;
                                long timestamp = userSp2.getLong("timeStamp", 0);
                                userLogonInfo eachUser = new userLogonInfo();
                                eachUser.setUserid(user);
                                eachUser.setTimeStamp(Long.toString(timestamp));
                                acciountInfos.add(eachUser);
                                Collections.sort(acciountInfos, new Comparator<userLogonInfo>() {
                                    @Override
                                    public int compare(userLogonInfo left, userLogonInfo right) {
                                        return (left.getTimeStamp().compareTo(right.getTimeStamp()));
                                    }
                                });
                            }
                            // Drops the entry at index 0 and rebuilds the set from the rest,
                            // leaving one id fewer before the new one is added.
                            acciountInfos.remove(0);
                            set.clear();
                            for (int i = 0; i < acciountInfos.size(); i++) {
                                set.add(((userLogonInfo) acciountInfos.get(i)).getUserid());
                            }
                        }
                        set.add(originUserId);
                        // The whole set is encrypted again before it is written back.
                        sp.edit().putStringSet("attsdk_userIDset", cc.encryptAll(set)).apply();
                        LogUtil.LogMe("add new user :" + originUserId + " into user id set successfully....");
                    } else {
                        LogUtil.LogMe(" user :" + originUserId + " is already there in the sharedpreferences file....");
                    }
                }
                LogUtil.LogMe("total users :" + set);
            }
        }
    }

    /**
     * Uses the given user or, when null, the KeepMeSignedIn user matching VariableKeeper.userID.
     * Without such a user, a token or KeepMeSignedIn, it closes the waiting dialog and delivers
     * error "201.9"; otherwise it starts a refresh-token sign-in through SavedPasswordLogin,
     * passing the dialog and screen along.
     */
    public static void refreshSessionForUser(BaseActivity base, ProgressDialog mWaitingDialog, userLogonInfo mLocalSignedInUser, String clientId) {
        if (mLocalSignedInUser == null) {
            mLocalSignedInUser = SdkUtils.getUserLogonInfo(VariableKeeper.userID);
        }
        if (mLocalSignedInUser == null || mLocalSignedInUser.getToken() == null || !mLocalSignedInUser.isKeepMeSignedIn()) {
            if (mWaitingDialog != null) {
                SdkUtils.dismissDialogSafely(base, mWaitingDialog);
            }
            SdkUtils.sendErrorResponse("201.9", ErrorConfigHelper.getLocalizedErrorMessage("201.9"));
        } else {
            // The login gets the user's stored client id, while clientId from the caller goes to
            // the SavedPasswordLogin constructor.
            SavedPasswordLogin spl = new SavedPasswordLogin(LoginConfigLoader.getContext(),clientId);
            spl.loginWithRefreshToken(mLocalSignedInUser.getUserid(), mLocalSignedInUser.getClientID(), mLocalSignedInUser.getToken().getRefresh_token(), false, mWaitingDialog, base, null);
        }
    }

    /**
     * Same as revokeTokensAndLogout with no extra parameters.
     */
    public static void logoutUser(String userId) {
        SdkUtils.revokeTokensAndLogout(userId, null);
    }

    public static void trackLoginSubmit(String user, String desc, int position, int locationItemId) {
        // Sends a login-submit event only when the metrics provider's MCID is not "". With a null
        // or empty user name, "500" goes in the user slot instead.
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            if (user != null && !"".equals(user)) {
                SSAFMetricsProvider.getInstance().eventTracking("IPW",
                        "User_IPW", "formResponse",
                        "Common_Login_Submit",
                        SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(),
                        "Sign In",
                        "Body",
                        VariableKeeper.savePassword,
                        user, 0, 0, "",
                        desc,
                        "Native", "", position, locationItemId);
            } else {
                SSAFMetricsProvider.getInstance().eventTracking("IPW",
                        "User_IPW", "formResponse",
                        "Common_Login_Submit",
                        SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(),
                        "Sign In",
                        "Body",
                        VariableKeeper.savePassword,
                        "500", 0, 0, "",
                        desc,
                        "Native", "", position, locationItemId);
            }
        }
    }

    /**
     * Revokes the user's stored tokens on the server, then marks the user logged out for SSO and
     * removes the id and its per-user file. Nothing happens without a context or with an empty id,
     * and a user with neither an access token nor an ATS token is left untouched. Stored values
     * are decrypted only when put into a request, and the client id is
     * VariableKeeper.currentClientID, not the one saved for the user.
     */
    public static void revokeTokensAndLogout(String userId, Map params) {
        if (LoginConfigLoader.getContext() == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
        String ACCOUNT_MD5 = Md5Utils.md5(userId);
        LogUtil.LogMe("user :" + userId + " is loging out with :" + ACCOUNT_MD5);
        if (!"".equals(ACCOUNT_MD5) && null != ACCOUNT_MD5) {
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences(ACCOUNT_MD5, Context.MODE_PRIVATE);
            if (null != sp) {
                String accessToken =
                        sp.getString("haloCAccessToken", null);
                String ats_token = sp.getString("atsToken", null);
                String clientId = VariableKeeper.currentClientID;
                // An access token takes priority; the ATS token is revoked only when there is no
                // access token.
                if ((!"".equals(accessToken) && null != accessToken) || (!"".equals(ats_token) && null != ats_token)) {
                    String app_token = "";
                    String app_token_type = "";
                    if (!"".equals(accessToken) && null != accessToken) {
                        app_token = accessToken;
                        app_token_type = "access_token";
                    } else {
                        if (!"".equals(ats_token) && null != ats_token) {
                            app_token = ats_token;
                            app_token_type = "ats_token";
                        }
                    }
                    LogUtil.LogMe("HaloC core sdk accessToken revoke called");
                    LogoutRequestBean b = new LogoutRequestBean(cc.decrypt2(app_token), clientId, app_token_type, "");
                    String url = EndpointsManager.getRequestUrlForLogout(LoginConfigLoader.getContext());
                    b.setRequestUrl(url);
                    try {
                        // Only IllegalArgumentException is caught here; any other exception leaves
                        // the method before local data changes.
                        LoginConfigLoader.getOAuthContext().LogOut4HaloC(LoginConfigLoader.getContext(), b, params);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // A refresh token is revoked only for users saved with KeepMeSignedIn.
                    boolean isKms = sp.getBoolean("KeepMeSignedIn", false);
                    if (isKms) {
                        LogUtil.LogMe("HaloC core sdk refreshToken revoke called");
                        String refreshToken = sp.getString("haloCRefreshToken", null);
                        String haloCServiceInfo = sp.getString("haloCServiceInfo", null);
                        LogoutRequestBean b1 = new LogoutRequestBean(cc.decrypt2(refreshToken), clientId, "refresh_token", "");
                        String url1 = EndpointsManager.getRequestUrlForLogout(LoginConfigLoader.getContext());
                        b1.setRequestUrl(url1);
                        try {
                            LoginConfigLoader.getOAuthContext().LogOut4HaloC(LoginConfigLoader.getContext(), b1, params);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.LogMe("logout success...");
                    LogUtil.LogMe("logout : Update SSO SP");
                    SSOSharedPreferenceManager ssoSharedPreferenceManager = new SSOSharedPreferenceManager();
                    ssoSharedPreferenceManager.updateUserAfterLogout(userId);
                    LogUtil.LogMe("logout : Finished Updating SSO SP. USER_REMOVED_FLAG set to true");
                    SharedPreferences defaultSp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
                    if (defaultSp == null) {
                        return;
                    }
                    // The id and its file are removed only while the saved set is non-empty; the
                    // match is exact, so userId must be spelled as stored.
                    Set<String> set1 = cc.decryptAll(defaultSp.getStringSet("attsdk_userIDset", null));
                    if (set1 != null && set1.size() > 0) {
                        set1.remove(userId);
                        SharedPreferences.Editor edit = defaultSp.edit();
                        edit.remove("attsdk_userIDset");
                        edit.putStringSet("attsdk_userIDset", cc.encryptAll(set1));
                        edit.apply();
                        sp.edit().clear().apply();
                    }
                } else {
                    LogUtil.LogMe("no token ,do not need to logout!");
                }
            } else {
                LogUtil.LogMe("SharedPreferences is null when we get the instance for user:" + userId);
            }
        } else {
            LogUtil.LogMe("Md5 retrurn string is null for user:" + userId);
        }
    }

    public static void logoutAllUsers(Map params) {
        if (LoginConfigLoader.getContext() != null) {
            ContextCipher cc = new ContextCipher(LoginConfigLoader.getContext());
            LogUtil.LogMe("start to take users logout...");
            SharedPreferences sp = LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            if (sp == null) {
                LogUtil.LogMe("sp_default is null while doing LogOut4ALL,just stop...");
                return;
            }
            // The raw set holds encrypted ids, so each item is decrypted with decrypt2 before its
            // logout.
            Set<String> set1 = sp.getStringSet("attsdk_userIDset", null);
            if (set1 == null || set1.size() < 1) {
                LogUtil.LogMe("user lists is null....stop...");
                return;
            }
            // Each call below rewrites the saved set itself; the key is then removed outright, so
            // ids with no stored token, which revokeTokensAndLogout leaves alone, also leave the
            // list.
            for (String item : set1) {
                LogUtil.LogMe(item + " is logout.....");
                SdkUtils.revokeTokensAndLogout(cc.decrypt2(item), params);
            }
            sp.edit().remove("attsdk_userIDset").apply();
            LogUtil.LogMe("users logout is done ...");
        }
    }

    /**
     * Needs a context; writes the same key that shouldShowZenKey reads.
     */
    public static void setZenKeyShouldShow(boolean shouldShow) {
        SharedPreferences sp = LoginConfigLoader.getContext().
                getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("com.att.astb.zenkeyShouldShow", shouldShow);
        editor.apply();
    }

    public static void dismissDialogSafely(Activity activity, Dialog dialog) {
        try {
            // Skips a null or destroyed activity and a null dialog, and swallows any exception
            // from dismiss.
            if (activity != null && !activity.isDestroyed() && dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Save user oauth token in the SharedPreferences based on user account
     */
    public static void saveUserToken(final Context context, Token token) {
        try {
            ContextCipher cc = new ContextCipher(context);

            SharedPreferences sp = context.getSharedPreferences("attsdk_default", Context.MODE_PRIVATE);
            String originUserId = token.getUserId().trim().toLowerCase();
            // Unlike saveUserToPrefs, an existing set of five or more is not trimmed: a new id is
            // simply not added, though its per-user file is still written below.
            Set<String> set = cc.decryptAll(sp.getStringSet("attsdk_userIDset", null));
            if (set == null) {
                Set<String> usersSet = new HashSet<String>();
                usersSet.add(originUserId);
                SharedPreferences.Editor editor = sp.edit();
                editor.putStringSet("attsdk_userIDset", cc.encryptAll(usersSet)).apply();
            } else {
                if (!set.contains(originUserId)) {
                    if (set.size() < 5) {
                        set.add(originUserId);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putStringSet("attsdk_userIDset", cc.encryptAll(set)).apply();
                    }
                }
            }

            // Writes only the keep-me-signed-in flag, ATS token, previous type, id and app id; the
            // id is stored as plain text here, while saveUserToPrefs encrypts it. Any exception,
            // such as a token with a null id, is printed and swallowed.
            String ACCOUNT_MD5 = Md5Utils.md5(originUserId);
            if (!TextUtils.isEmpty(ACCOUNT_MD5)) {
                SharedPreferences userSp = context.getSharedPreferences(ACCOUNT_MD5, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = userSp.edit();
                if (edit != null) {
                    edit.putBoolean("KeepMeSignedIn", token.isKms());
                    edit.putString("atsToken", cc.encrypt2(token.getAtsToken()));
                    edit.putString("prevAuthnType", token.getAuthNType() + "");
                    edit.putString("userid", originUserId);
                    edit.putString("appID", cc.encrypt2(token.getClientID()));
                    edit.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the named asset into the ImageView; a null activity or name does nothing, and a
     * failed open prints the stack trace. The stream is closed in finally whether or not decoding
     * succeeds.
     */
    public static void loadImageFromAssets(ImageView imageView, String DEF_IMAGE_NAME, Activity activity) {
        if (activity != null) {
            AssetManager am = activity.getAssets();
            InputStream is = null;
            try {
                if (DEF_IMAGE_NAME != null) {
                    is = am.open(DEF_IMAGE_NAME);
                    Bitmap bmp = BitmapFactoryInstrumentation.decodeStream(is);
                    imageView.setImageBitmap(bmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

}
