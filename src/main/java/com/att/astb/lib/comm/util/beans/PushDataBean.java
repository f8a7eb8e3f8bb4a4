/*
 * Holds the fields of a push request plus the tokens and flags recorded while handling it. Most
 * setters only store a value, but three keep linked fields consistent: setIdToken decodes the JWT
 * payload to fill userId and userType, setSavedIdATSuccess(false) blanks both access and id
 * tokens, and setEAPSuccess(false) blanks eapIdToken. These rules run only when the setter is
 * called, so a later setter call can undo them and call order matters.
 */
package com.att.astb.lib.comm.util.beans;

import com.att.astb.lib.util.SdkUtils;
import com.att.halox.common.beans.AccountTypes;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PushDataBean {

    private String clientRedirectUri;
    private String clientId;
    private String authReqId;
    private String state;
    private String alert;
    private String sound;
    private String title;
    private String denyUri;
    private String flowType;
    private String pushExp;
    private String verificationUriComplete;
    private String context;
    private String lang;
    private String idToken;
    private String accessToken;
    // Set only through setSavedIdATSuccess; false clears accessToken and idToken at that moment.
    private boolean isSavedIdATSuccess;


    // The setter stores the caller's array itself, so later changes to that array show through the
    // getter.
    private JSONArray refreshTokenList;
    // Has no setter; it is derived in setIdToken from the token's "userid" claim.
    private String userId;
    // Derived from the userId's domain in setIdToken, and updated only when a non-empty userId is
    // found.
    private String userType;
    private String eapIdToken;
    private boolean isEAPSuccess;

    // Public key strings with snake_case values; the class itself reads none of them.
    public static final String authReqIdKeyName = "auth_req_id";
    public static final String alertKeyName = "alert";
    public static final String soundKeyName = "sound";
    public static final String flowTypeKeyName = "flow_type";
    public static final String clientRedirectUriKeyName = "client_redirect_uri";
    public static final String clientIdKeyName = "client_id";
    public static final String stateKeyName = "state";
    public static final String denyUriKeyName = "deny_uri";
    public static final String titleKeyName = "title";
    public static final String pushExpKeyName = "push_exp";
    public static final String contextKeyName = "context";
    public static final String verificationUriCompleteKeyName = "verification_uri_complete";
    public static final String langKeyName = "lang";

    public String getAccessToken() {
        return accessToken;
    }

    public String getAlert() {
        return alert;
    }

    public String getAuthReqId() {
        return authReqId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientRedirectUri() {
        return clientRedirectUri;
    }

    public String getContext() {
        return context;
    }

    public String getDenyUri() {
        return denyUri;
    }

    public String getEapIdToken() {
        return eapIdToken;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getLang() {
        return lang;
    }

    public String getPushExp() {
        return pushExp;
    }

    public JSONArray getRefreshTokenList() {
        return refreshTokenList;
    }

    public String getSound() {
        return sound;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVerificationUriComplete() {
        return verificationUriComplete;
    }

    public boolean isEAPSuccess() {
        return isEAPSuccess;
    }

    public boolean isSavedIdATSuccess() {
        return isSavedIdATSuccess;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAuthReqId(String authReqId) {
        this.authReqId = authReqId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientRedirectUri(String clientRedirectUri) {
        this.clientRedirectUri = clientRedirectUri;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDenyUri(String denyUri) {
        this.denyUri = denyUri;
    }

    // A false value blanks eapIdToken to "", while true leaves the token as it is.
    public void setEAPSuccess(boolean EAPSuccess) {
        isEAPSuccess = EAPSuccess;
        if (!isEAPSuccess) {
            this.setEapIdToken("");
        }
    }

    public void setEapIdToken(String eapIdToken) {
        this.eapIdToken = eapIdToken;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    // The raw token is always stored first. For a non-empty token the JWT payload is decoded, and
    // if it decodes, userId becomes its "userid" claim, or "" when that claim is absent. Only a
    // non-empty userId triggers the domain lookup that refreshes userType. Passing "" stores it
    // but leaves userId and userType from any earlier token in place. A token with no userid claim
    // sets userId to "" but keeps the old userType.
    public void setIdToken(String idToken) {
        this.idToken = idToken;
        if (!"".equals(idToken)) {
            JSONObject jsonObject = SdkUtils.decodeJwtPayload(idToken);

            if (jsonObject != null) {
                String userId = jsonObject.optString("userid", "");
                this.userId = userId;

                if (!"".equals(userId)) {
                    String userTypeByDomain = AccountTypes.getAccountTypeByUserIdDomain(userId);
                    this.userType = AccountTypes.getAdobeAccountType(userTypeByDomain);
                }
            }
        }
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPushExp(String pushExp) {
        this.pushExp = pushExp;
    }

    public void setRefreshTokenList(JSONArray refreshTokenList) {
        this.refreshTokenList = refreshTokenList;
    }

    // Clearing goes through setIdToken(""), which skips decoding, so userId and userType keep
    // their earlier values. Setting true afterwards does not restore the blanked tokens.
    public void setSavedIdATSuccess(boolean savedIdATSuccess) {
        isSavedIdATSuccess = savedIdATSuccess;
        if (!isSavedIdATSuccess) {
            this.setAccessToken("");
            this.setIdToken("");
        }
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerificationUriComplete(String verificationUriComplete) {
        this.verificationUriComplete = verificationUriComplete;
    }
}
