/*
 * Holds the fields that every sign-in request shares and turns the authorize parameters into a
 * query string. The long constructor fills the OAuth, device and app fields at once. The
 * no-argument constructor leaves them all null for subclasses that set only what they need through
 * the setters. BuildUrlByHost goes through the parameters in a fixed order: append skips any that
 * are unset, and join flattens the response-type and scope arrays into '+'-separated values. The
 * device and app fields are only stored and read back through getters; BuildUrlByHost never adds
 * them to the URL.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

/**
 * Base of every request bean: the URL it goes to (empty means the environment's endpoint), the
 * OAuth authorize parameters and the device details sent with a sign-in.
 */
public class BaseRequest {

    /**
     * Set only through setRequestUrl; neither constructor fills it.
     */
    private String requestUrl;
    /**
     * Only settable after construction; BuildUrlByHost sends it first, under the key PolicyId.
     */
    private String policyId;
    /**
     * The array is kept by reference, and the getter returns that same array, so changes made to
     * it show up in URLs built later.
     */
    private ResponseType[] response_types;
    private String client_id;
    private String redirect_uri;
    private ScopeItem[] scopes;
    private String state;
    private String response_mode;
    private String nonce;
    private String code_challenge;
    private String code_challenge_method;
    private String deviceMake;
    private String deviceModel;
    private String deviceType;
    private String deviceIdentifier;
    private String deviceOS;
    private String deviceOSVersion;
    private String mkLanguage;
    private String mkUUID;
    private String mkVersion;
    private String mkSDKVersion;
    private CCLanguage ccLang;
    /**
     * These four fields have no setters, so only the long constructor can set them; subclasses
     * that pass null here keep them null.
     */
    private String usrIdType;
    private String domain;
    private String ipAddress;
    private String xAPPName;
    /**
     * No constructor sets this field; only setPushToken does, and it is left out of both the URL
     * and toString.
     */
    private String pushToken;

    /**
     * Leaves every field null, for beans that fill only some of them through the setters.
     */
    public BaseRequest() {
    }

    /**
     * The positions follow the sign-in screens: the authorize parameters, then the device make,
     * model, type, identifier, OS, OS version and language, the app's UUID, version and SDK
     * version, and the language of the service texts.
     */
    public BaseRequest(ResponseType[] response_types, String client_id, String redirect_uri, ScopeItem[] scopes,
                       String state, String response_mode, String nonce, String code_challenge,
                       String code_challenge_method, String deviceMake, String deviceModel, String deviceType,
                       String deviceIdentifier, String deviceOS, String deviceOSVersion, String mkLanguage,
                       String mkUUID, String mkVersion, String mkSDKVersion, CCLanguage ccLang, String usrIdType,
                       String domain, String ipAddress, String xAPPName) {
        this.response_types = response_types;
        this.client_id = client_id;
        this.redirect_uri = redirect_uri;
        this.scopes = scopes;
        this.state = state;
        this.response_mode = response_mode;
        this.nonce = nonce;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;
        this.deviceMake = deviceMake;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceOS = deviceOS;
        this.deviceOSVersion = deviceOSVersion;
        this.mkLanguage = mkLanguage;
        this.mkUUID = mkUUID;
        this.mkVersion = mkVersion;
        this.mkSDKVersion = mkSDKVersion;
        this.ccLang = ccLang;
        this.usrIdType = usrIdType;
        this.domain = domain;
        this.ipAddress = ipAddress;
        this.xAPPName = xAPPName;
    }

    /**
     * Appends the authorize parameters that are set to host, after "&" when host already has a
     * query and after "?" otherwise. Values are appended as they are.
     */
    public String BuildUrlByHost(String host) {
        // The check is on the prefix only, so both http and https hosts pass.
        if (host == null || !host.startsWith("http")) {
            throw new IllegalArgumentException("invalid host url ....");
        }
        // Parameters are appended in exactly this order, and they appear in the URL in the same
        // order.
        StringBuilder query = new StringBuilder();
        append(query, "PolicyId", policyId);
        append(query, "response_type", join(response_types));
        append(query, "client_id", client_id);
        append(query, "redirect_uri", redirect_uri);
        append(query, "scope", join(scopes));
        append(query, "state", state);
        append(query, "response_mode", response_mode);
        append(query, "nonce", nonce);
        append(query, "code_challenge", code_challenge);
        append(query, "code_challenge_method", code_challenge_method);
        // With no parameter set, host is returned unchanged, with no trailing question mark.
        if (query.length() == 0) {
            return host;
        }
        return host + (host.contains("?") ? "&" : "?") + query;
    }

    private static void append(StringBuilder query, String key, String value) {
        // Null and empty values are dropped, so an empty result from join leaves its key out
        // entirely.
        if (value == null || value.isEmpty()) {
            return;
        }
        // The separator goes before every pair except the first, so the query never starts or ends
        // with an ampersand.
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(key).append('=').append(value);
    }

    /**
     * Joins the values with '+', e.g. code and id_token give "code+id_token"; null for no values.
     */
    private static String join(Object[] items) {
        // A null array yields null, which append then skips.
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // Null entries are skipped without leaving an empty slot, so entries a, null, b join
            // as a+b.
            if (item == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('+');
            }
            // Any item that is not a ResponseType is cast to ScopeItem, so only arrays of these
            // two types can be passed in.
            sb.append(item instanceof ResponseType ? ((ResponseType) item).getValue() : ((ScopeItem) item).getValue());
        }
        // An empty or all-null array gives an empty string rather than null.
        return sb.toString();
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public ResponseType[] getResponse_types() {
        return response_types;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public ScopeItem[] getScopes() {
        return scopes;
    }

    public void setScopes(ScopeItem[] scopes) {
        this.scopes = scopes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getResponse_mode() {
        return response_mode;
    }

    public String getNonce() {
        return nonce;
    }

    public String getCode_challenge() {
        return code_challenge;
    }

    /**
     * Subclasses whose constructors skip the long base constructor use this setter and
     * setCode_challenge_method to carry the PKCE values.
     */
    public void setCode_challenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }

    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    public void setCode_challenge_method(String code_challenge_method) {
        this.code_challenge_method = code_challenge_method;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public void setDeviceMake(String deviceMake) {
        this.deviceMake = deviceMake;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getMkLanguage() {
        return mkLanguage;
    }

    public void setMkLanguage(String mkLanguage) {
        this.mkLanguage = mkLanguage;
    }

    public String getMkUUID() {
        return mkUUID;
    }

    public void setMkUUID(String mkUUID) {
        this.mkUUID = mkUUID;
    }

    public String getMkVersion() {
        return mkVersion;
    }

    public void setMkVersion(String mkVersion) {
        this.mkVersion = mkVersion;
    }

    public String getMkSDKVersion() {
        return mkSDKVersion;
    }

    public void setMkSDKVersion(String mkSDKVersion) {
        this.mkSDKVersion = mkSDKVersion;
    }

    public CCLanguage getCcLang() {
        return ccLang;
    }

    public String getUsrIdType() {
        return usrIdType;
    }

    public String getDomain() {
        return domain;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getxAPPName() {
        return xAPPName;
    }

    /**
     * The arrays print as identity strings, not their contents.
     */
    @Override
    public String toString() {
        // Prints requestUrl, policyId and the String and language fields; code_challenge, its
        // method, usrIdType, domain, ipAddress, xAPPName and pushToken are left out.
        return "BaseRequest{" +
                "requestUrl=" + requestUrl +
                ", policyId=" + policyId +
                ", client_id=" + client_id +
                ", redirect_uri=" + redirect_uri +
                ", state=" + state +
                ", response_mode=" + response_mode +
                ", nonce=" + nonce +
                ", deviceMake=" + deviceMake +
                ", deviceModel=" + deviceModel +
                ", deviceType=" + deviceType +
                ", deviceIdentifier=" + deviceIdentifier +
                ", deviceOS=" + deviceOS +
                ", deviceOSVersion=" + deviceOSVersion +
                ", mkLanguage=" + mkLanguage +
                ", mkUUID=" + mkUUID +
                ", mkVersion=" + mkVersion +
                ", mkSDKVersion=" + mkSDKVersion +
                ", ccLang=" + ccLang +
                '}';
    }
}
