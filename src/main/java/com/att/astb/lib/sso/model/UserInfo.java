/*
 * Holds one stored user with its ids, tokens, flags, AuthMethod, AuthType and creation time. It
 * converts the user to and from the JSON object form that SSOSharedPreferenceManager encrypts and
 * saves. toJson and fromJson use the same key names, and listFromJson turns a stored array back
 * into a list of users. Every String getter returns "" instead of null.
 */
package com.att.astb.lib.sso.model;

import android.text.TextUtils;

import com.att.astb.lib.sso.SsoDateUtil;
import com.att.astb.lib.util.SdkUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String userId;
    private String dateTime;
    private String version;
    private String idToken;
    private String accessToken;
    private String authToken;
    private String refreshToken;
    private String appId;
    private String friendlyName;
    private String guardRejectedFlag;
    private String accountType;
    private String webAtsToken;
    private AuthMethod authMethod;
    private AuthType authType;
    private boolean userRemoved;
    private Boolean usedForSso;
    private String packageName;

    /**
     * Reads titanSvcLst from the object that SdkUtils.decodeJwtPayload returns for tokenId. Any
     * exception, such as a missing field, gives "" instead of propagating.
     */
    public static String extractTitanServiceList(String tokenId) {
        String titanSvcLst = "";
        try {
            titanSvcLst = SdkUtils.decodeJwtPayload(tokenId).getString("titanSvcLst");
        } catch (Exception ex) {
            titanSvcLst = "";
        }
        return titanSvcLst;
    }

    /**
     * Returns null for an empty key, a null object or an absent key, so fromJson leaves those
     * fields null. A present non-string value comes back in string form, because org.json's
     * getString coerces it.
     */
    private static String getJsonString(JSONObject pJSONObject, String key) throws JSONException {
        if (!TextUtils.isEmpty(key) && pJSONObject != null && pJSONObject.has(key)) {
            return pJSONObject.getString(key);
        } else {
            return null;
        }
    }

    /**
     * An empty or null string gives null. A missing optional key leaves its field null, which the
     * getter turns into "". AUTH_METHOD, AUTH_TYPE and USER_REMOVED_FLAG are required: valueOf
     * throws on a missing or unknown name, and getBoolean throws JSONException when the flag is
     * absent.
     */
    public static UserInfo fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            UserInfo userInfo = new UserInfo();
            JSONObject jsonObject = new JSONObject(json);
            userInfo.setVersion(getJsonString(jsonObject, "VERSION"));
            userInfo.setAuthToken(getJsonString(jsonObject, "SSO_AUTH_TOKEN"));
            userInfo.setAccessToken(getJsonString(jsonObject, "SSO_ACCESS_TOKEN"));
            userInfo.setRefreshToken(getJsonString(jsonObject, "SSO_REFRESH_TOKEN"));
            userInfo.setIdToken(getJsonString(jsonObject, "SSO_ID_TOKEN"));
            userInfo.setUserId(getJsonString(jsonObject, "USER_ID"));
            userInfo.setDateTime(getJsonString(jsonObject, "DATETIME"));
            userInfo.setAppId(getJsonString(jsonObject, "APP_ID"));
            userInfo.setFriendlyName(getJsonString(jsonObject, "FRIENDLY_APPNAME"));
            // parseBoolean gives true only for "true" in any case. A stored boolean true reaches
            // it through getString as "true", while a missing key gives false.
            userInfo.setUsedForSso(Boolean.parseBoolean(getJsonString(jsonObject, "USED_FOR_SSO")));
            userInfo.setAuthMethodName(getJsonString(jsonObject, "AUTH_METHOD"));
            userInfo.setAuthTypeName(getJsonString(jsonObject, "AUTH_TYPE"));
            userInfo.setUserRemoved(jsonObject.getBoolean("USER_REMOVED_FLAG"));
            // The spelling "tGUARD_REJECTED_FLAG" matches the key in toJson, so the two have to
            // change together.
            userInfo.setGuardRejectedFlag(getJsonString(jsonObject,"tGUARD_REJECTED_FLAG"));
            userInfo.setAccountType(getJsonString(jsonObject, "ACCOUNT_TYPE"));
            userInfo.setWebAtsToken(getJsonString(jsonObject, "WEB_ATS_TOKEN"));
            userInfo.setPackageName(getJsonString(jsonObject, "APP_PACKAGE_NAME"));
            return userInfo;
        }
        return null;
    }

    /**
     * An empty string returns an empty list. Each element is cast to JSONObject, so it has to be
     * one. Each is turned back into text, fromJson parses it separately, and null results are
     * skipped.
     */
    public static ArrayList listFromJson(String json) throws JSONException {
        ArrayList<UserInfo> users = new ArrayList<>();
        if (!json.isEmpty()) {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                UserInfo userInfo = fromJson(jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                if (userInfo != null) {
                    users.add(userInfo);
                }
            }
        }
        return users;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returning "" for null lets SSOSharedPreferenceManager call equals on the result without a
     * null check.
     */
    public String getUserId() {
        return (userId == null) ? "" : userId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getVersion() {
        return (version == null) ? "" : version;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getWebAtsToken() {
        return (webAtsToken == null) ? "" : webAtsToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getGuardRejectedFlag() {
        return (guardRejectedFlag == null) ? "" : guardRejectedFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike the String getters, this returns null when null was set, and toJson passes that value
     * to put unchanged.
     */
    public Boolean getUsedForSso() {
        return usedForSso;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWebAtsToken(String webAtsToken) {
        this.webAtsToken = webAtsToken;
    }

    public boolean isUserRemoved() {
        return userRemoved;
    }

    /**
     * Stamps the current time in the SsoDateUtil format. If formatting fails, dateTime stays null
     * and getDateTime returns "".
     */
    protected void initDateTime() {
        Date date = new Date();

        dateTime = SsoDateUtil.formatDate(date);
    }

    public void setGuardRejectedFlag(String guardRejectedFlag) {
        this.guardRejectedFlag = guardRejectedFlag;
    }

    /**
     * Writes each field under the key that fromJson reads. authMethod and authType have to be set
     * first, because their toString is called directly. String fields go through their getters, so
     * a null field is saved as "" and read back as "".
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AUTH_METHOD", getAuthMethod().toString());
        jsonObject.put("AUTH_TYPE", getAuthType().toString());
        jsonObject.put("SSO_AUTH_TOKEN", getAuthToken());
        jsonObject.put("SSO_ACCESS_TOKEN", getAccessToken());
        jsonObject.put("SSO_REFRESH_TOKEN", getRefreshToken());
        jsonObject.put("SSO_ID_TOKEN", getIdToken());
        jsonObject.put("USER_ID", getUserId());
        jsonObject.put("DATETIME", getDateTime());
        jsonObject.put("APP_ID",getAppId());
        jsonObject.put("FRIENDLY_APPNAME", getFriendlyName());
        jsonObject.put("USED_FOR_SSO", getUsedForSso());
        jsonObject.put("VERSION", getVersion());
        jsonObject.put("USER_REMOVED_FLAG", isUserRemoved());
        jsonObject.put("tGUARD_REJECTED_FLAG", getGuardRejectedFlag());
        jsonObject.put("ACCOUNT_TYPE", getAccountType());
        jsonObject.put("WEB_ATS_TOKEN", getWebAtsToken());
        jsonObject.put("APP_PACKAGE_NAME", getPackageName());
        return JSONObjectInstrumentation.toString(jsonObject);
    }

    public String getAccessToken() {
        return (accessToken == null) ? "" : accessToken;
    }

    public void setAuthMethod(AuthMethod authMethod) {
        this.authMethod = authMethod;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setUsedForSso(Boolean usedForSso) {
        this.usedForSso = usedForSso;
    }

    public void setUserRemoved(boolean userRemoved) {
        this.userRemoved = userRemoved;
    }

    public String getAccountType() {
        return (accountType == null) ? "" : accountType;
    }

    public String getFriendlyName() {
        return (friendlyName == null) ? "" : friendlyName;
    }

    public AuthMethod getAuthMethod() {
        return authMethod;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthToken() {
        return (authToken == null) ? "" : authToken;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getPackageName() {
        return (packageName == null) ? "" : packageName;
    }

    /**
     * Expects the exact constant name, e.g. "SSONATIVEAPP". That matches toJson's output because
     * each label equals its constant name.
     */
    public void setAuthMethodName(String name) {
        this.authMethod = AuthMethod.valueOf(name);
    }

    public String getAppId() {
        return (appId == null) ? "" : appId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDateTime() {
        return (dateTime == null) ? "" : dateTime;
    }

    public void setAuthTypeName(String name) {
        this.authType = AuthType.valueOf(name);
    }

    public String getIdToken() {
        return (idToken == null) ? "" : idToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRefreshToken() {
        return (refreshToken == null) ? "" : refreshToken;
    }

    /**
     * Each label equals its constant name, so toString matches name() and valueOf(toString())
     * returns the same constant. The JSON round trip relies on this.
     */
    public enum AuthMethod {

        WIFIHBA("WIFIHBA"),

        NETWORKSIM("NETWORKSIM"),

        NETWORKHEP("NETWORKHEP"),

        SSONATIVEAPP("SSONATIVEAPP"),

        DEVICEEAP("DEVICEEAP"),

        SSOAPPLE("SSOAPPLE");

        private final String label;

        private AuthMethod(String label) {
            this.label = label;
        }

        public String toString() {
            return this.label;
        }
    }

    /**
     * The labels equal the constant names, so setAuthTypeName can read back what toJson writes.
     */
    public enum AuthType {
        DEVICE("DEVICE"),
        USER("USER");

        private final String label;

        private AuthType(String label) {
            this.label = label;
        }

        public String toString() {
            return this.label;
        }
    }

    /**
     * Sets the current time, usedForSso false and version "1.0.22". authMethod and authType stay
     * null until set, and toJson needs both.
     */
    public UserInfo() {
        initDateTime();
        setUsedForSso(false);
        setVersion("1.0.22");
    }

    @Override
    public String toString() {
        // getAuthMethod().toString() needs an AuthMethod to be set, while a null AuthType prints
        // as "null".
        return String.format("User Info : AuthType(%s), AuthMethod(%s), AppVersion(%s), AuthToken(%s), IdToken(%s), UserID(%s), DateTime(%s), AppID(%s), FriendlyName(%s), IsFineForSSO(%s), UserRemovedFlag(%s), tGuardRejectedFlag(%s), AccountType(%s), WebATSToken(%s), AppPackageName(%s)", getAuthType(), getAuthMethod().toString(), getVersion(), getAuthToken(), getIdToken(), getUserId(), getDateTime(), getAppId(), getFriendlyName(), getUsedForSso(), isUserRemoved(), getGuardRejectedFlag(), getAccountType(), getWebAtsToken(), getPackageName());

    }
}
