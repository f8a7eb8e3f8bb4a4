/*
 * Holds the inputs for one certificate-based sign-in request and, in the constructor, turns them
 * into three strings: a URL query string, a JSON body, and a masked copy of that body for logs.
 * The body carries the password when one is given and the PIN otherwise, and both the masked copy
 * and toString hide whichever secret is used. These strings are computed once at construction, and
 * the setters change single fields afterwards without rebuilding postUrl, postData or
 * postDataToPrint. Device and SDK details are read back through BaseRequest getters in toString.
 */
package com.att.halox.common.beans;

import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebServiceTask;

public class CertPasswordAuthBean extends BaseRequest {

    private String userID;
    private String password;
    private String deviceIMSI;
    /**
     * Stored and returned through getAuth_type; the constructor builds no part of the request from
     * it.
     */
    private WebServiceTask.AUTH_TYPE auth_type;
    private String alias;
    /**
     * JSON body set by the constructor; setPostData replaces it without touching postDataToPrint.
     */
    private String postData;
    /**
     * Holds only a query string starting with ?PolicyId=, not a full address.
     */
    private String postUrl;
    private String policyId;
    private String response_type;
    private String client_id;
    private String scope;
    private String state;
    private String response_mode;
    private String nonce;
    private String code_challenge;
    private String code_challenge_method;
    private String redirect_uri;
    /**
     * PIN written into the JSON body when no password is given; it has no getter and toString
     * masks it.
     */
    private String mkPin;
    /**
     * Stored as given and placed in none of the built strings.
     */
    private String userAgentValue;
    // copy of the post data with the password or PIN masked, safe for logging
    private String postDataToPrint;

    public String getPostDataToPrint() {
        return postDataToPrint;
    }

    /**
     * mcc and mnc go last in the JSON body and in toString; setMcc and setMnc change only these
     * fields, not the body already built.
     */
    private String mcc;
    private String mnc;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    public void setUserAgentValue(String userAgentValue) {
        this.userAgentValue = userAgentValue;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(WebServiceTask.AUTH_TYPE auth_type) {
        this.auth_type = auth_type;
    }

    public String getDeviceIMSI() {
        return deviceIMSI;
    }

    public void setDeviceIMSI(String deviceIMSI) {
        this.deviceIMSI = deviceIMSI;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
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

    public void setResponse_mode(String response_mode) {
        this.response_mode = response_mode;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getCodechallenge() {
        return code_challenge;
    }

    public void setCodechallenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }

    public String getCodeChallengeMethod() {
        return code_challenge_method;
    }

    public void setCodeChallengeMethod(String code_challenge_method) {
        this.code_challenge_method = code_challenge_method;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    /**
     * Masks password and mkPin with fixed runs of # whatever their length or presence, and prints
     * postDataToPrint instead of postData so the real secret never reaches the output; other
     * values print as given, a null as null.
     */
    public String toString() {
        return "CertPasswordAuthBean{" +
                "alias=" + alias +
                ", userID=" + userID +
                ", password=" + "###########" +
                ", mkPin= " + "###### " +
                ", deviceIMSI=" + deviceIMSI +
                ", deviceOS=" + getDeviceOS() +
                ", deviceMake=" + getDeviceMake() +
                ", deviceModel=" + getDeviceModel() +
                ", deviceType=" + getDeviceType() +
                ", deviceIdentifier=" + getDeviceIdentifier() +
                ", deviceOSVersion=" + getDeviceOSVersion() +
                ", pushToken=" + getPushToken() +
                ", mkUUID=" + getMkUUID() +
                ", mkVersion=" + getMkVersion() +
                ", mkSDKVersion=" + getMkSDKVersion() +
                ", mkLanguage=" + getMkLanguage() +
                ", postData=" + postDataToPrint + 
                ", postUrl=" + postUrl + 
                ", policyId=" + policyId + 
                ", response_type=" + response_type + 
                ", client_id=" + client_id + 
                ", scope=" + scope + 
                ", state=" + state + 
                ", response_mode=" + response_mode + 
                ", nonce=" + nonce + 
                ", code_challenge=" + code_challenge + 
                ", code_challenge_method=" + code_challenge_method + 
                ", redirect_uri=" + redirect_uri +
                ", mcc=" +mcc +
                ", mnc=" +mnc +

                '}';
    }


    /**
     * Stores the fields, then builds postUrl, postData and postDataToPrint in that order; a
     * non-empty password selects the password body, otherwise the PIN body is used even when mkPin
     * is null or empty. The device and SDK arguments go only into the two body strings and are
     * kept in no field of this class.
     */
    public CertPasswordAuthBean(String alias , String userID, String password,
                                String mkPin ,
                                String deviceIMSI, String deviceOS,
                                String deviceMake, String deviceModel, String deviceType,
                                String deviceIdentifier, String deviceOSVersion,
                                String pushToken, String mkUUID, String mkVersion, String mkSDKVersion,
                                String mkLanguage 
                                ,String policyId, String response_type,
                                String client_id, String redirect_uri,
                                String scope, String state, String response_mode, String nonce,
                                String code_challenge, String code_challenge_method,
                                String mcc , String mnc,
                                WebServiceTask.AUTH_TYPE auth_type ,String userAgentValue
                                ) {
        super();
        this.alias = alias;
        this.userID = userID;
        this.password = password;
        this.deviceIMSI = deviceIMSI;
        this.policyId = policyId;
        this.response_type = response_type;
        this.client_id = client_id;
        this.redirect_uri = redirect_uri;
        this.scope = scope;
        this.state = state;
        this.response_mode = response_mode;
        this.nonce = nonce;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;

        this.mkPin = mkPin;
        this.userAgentValue = userAgentValue;
        this.mcc = mcc;
        this.mnc = mnc;
        this.auth_type = auth_type;

        String temp_postData ;
        String temp_postUrl;

        // Values are concatenated in fixed order without URL encoding; for example policyId P1 and
        // response_type code give ?PolicyId=P1&response_type=code&client_id=..., and a null value
        // appears as the text null.
        temp_postUrl = "?PolicyId=" + policyId +

                "&response_type=" + response_type +
                "&client_id=" + client_id +
                "&redirect_uri=" + redirect_uri +
                "&scope=" + scope +
                "&state=" + state +
                "&response_mode=" + response_mode +
                "&nonce=" + nonce +
                "&code_challenge=" + code_challenge +
                "&code_challenge_method=" + code_challenge_method;

        this.postUrl = temp_postUrl;

        // TextUtils.isEmpty treats null and an empty string alike, so both lead to the PIN branch
        // below.
        if (!TextUtils.isEmpty(password)) {
            // JSON built by concatenation: each value goes between quotes as given (the password
            // and PIN with quotes and backslashes escaped), so a null becomes "null" inside quotes.
            temp_postData = "{\"userID\":\"" + userID +

                    "\",\"password\":\"" + jsonEscape(password) +
                    "\",\"deviceIMSI\":\"" + deviceIMSI +
                    "\",\"deviceOS\":\"" + deviceOS +
                    "\",\"deviceMake\":\"" + deviceMake +
                    "\",\"deviceModel\":\"" + deviceModel +
                    "\",\"deviceType\":\"" + deviceType +
                    "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                    "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                    "\",\"pushToken\":\"" + pushToken +
                    "\",\"mkUUID\":\"" + mkUUID +
                    "\",\"mkVersion\":\"" + mkVersion +
                    "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                    "\",\"mkLanguage\":\"" + mkLanguage +

                    "\",\"mcc\":\"" + mcc +
                    "\",\"mnc\":\"" + mnc +

                    "\"}";

            this.postData = temp_postData;

            // Same key order and layout as postData with the password replaced by a fixed
            // ten-character mask, so log output keeps the body's shape without the secret.
            StringBuilder dataToPrint = new StringBuilder()
                    .append("{\"userID\":\"").append(userID)
                    .append("\",\"password\":\"").append("##########")
                    .append("\",\"deviceIMSI\":\"").append(deviceIMSI)
                    .append("\",\"deviceOS\":\"").append(deviceOS)
                    .append("\",\"deviceMake\":\"").append(deviceMake)
                    .append("\",\"deviceModel\":\"").append(deviceModel)
                    .append("\",\"deviceType\":\"").append(deviceType)
                    .append("\",\"deviceIdentifier\":\"").append(deviceIdentifier)
                    .append("\",\"deviceOSVersion\":\"").append(deviceOSVersion)
                    .append("\",\"pushToken\":\"").append(pushToken)
                    .append("\",\"mkUUID\":\"").append(mkUUID)
                    .append("\",\"mkVersion\":\"").append(mkVersion)
                    .append("\",\"mkSDKVersion\":\"").append(mkSDKVersion)
                    .append("\",\"mkLanguage\":\"").append(mkLanguage)

                    .append("\",\"mcc\":\"").append(mcc)
                    .append("\",\"mnc\":\"").append(mnc)
                    .append("\"}");

            this.postDataToPrint = dataToPrint.toString();
        } else {
            // PIN body: same fields and order as the password body, with mkPIN in place of
            // password; a null mkPin is written as null between quotes by jsonEscape.
            temp_postData = "{\"userID\":\"" + userID +

                    "\",\"mkPIN\":\"" + jsonEscape(mkPin) +
                    "\",\"deviceIMSI\":\"" + deviceIMSI +
                    "\",\"deviceOS\":\"" + deviceOS +
                    "\",\"deviceMake\":\"" + deviceMake +
                    "\",\"deviceModel\":\"" + deviceModel +
                    "\",\"deviceType\":\"" + deviceType +
                    "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                    "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                    "\",\"pushToken\":\"" + pushToken +
                    "\",\"mkUUID\":\"" + mkUUID +
                    "\",\"mkVersion\":\"" + mkVersion +
                    "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                    "\",\"mkLanguage\":\"" + mkLanguage +

                    "\",\"mcc\":\"" + mcc +
                    "\",\"mnc\":\"" + mnc +

                    "\"}";

            this.postData = temp_postData;

            // Masked copy of the PIN body; the PIN becomes six # characters regardless of its
            // length.
            StringBuilder dataToPrint = new StringBuilder()
                    .append("{\"userID\":\"").append(userID)
                    .append("\",\"mkPIN\":\"").append("######")
                    .append("\",\"deviceIMSI\":\"").append(deviceIMSI)
                    .append("\",\"deviceOS\":\"").append(deviceOS)
                    .append("\",\"deviceMake\":\"").append(deviceMake)
                    .append("\",\"deviceModel\":\"").append(deviceModel)
                    .append("\",\"deviceType\":\"").append(deviceType)
                    .append("\",\"deviceIdentifier\":\"").append(deviceIdentifier)
                    .append("\",\"deviceOSVersion\":\"").append(deviceOSVersion)
                    .append("\",\"pushToken\":\"").append(pushToken)
                    .append("\",\"mkUUID\":\"").append(mkUUID)
                    .append("\",\"mkVersion\":\"").append(mkVersion)
                    .append("\",\"mkSDKVersion\":\"").append(mkSDKVersion)
                    .append("\",\"mkLanguage\":\"").append(mkLanguage)

                    .append("\",\"mcc\":\"").append(mcc)
                    .append("\",\"mnc\":\"").append(mnc)
                    .append("\"}");

            this.postDataToPrint = dataToPrint.toString();
        }

    }

    /**
     * String.valueOf turns null into null, then backslashes are doubled before quotes are escaped,
     * because the reverse order would double the backslash just placed in front of each quote; for
     * example a"b\ becomes a\"b\\. Other control characters pass through unchanged.
     */
    private static String jsonEscape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
