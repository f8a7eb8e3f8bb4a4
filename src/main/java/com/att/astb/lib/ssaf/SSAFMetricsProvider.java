/*
 * Builds analytics payloads for the login screens as JSONObjects and hands them to an
 * SsafAnalytics sender, all through one shared instance from getInstance. The page methods create
 * a fresh SsafAnalytics, fill an object with fixed app, device and page keys from
 * getPageAttributes, store it with setExtraData and send it. eventTracking, linkTracking and
 * eventTrackingNonLogin reuse the current SsafAnalytics when there is one, pass a new object
 * through mergeExtras and then add their own keys, so a page call made earlier shapes what those
 * events can draw on. Every send also carries one object holding the MCID value and one holding a
 * timestamp in seconds.
 */
package com.att.astb.lib.ssaf;

import android.os.Build;
import android.text.TextUtils;

import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.SdkUtils;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSAF Metrics Provider class <br>
 */

public class SSAFMetricsProvider {

    private static final String TAG = "SSAF - ";
    /**
     * Single shared instance; volatile so that the unlocked read in getInstance only sees an
     * object that another thread has fully published.
     */
    private static volatile SSAFMetricsProvider SSAFMetricsProvider;
    /**
     * Sender shared across calls: the page methods and eventTrackingSeamless always replace it,
     * while eventTracking, linkTracking and eventTrackingNonLogin create one only when it is still
     * null and otherwise reuse the current one.
     */
    private SsafAnalytics ssafMetricData;
    /**
     * Holds the object most recently built by getPageAttributes; callers get this same object back
     * and add keys to it, so later changes show up here too.
     */
    private JSONObject pageAttributes;
    /**
     * These three start as empty strings, so the getters and payload builders see "" rather than
     * null until a setter runs; they are read again on every build, so a setter affects only
     * payloads built after it.
     */
    private String adobe_MCID = "";
    private String android_id = "";
    private String appVersion = "";

    // static values and Keys
    private static final String APPLICATION_NAME = "Halo Consumer SDK (Native)";
    /**
     * Written as page.pageInfo.flowCode in every payload built by getPageAttributes.
     */
    private static final String FLOW_CODE = "LGN";
    /**
     * The dotted strings below are flat key names put into the JSONObject as they stand; the dots
     * are part of the key and create no nesting.
     */
    private static final String USER_UUID = "user.uuid";
    private static final String APP_ID = "appId";
    private static final String DEVICE_NAME = "deviceName";
    private static final String OS_VERSION = "osVersion";
    private static final String PAGE_CATEGORY_APPLICATION_NAME = "page.category.applicationName";
    private static final String PAGE_CATEGORY_PAGE_FUNCTION = "page.category.pageFunction";
    private static final String PAGE_CAEORY_PAGE_OWNERSHIP = "page.category.pageOwnership";
    private static final String PAGE_LOCATION_DOMAIN = "page.location.domain";
    private static final String PAGE_LOCATION_URL = "page.location.url";
    private static final String PAGE_PAGEINFO_FLOW_CODE = "page.pageInfo.flowCode";
    private static final String PAGE_PAGEINFO_FRIENDLY_PAGENAME = "page.pageInfo.friendlyPageName";
    private static final String PAGE_PAGEINFO_REFERRAL_FLOW = "page.pageInfo.referralFlow";
    private static final String PAGE_INFO_LANGUAGE = "page.pageInfo.language";
    private static final String PAGE_INFO_LINEOFBUSINESS = "page.pageInfo.lineOfBusiness";
    private static final String PAGE_INFO_VIEW_UIEXPERIENCE = "page.pageInfo.viewedUIExperience";
    private static final String CLIENT_ID = "page.attributes.loginAppClientId";
    private static final String USER_ADID = "user.adid";
    private static final String USER_APP_VISITOR_COOKIE = "user.appVisitorCookie";
    private static final String USER_TECH_USERAGENT = "user.tech.userAgent";
    private static final String PAGE_OWNERSHIP = "Consumer";
    private static final String PAGE_FUNCTION = "Other";
    private static final String LINE_OF_BUSINESS = "General";
    private static final String VIEW_UIEXPERIENCE = "Smartphone";
    private static final String USER_LOGIN_INPUT_PRE_LOGIN_USER_ID = "user.login.inputPreloginUserId";
    private static final String USER_LOGIN_ID = "user.login.id";
    private static final String USER_LOGIN_TYPE = "user.login.type";
    private static final String USER_LOGIN_USER_TYPE = "user.login.userType";
    private static final String USER_LOGIN_LOGINSOURCE = "user.login.loginSource";
    /**
     * Both flags are sent as the string "1", not as numbers.
     */
    private static final String RESPONSIVEWEBDESIGNFLAG = "1";
    private static final String CUSTOMERINFOFLAG = "1";
    /**
     * getDomainName picks between these; only environment "prod" yields DOMAIN_PROD.
     */
    private static final String DOMAIN_TEST = "app_qa.haloconsumersdk";
    private static final String DOMAIN_PROD = "app.haloconsumersdk";
    /**
     * getSSAFDeviceAuthValue returns two of these codes for device authentication types; IPW_SSAF
     * and SSO_SSAF are never returned there.
     */
    public static final String HEADR_ENRICHMENT_SSAF = "NHE";
    public static final String IPW_SSAF = "IPW";
    public static final String SSO_SSAF = "NAS";
    public static final String EAP_AKA_SSAF = "NEA";

    /**
     * Event codes are sent under eventCode and paired by callers with an action from the next
     * group, which is sent under eventAction.
     */
    public static final String EVENT_CODE_LINK_CLICK = "Link_Click";
    public static final String EVENT_CODE_COMMON_LOGIN_SUBMIT = "Common_Login_Submit";
    public static final String EVENT_CODE_COMMON_LOGIN_AGENT_ALOOW_SUBMIT = "Common_Login_Agent_AllowAccess_Submit";
    public static final String EVENT_CODE_PAGE_LOAD = "Page_Load";

    public static final String EVENT_ACTION_FORM_SUBMIT = "formSubmit";
    public static final String EVENT_ACTION_PAGE_LOAD = "pageLoad";
    public static final String EVENT_ACTION_LINK_CLICK = "linkClick";
    public static final String EVENT_ACTION_FORM_RESPONSE = "formResponse";

    public static final String PAGE_URL_LOGIN = "/halocsdk/virtual/login";
    public static final String PAGE_URL_SEAMLESS = "/halocsdk/virtual/seamlesslogin";
    public static final String PAGE_URL_STEP_UP = "/halocsdk/virtual/stepuplogin";
    public static final String PAGE_URL_ENABLE_ZK_PHONE = "/halocsdk/virtual/login/zenkey/enable";
    public static final String PAGE_URL_LINKING_ZK_PHONE = "/halocsdk/virtual/login/zenkey/useridlink";
    public static final String PAGE_URL_BIOMETRIC_MODAL = "/halocsdk/virtual/login/touchidandsavepassword/modal";
    public static final String PAGE_URL_BIOMETRIC_FINGERPRINT_MODAL = "/halocsdk/virtual/login/myatttouchid/modal";
    public static final String PAGE_URL_AGENT_SAVEDID_NOT_FOUND = "/halocsdk/virtual/login/agent/savedidnotfound";
    public static final String PAGE_URL_AGENT_SIGNIN_FAILURE = "/halocsdk/virtual/login/agent/signinfailure";
    public static final String PAGE_URL_AGENT_SIGNIN_SUCCESS = "/halocsdk/virtual/login/agent/signinsuccess";

    public static final String FRIENDLY_PAGE_NAME_LOGIN = "Common Login Pg";
    public static final String FRIENDLY_PAGE_NAME_SEAMLESS = "Common Login Seamless Pg";
    public static final String FRIENDLY_PAGE_NAME_STEP_UP = "Common Login Step Up Pg";
    public static final String FRIENDLY_PAGE_NAME_ENABLE_ZK_PHONE = "Common Login Zenkey Enable Pg";
    public static final String FRIENDLY_PAGE_NAME_LINKING_ZK_PHONE = "Common Login Zenkey User ID Link Pg";
    public static final String FRIENDLY_PAGE_NAME_BIOMETRIC_MODAL = "Common Login Touch ID and Save Password Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_BIOMETRIC_FINGERPRINT_MODAL = "Common Login myATT Touch ID Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_AGENT_SAVEDID_NOT_FOUND = "Common Login Agent Sign In Saved Id Not Found Pg";
    public static final String FRIENDLY_PAGE_NAME_AGENT_SIGNIN_FAILURE = "Common Login Agent Sign In Failure Pg";
    public static final String FRIENDLY_PAGE_NAME_AGENT_SIGNIN_SUCCESS = "Common Login Agent Sign In Success Pg";

    public static final String AUTHORIZATION_TYPE_USER = "User_IPW";
    public static final String AUTHORIZATION_TYPE_USER_FACEID = "User_FaceID";
    public static final String AUTHORIZATION_TYPE_USER_PASSCODE = "User_Passcode";
    public static final String AUTHORIZATION_TYPE_USER_SAVEPASSWORD = "User_SavedPassword";
    public static final String AUTHORIZATION_TYPE_USER_TOUCHID = "User_TouchID";
    public static final String AUTHORIZATION_TYPE_DEVICE = "Device";
    /**
     * Both link positions hold the same value "Body", so payloads cannot tell them apart.
     */
    public static final String LINK_POSITION_BODY_LOGINWIDGET = "Body";
    public static final String LINK_POSITION_BODY_ZK = "Body";
    public static final String SIGNIN = "Sign In";
    public static final String LOGIN_SOURCE_NATIVE = "Native";

    /**
     * addEventAttributes treats only 0 as failure; on a formResponse event, 1, -2 and any other
     * value take the success branch and add the login ID keys.
     */
    public static final int SUCCESS_FLAG_FAILURE = 0;
    public static final int SUCCESS_FLAG_SUCCESS = 1;
    public static final int SUCCESS_FLAG_SUBMIT = -2;
    /**
     * String codes for the statusCode key, which the builders send exactly as the caller passes
     * it.
     */
    public static final String STATUS_CODE_SUBMIT = "-2";

    public static final String STATUS_CODE_SUCCESS = "0";

    /**
     * Keys used by the event builders; the values are filled in from method arguments rather than
     * from constants.
     */
    private static final String PAGE_PAGEINFO_RESPONSIVE_WEBDESIDGN_FLAG = "page.pageInfo.responsiveWebDesignFlag";
    private static final String CUSTOMER_INFO_FLAG = "customerInfoFlag";
    private static final String EVENT_ACTION = "eventAction";
    private static final String EVENT_CODE = "eventCode";
    private static final String APP_EVENT_TIME = "appOfflineEventTime";
    ////////Link tracking data///////
    private static final String LINK_NAME = "linkName";
    private static final String LINK_POSITION = "linkPosition";
    private static final String LINK_DESTINATION_URL = "linkDestinationUrl";
    private static final String AUTHENTICATION_METHOD = "authenticationMethod";
    private static final String AUTHENTICATION_TYPE = "authenticationType";
    private static final String PASSWORD_SAVED_FLAG = "passwordSavedFlag";
    private static final String SHOW_PASSWORD_COUNT = "showPasswordCount";
    private static final String HIDE_PASSWORD_COUNT = "hidePasswordCount";
    private static final String STATUS_CODE = "statusCode";
    private static final String ADOBE_MCMID = "adobeMCMID";
    private static final String SUCCESS_FLAG = "successFlag";
    private static final String TOTAL_SAVED_USER_IDS = "totalSavedUserIds";
    private static final String TOUCH_ID_ENABLED_FLAG = "touchIdEnabledFlag";

    /**
     * Several names here and paths below repeat earlier values; for example
     * PAGE_URL_ENABLE_ZK_PHONE, PAGE_URL_ZK_WEBVIEW and PAGE_URL_ENABLE_ZK_WELCOME hold the same
     * path, so a payload cannot show which of them a caller used.
     */
    public static final String FRIENDLY_PAGE_NAME_WELCOME = "Common Login Welcome Pg";
    public static final String FRIENDLY_PAGE_NAME_REMOVE_ID = "Common Login Remove ID Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_ZK_RELOGIN = "Common Login Zenkey signin Pg";
    public static final String FRIENDLY_PAGE_NAME_ZK_WEBVIEW = "Common Login Zenkey Enable Pg";
    public static final String FRIENDLY_PAGE_NAME_ACCOUNT_LOCKED = "Common Login Account Locked Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_SAVE_PASSWORD_MODAL = "Common Login Save Password Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_MULTIPLE_SAVEDID = "Common Login Multiple ID Pg";
    public static final String FRIENDLY_PAGE_NAME_BIOMETRIC = "Common Login Set Up Touch ID Pg";
    public static final String FRIENDLY_PAGE_NAME_ENABLE_ZK_WELCOME = "Common Login Zenkey Enable Pg";
    public static final String FRIENDLY_PAGE_NAME_MULTI_ID_WELCOME_ZENKEY = "Common Login Zenkey User ID Link Pg";
    public static final String FRIENDLY_PAGE_NAME_MULTI_ID_ZENKEY = "Common Login Zenkey User ID Link Pg";
    public static final String FRIENDLY_PAGE_NAME_THIRDPARTY_REDIRECT = "Common Login Redirect Confirmation Modal Pg";
    public static final String FRIENDLY_PAGE_NAME_AGENT_SIGNIN_PERMISSION = "Common Login Agent Sign In Permission Pg";
    public static final String FRIENDLY_PAGE_NAME_AGENT_DONOTALLOW_ACCESS = "Common Login Agent Do Not Allow Access Pg";

    public static final String SAVED_USERS_EDIT_LINK_NAME = "Edit";
    public static final String SAVED_USERS_CANCEL_LINK_NAME = "Cancel";
    public static final String SAVED_USERS_DONE_LINK_NAME = "Done";
    public static final String SAVED_USERS_REMOVE_LINK_NAME = "Remove ID";
    public static final String CONTINUE = "Continue";
    public static final String LINK_USE_DIFF_ID = "Use different user ID";
    public static final String LINK_ENABLE_ZK = "Enable ZenKey";
    public static final String LINK_ZK_YES_ENABLE = "Yes, Enable ZenKey for this ID";
    public static final String LINK_ZK_NOT_NOW = "Not now";
    public static final String LINK_ZK_DONT_SHOW = "Don't show this again";

    public static final String PAGE_URL_WELCOME = "/halocsdk/virtual/login/welcome";
    public static final String PAGE_URL_MULTIPLE_REMOVE_ID = "/halocsdk/virtual/login/removeid/modal";
    public static final String PAGE_URL_ZK_RELOGIN = "/halocsdk/virtual/login/zenkey/signin";
    public static final String PAGE_URL_ZK_WEBVIEW = "/halocsdk/virtual/login/zenkey/enable";
    public static final String PAGE_URL_ZK_WELCOME = "/halocsdk/virtual/login/zenkey/useridlink";
    public static final String PAGE_URL_LOGIN_ACCOUNT_LOCKED = "/halocsdk/virtual/accountlocked/modal";
    public static final String PAGE_URL_SAVE_PASSWORD_MODAL = "/halocsdk/virtual/login/savepassword/modal";
    public static final String PAGE_URL_MULTIPLE_SAVEDID = "/halocsdk/virtual/login/multipleids";
    public static final String PAGE_URL_BIOMETRIC = "/halocsdk/virtual/login/setuptouchid";
    public static final String PAGE_URL_ENABLE_ZK_WELCOME = "/halocsdk/virtual/login/zenkey/enable";
    public static final String PAGE_URL_MULTI_ID_WELCOME_ZK = "/halocsdk/virtual/login/zenkey/useridlink";
    public static final String PAGE_URL_MULTI_ID_ZK = "/halocsdk/virtual/login/zenkey/useridlink";
    public static final String PAGE_URL_THIRDPARTY_REDIRECT = "/halocsdk/virtual/login/redirectconfirmation/modal";
    public static final String PAGE_URL_AGENT_SIGNIN_PERMISSION = "/halocsdk/virtual/login/agent/signinpermission";
    public static final String PAGE_URL_AGENT_DONOTALLOW_ACCESS = "/halocsdk/virtual/login/agent/donotallowaccess";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SSAFMetricsProvider() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. If construction
     * throws, the message is logged and null is returned, and the next call tries again.
     */
    public static SSAFMetricsProvider getInstance() {

        if (SSAFMetricsProvider == null) {
            synchronized (SSAFMetricsProvider.class) {
                if (SSAFMetricsProvider == null) {
                    try {
                        SSAFMetricsProvider = new SSAFMetricsProvider();
                    } catch (Exception ex) {
                        LogUtil.LogMe(ex.getMessage());
                    }
                }
            }
        }
        return SSAFMetricsProvider;
    }

    /**
     * Maps VariableKeeper.environment to a domain: "CT" gives DOMAIN_TEST, "prod" gives
     * DOMAIN_PROD, and anything else, including null (equals on a literal cannot throw), falls
     * back to DOMAIN_TEST.
     */
    public String getDomainName() {
        if ("CT".equals(VariableKeeper.environment)) {
            return DOMAIN_TEST;
        } else if ("prod".equals(VariableKeeper.environment)) {
            return DOMAIN_PROD;
        } else {
            return DOMAIN_TEST;
        }
    }

    /**
     * Returns the authorize URL that EndpointsManager computes from the context held by
     * LoginConfigLoader; each call recomputes it.
     */
    public String getAuthsvcEndPoint() {
        return EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext());
    }

    /**
     * Same lookup as getAuthsvcEndPoint, but for the token URL.
     */
    public String getTokenEndPoint() {
        return EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext());
    }

    /**
     * Whole seconds since the epoch as a string, because integer division drops the milliseconds:
     * 12345 ms gives "12".
     */
    String getTimeStamp() {
        long timeStamp = System.currentTimeMillis() / 1000;
        return Long.toString(timeStamp);
    }

    public void getAdvertisingID() {
    }

    /**
     * Builds a new object on every call and also stores it in pageAttributes. Caller arguments,
     * constants, device data (Build.MODEL, Build.VERSION.RELEASE) and shared state (client ID,
     * visitor id, app version) are read at call time. On Android, putting a null value removes the
     * key, so a null PageUrl or language leaves its key out instead of sending null.
     */
    private JSONObject getPageAttributes(String eventAction, String eventCode, String PageUrl, String friendlyname, String language) throws JSONException {

        pageAttributes = new JSONObject();

        pageAttributes.put(EVENT_ACTION, eventAction);
        pageAttributes.put(EVENT_CODE, eventCode);
        pageAttributes.put(APP_ID, getAppVersion());
        pageAttributes.put(DEVICE_NAME, Build.MODEL);
        // Prefixed with the platform name, so release "13" becomes "Android 13".
        pageAttributes.put(OS_VERSION, "Android " + Build.VERSION.RELEASE);
        pageAttributes.put(PAGE_CATEGORY_APPLICATION_NAME, APPLICATION_NAME);
        pageAttributes.put(PAGE_CATEGORY_PAGE_FUNCTION, PAGE_FUNCTION);
        pageAttributes.put(PAGE_CAEORY_PAGE_OWNERSHIP, PAGE_OWNERSHIP);
        pageAttributes.put(PAGE_LOCATION_DOMAIN, getDomainName());
        pageAttributes.put(PAGE_LOCATION_URL, PageUrl);
        pageAttributes.put(PAGE_PAGEINFO_FLOW_CODE, FLOW_CODE);
        pageAttributes.put(PAGE_PAGEINFO_FRIENDLY_PAGENAME, friendlyname);
        pageAttributes.put(PAGE_INFO_LANGUAGE, language);
        pageAttributes.put(PAGE_INFO_LINEOFBUSINESS, LINE_OF_BUSINESS);
        pageAttributes.put(PAGE_PAGEINFO_RESPONSIVE_WEBDESIDGN_FLAG, RESPONSIVEWEBDESIGNFLAG);
        pageAttributes.put(PAGE_INFO_VIEW_UIEXPERIENCE, VIEW_UIEXPERIENCE);
        pageAttributes.put(CLIENT_ID, VariableKeeper.currentClientID);
        // The visitor id is sent raw here; only encodes_VisitorCookie URL-encodes it.
        pageAttributes.put(USER_APP_VISITOR_COOKIE, android_id);
        pageAttributes.put(USER_TECH_USERAGENT, getUserAgent());
        pageAttributes.put(CUSTOMER_INFO_FLAG, CUSTOMERINFOFLAG);

        return pageAttributes;
    }

    /**
     * One-key object with the current MCID value; an empty string is sent as is when setAdobe_MCID
     * was never called.
     */
    private JSONObject getAllIDsJSON() throws JSONException {

        JSONObject evarJSON = new JSONObject();

        evarJSON.put(ADOBE_MCMID, getAdobe_MCID());

        return evarJSON;

    }

    /**
     * Wraps getTimeStamp, so each send records the second at which its payload was assembled.
     */
    private JSONObject getEventTimeJSON() throws JSONException {

        JSONObject evarJSON = new JSONObject();

        evarJSON.put(APP_EVENT_TIME, getTimeStamp());

        return evarJSON;

    }

    /**
     * Adds login context to a page payload. referralFlow is lowercased ("Seamless" becomes
     * "seamless"), and it, loginID and loginType are skipped when null or empty. loginSource is
     * always put (a null value removes the key), and the user type is always "CONS".
     */
    private void addAuthenticatedUserAttributes(String referralFlow, String loginID, String loginSource, String loginType, JSONObject jsonObject) throws JSONException {
        if (!TextUtils.isEmpty(referralFlow)) {
            jsonObject.put(PAGE_PAGEINFO_REFERRAL_FLOW, referralFlow.toLowerCase());
        }
        jsonObject.put(USER_LOGIN_LOGINSOURCE, loginSource);
        if (!TextUtils.isEmpty(loginID)) {
            jsonObject.put(USER_LOGIN_ID, loginID);
        }
        if (!TextUtils.isEmpty(loginType)) {
            jsonObject.put(USER_LOGIN_TYPE, loginType);
        }
        jsonObject.put(USER_LOGIN_USER_TYPE, "CONS");
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * UTF-8 form encoding: "a b&c" becomes "a+b%26c". If the charset were reported unsupported,
     * the input is logged and returned unencoded instead of failing.
     */
    private String getEncodedString(String query) {
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException exc) {
            LogUtil.LogMe("SSAF SSAF Encoding Exception: " + exc.getMessage());
            return query;
        }
    }

    public void setAdobe_MCID(String adobe_MCID) {
        this.adobe_MCID = adobe_MCID;
    }

    public String getAdobe_MCID() {
        return adobe_MCID;
    }

    /**
     * Returns "mid=" followed by the raw MCID, so the default empty value gives just "mid=".
     */
    public String appendAdobe_mc() {
        new StringBuilder().append("mid=").append(getAdobe_MCID());
        return "mid=" + getAdobe_MCID();
    }

    /**
     * Built only from the OS release, e.g. "Native App-Android 13"; it holds no app or device
     * model.
     */
    private String getUserAgent() {
        return "Native App" + "-Android " + Build.VERSION.RELEASE;

    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    /**
     * Unencoded form of the visitor cookie pair; an id with '&' or '=' would change how the pair
     * is parsed, unlike encodes_VisitorCookie.
     */
    public String appendVisitorCookie() {

        new StringBuilder().append("user.appVisitorCookie=").append(android_id);
        return "user.appVisitorCookie=" + android_id;
    }

    /**
     * URL-encodes only the id, not the key name; the checked exception comes from
     * URLEncoder.encode's signature.
     */
    public String encodes_VisitorCookie() throws UnsupportedEncodingException {

        return "user.appVisitorCookie=" + URLEncoder.encode(android_id, "UTF-8");

    }

    /**
     * The separators are written already percent-encoded (%3D is '=', %7C is '|') and only the
     * values pass through URLEncoder. MCID "a b" with timestamp 12 gives
     * "adobe_mc=MCMID%3Da+b%7CMCORGID%3D…%7CTS%3D12". The timestamp is not encoded, since it holds
     * only digits.
     */
    public String encoded_appendAdobe_mc() throws UnsupportedEncodingException {
        return "adobe_mc=MCMID%3D" + URLEncoder.encode(getAdobe_MCID(), "UTF-8") + "%7CMCORGID%3D" + URLEncoder.encode("YOUR_ADOBE_ORG_ID@AdobeOrg", "UTF-8") + "%7CTS%3D" + getTimeStamp();
    }

    /**
     * Replaces the shared sender first, so events sent later through mergeExtras work against this
     * page's stored object. Any exception, including one thrown by the sender, is logged and
     * swallowed, so a failed page call sends nothing and the caller is not told.
     */
    public void pageTracking(String PageUrl, String friendlyname, String authentication, String language) {
        LogUtil.LogMe("SSAF - Page Tracking");

        try {
            ssafMetricData = new SsafAnalytics();
            // Action and code are fixed to page load, whatever screen is passed.
            JSONObject jsonObject = getPageAttributes(EVENT_ACTION_PAGE_LOAD, EVENT_CODE_PAGE_LOAD, PageUrl, friendlyname, language);
            ssafMetricData.setExtraData(jsonObject);
            ssafMetricData.sendTrackingEvent(EVENT_ACTION_PAGE_LOAD, EVENT_CODE_PAGE_LOAD, jsonObject, getAllIDsJSON(), getEventTimeJSON());

        } catch (Exception ex) {
            LogUtil.LogMe("pageTracking exception: " + ex.getMessage());
        }

    }

    /**
     * Same order as pageTracking, but the login keys are added before setExtraData, so the stored
     * object already includes them for later merged events.
     */
    public void pageTrackingAuthenticated(String PageUrl, String friendlyname, String referralFlow, String loginID, String loginSource, String loginType, String language) {
        LogUtil.LogMe("SSAF - Page Tracking");

        try {
            ssafMetricData = new SsafAnalytics();
            JSONObject jsonObject = getPageAttributes(EVENT_ACTION_PAGE_LOAD, EVENT_CODE_PAGE_LOAD, PageUrl, friendlyname, language);
            addAuthenticatedUserAttributes(referralFlow, loginID, loginSource, loginType, jsonObject);
            ssafMetricData.setExtraData(jsonObject);
            ssafMetricData.sendTrackingEvent(EVENT_ACTION_PAGE_LOAD, EVENT_CODE_PAGE_LOAD, jsonObject, getAllIDsJSON(), getEventTimeJSON());

        } catch (Exception ex) {
            LogUtil.LogMe("pageTracking exception: " + ex.getMessage());
        }

    }

    /**
     * Writes the event keys into the caller's object, overwriting any same-named keys already
     * there. Booleans and counts become strings: passwordSavedFlag true gives "1",
     * showPasswordCount 3 gives "3", and successFlag -2 gives "-2". Login ID keys are added only
     * for formResponse events.
     */
    private void addEventAttributes(String eventAction, String authenticationMethod, String authenticationType, String eventCode, String linkDestinationUrl, String linkName, String linkPosition, boolean passwordSavedFlag, String statusCode, int successFlag, int successFlagHardFailure, String loginID, String inputPreLoginUserID, String loginSource, String loginType, int showPasswordCount, int hidePasswordCount, JSONObject jsonObject) throws JSONException {
        jsonObject.put(EVENT_ACTION, eventAction);
        jsonObject.put(EVENT_CODE, eventCode);
        jsonObject.put(LINK_NAME, linkName);
        jsonObject.put(LINK_POSITION, linkPosition);
        jsonObject.put(LINK_DESTINATION_URL, linkDestinationUrl);
        jsonObject.put(AUTHENTICATION_METHOD, authenticationMethod);
        jsonObject.put(AUTHENTICATION_TYPE, authenticationType);
        if (passwordSavedFlag) {
            jsonObject.put(PASSWORD_SAVED_FLAG, "1");
        } else {
            jsonObject.put(PASSWORD_SAVED_FLAG, "0");
        }
        jsonObject.put(SHOW_PASSWORD_COUNT, Integer.toString(showPasswordCount));
        jsonObject.put(HIDE_PASSWORD_COUNT, Integer.toString(hidePasswordCount));
        jsonObject.put(STATUS_CODE, statusCode);
        jsonObject.put(SUCCESS_FLAG, "" + successFlag);
        // Sent as a number, not a string like the other counts, and left out when the saved-user
        // list is null.
        ArrayList<?> recentUserIdInfoArrayList = SdkUtils.getRecentUserInfos();
        if (recentUserIdInfoArrayList != null) {
            jsonObject.put(TOTAL_SAVED_USER_IDS, recentUserIdInfoArrayList.size());
        }
        // Checked again on every event, so the flag follows the current biometric setting, not the
        // one at page load.
        jsonObject.put(TOUCH_ID_ENABLED_FLAG, BiometricHelper.isBiometricAccepted(LoginConfigLoader.getContext()) ? "1" : "0");
        // eventAction must not be null: equals on it would throw, and the calling method's catch
        // would log the error and skip the send.
        if (eventAction.equals(EVENT_ACTION_FORM_RESPONSE)) {
            jsonObject.put(USER_LOGIN_LOGINSOURCE, loginSource);
            // Example: a formResponse with successFlag 0 and pre-login ID "jdoe" adds only the
            // source and "jdoe"; the same call with successFlag 1 and loginID "jdoe" adds
            // user.login.id "jdoe", the type when given, and user type "CONS".
            if (successFlag == 0) {
                if (!TextUtils.isEmpty(inputPreLoginUserID)) {
                    jsonObject.put(USER_LOGIN_INPUT_PRE_LOGIN_USER_ID, inputPreLoginUserID);
                } else {
                    // With an empty pre-login ID nothing else follows in this branch, so returning
                    // only leaves that key out; the keys already written stay.
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(loginID)) {
                    jsonObject.put(USER_LOGIN_ID, loginID);
                }
                if (!TextUtils.isEmpty(loginType)) {
                    jsonObject.put(USER_LOGIN_TYPE, loginType);
                }
                jsonObject.put(USER_LOGIN_USER_TYPE, "CONS");
            }
        }
    }

    /**
     * Action and code are fixed to link click; unlike addEventAttributes, this adds no status,
     * password or login keys.
     */
    private void addLinkingAttributes(String linkDestinationUrl, String linkName, String linkPosition, JSONObject jsonObject) throws JSONException {
        jsonObject.put(EVENT_ACTION, EVENT_ACTION_LINK_CLICK);
        jsonObject.put(EVENT_CODE, EVENT_CODE_LINK_CLICK);
        jsonObject.put(LINK_DESTINATION_URL, linkDestinationUrl);
        jsonObject.put(LINK_NAME, linkName);
        jsonObject.put(LINK_POSITION, linkPosition);
    }

    /**
     * Only link, status and success keys: no authentication, password, saved-ID or biometric data,
     * and no formResponse branch, so successFlag does not decide any keys here.
     */
    private void addEventAttributesNonLogin(String eventAction, String eventCode, String linkDestinationUrl, String linkName, String linkPosition, String statusCode, int successFlag, JSONObject jsonObject) throws JSONException {
        jsonObject.put(EVENT_ACTION, eventAction);
        jsonObject.put(EVENT_CODE, eventCode);
        jsonObject.put(LINK_NAME, linkName);
        jsonObject.put(LINK_POSITION, linkPosition);
        jsonObject.put(LINK_DESTINATION_URL, linkDestinationUrl);
        jsonObject.put(STATUS_CODE, statusCode);
        jsonObject.put(SUCCESS_FLAG, "" + successFlag);
    }

    /**
     * Event on the current page: unlike pageTracking, it reuses the shared sender and builds no
     * page attributes itself. successFlagHardFailure is passed through to addEventAttributes, but
     * it does not change any key that addEventAttributes writes.
     */
    public void eventTracking(String authenticationMethod, String authenticationType, String eventAction, String eventCode,
                              String linkDestinationUrl, String linkName, String linkPosition, boolean passwordSavedFlag,
                              String statusCode, int successFlag, int successFlagHardFailure, String loginID,
                              String inputPreLoginUserID, String loginSource, String loginType, int showPasswordCount,
                              int hidePasswordCount) {
        LogUtil.LogMe("SSAF - Event Tracking");
        JSONObject jsonObject = new JSONObject();
        try {
            // Creates a sender only when no page call has run yet; otherwise the one from the last
            // page call is reused.
            if (ssafMetricData == null) {
                ssafMetricData = new SsafAnalytics();
            }
            // mergeExtras runs before the event keys are added, so any same-named key it places in
            // the object is overwritten by the event's value.
            ssafMetricData.mergeExtras(jsonObject);
            addEventAttributes(eventAction, authenticationMethod, authenticationType, eventCode,
                    linkDestinationUrl, linkName, linkPosition, passwordSavedFlag, statusCode,
                    successFlag, successFlagHardFailure, loginID, inputPreLoginUserID, loginSource,
                    loginType, showPasswordCount, hidePasswordCount, jsonObject);
            ssafMetricData.sendTrackingEvent(eventAction, eventCode, jsonObject, getAllIDsJSON(),
                    getEventTimeJSON());
        } catch (Exception ex) {
            LogUtil.LogMe("eventTracking exception: " + ex.getMessage());
        }
    }

    /**
     * Same pattern as eventTracking, with link-click action and code fixed, so a caller supplies
     * only the destination, name and position.
     */
    public void linkTracking(String linkDestinationUrl, String linkName, String linkPosition) {
        LogUtil.LogMe("SSAF - Link Tracking");
        JSONObject jsonObject = new JSONObject();
        try {
            if (ssafMetricData == null) {
                ssafMetricData = new SsafAnalytics();
            }
            ssafMetricData.mergeExtras(jsonObject);
            addLinkingAttributes(linkDestinationUrl, linkName, linkPosition, jsonObject);
            ssafMetricData.sendTrackingEvent(EVENT_ACTION_LINK_CLICK, EVENT_CODE_LINK_CLICK, jsonObject, getAllIDsJSON(), getEventTimeJSON());
        } catch (Exception ex) {
            LogUtil.LogMe("linkTracking exception: " + ex.getMessage());
        }
    }

    /**
     * Sends page and event data in one payload: the page attributes take the caller's action and
     * code instead of page load, and the event keys are layered on the same object. It replaces
     * the shared sender but calls no setExtraData or mergeExtras, so later merged events rely on
     * whatever the new sender holds.
     */
    public void eventTrackingSeamless(String PageUrl, String friendlyname, String language, String authenticationMethod, String authenticationType, String eventAction, String eventCode, String linkDestinationUrl, String linkName, String linkPosition, boolean passwordSavedFlag, String statusCode, int successFlag, int successFlagHardFailure, String loginID, String inputPreLoginUserID, String loginSource, String loginType, int showPasswordCount, int hidePasswordCount) {
        LogUtil.LogMe("SSAF - Event Tracking for Seamless");
        try {
            ssafMetricData = new SsafAnalytics();
            JSONObject jsonObject1 = getPageAttributes(eventAction, eventCode, PageUrl, friendlyname, language);
            // jsonReturn names the same object, not a copy, so the event keys added next also
            // appear in the pageAttributes field.
            JSONObject jsonReturn = jsonObject1;
            addEventAttributes(eventAction, authenticationMethod, authenticationType, eventCode,
                    linkDestinationUrl, linkName, linkPosition, passwordSavedFlag, statusCode,
                    successFlag, successFlagHardFailure, loginID, inputPreLoginUserID, loginSource,
                    loginType, showPasswordCount, hidePasswordCount, jsonReturn);
            ssafMetricData.sendTrackingEvent(eventAction, eventCode, jsonReturn, getAllIDsJSON(),
                    getEventTimeJSON());
        } catch (Exception ex) {
            LogUtil.LogMe("eventTracking exception: " + ex.getMessage());
        }
    }

    /**
     * Same flow as eventTracking, but for screens without login data; it adds only the fields from
     * addEventAttributesNonLogin.
     */
    public void eventTrackingNonLogin(String eventAction, String eventCode, String linkDestinationUrl, String linkName, String linkPosition, String statusCode, int successFlag) {
        LogUtil.LogMe("SSAF - Event Tracking");
        JSONObject jsonObject = new JSONObject();
        try {
            if (ssafMetricData == null) {
                ssafMetricData = new SsafAnalytics();
            }
            ssafMetricData.mergeExtras(jsonObject);
            addEventAttributesNonLogin(eventAction, eventCode, linkDestinationUrl, linkName, linkPosition, statusCode, successFlag, jsonObject);
            ssafMetricData.sendTrackingEvent(eventAction, eventCode, jsonObject, getAllIDsJSON(), getEventTimeJSON());
        } catch (Exception ex) {
            LogUtil.LogMe("eventTracking exception: " + ex.getMessage());
        }
    }

    /**
     * Maps a device authentication type to its code: EAP gives "NEA", SNAP gives "NHE", and any
     * other type, or null (compared with ==, so no exception), gives "".
     */
    public static String getSSAFDeviceAuthValue(DeviceAuthenticator.DeviceAuthType type) {
        if (type == DeviceAuthenticator.DeviceAuthType.EAP) {
            return EAP_AKA_SSAF;
        } else if (type == DeviceAuthenticator.DeviceAuthType.SNAP) {
            return HEADR_ENRICHMENT_SSAF;
        } else {
            return "";
        }
    }
}
