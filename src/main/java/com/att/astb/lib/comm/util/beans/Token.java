/*
 * Serializable holder for the results of one token exchange: token strings, identity,
 * authentication type and method, expiry, error fields and optional params. It does no validation
 * or derivation, and every setter stores its argument as given. A few fields start with non-null
 * defaults, which code reading them, such as the SDKDeliveryBean constructor, can rely on.
 */
package com.att.astb.lib.comm.util.beans;

import com.att.astb.lib.constants.AuthenticationMethod;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class Token implements Serializable {


    private String userId;
    private AuthenticationType authNType;
    private AuthenticationMethod authNMethod;
    // tokenName defaults to "accessToken", so getTokenName returns that until it is changed; every
    // other string in this list starts null.
    private String tokenName = "accessToken", tokenValue, id_token, code, refresh_token, atsToken, clientID, state, scope, token_type, accountType;
    private String error_code, error_msg;
    private boolean kms;
    // Defaults to "" rather than null, so getCTN returns null only after setCTN(null).
    private String cTN = "";


    // Lifetime value as a long, 0 when never set. It is not converted here; the SDKDeliveryBean
    // constructor passes it to SdkUtils.getExpiryDate.
    private long expires_in;
    private ZenKeyParams zenKeyParams = null;
    // Public, so it can be set directly as well as through the three-argument constructor; it has
    // no accessor methods.
    public String userGroups;

    public ZenKeyParams getZenKeyParams()
    {
        return zenKeyParams;
    }

    public void setZenKeyParams(ZenKeyParams zenKeyParams)
    {
        this.zenKeyParams = zenKeyParams;
    }


    // Set only through setServiceInfo; no constructor fills it.
    private String serviceInfo;


    public Token()
    {
    }

    // Leaves tokenName at "accessToken", cTN at "" and userGroups null.
    public Token(String tokenValue, String userId)
    {
        this.tokenValue = tokenValue;
        this.userId = userId;
    }

    // Same as the two-argument form, plus userGroups.
    public Token(String tokenValue, String userId, String userGroups)
    {
        this.tokenValue = tokenValue;
        this.userId = userId;
        this.userGroups = userGroups;
    }


    public String getTokenValue()
    {
        return tokenValue;
    }

    public String getId_token()
    {
        return id_token;
    }

    public String getCode()
    {
        return code;
    }

    public String getRefresh_token()
    {
        return refresh_token;
    }

    public String getAtsToken()
    {
        return atsToken;
    }

    public void setTokenValue(String tokenValue)
    {
        this.tokenValue = tokenValue;
    }

    public void setId_token(String id_token)
    {
        this.id_token = id_token;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setRefresh_token(String refresh_token)
    {
        this.refresh_token = refresh_token;
    }

    public void setAtsToken(String atsToken)
    {
        this.atsToken = atsToken;
    }

    public String getTokenName()
    {
        return tokenName;
    }

    public void setTokenName(String tokenName)
    {
        this.tokenName = tokenName;
    }


    public String getClientID()
    {
        return clientID;
    }

    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }


    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    public String getToken_type()
    {
        return token_type;
    }

    public void setToken_type(String token_type)
    {
        this.token_type = token_type;
    }

    public long getExpires_in()
    {
        return expires_in;
    }

    // Not checked for sign or range; negative values pass straight through.
    public void setExpires_in(long expires_in)
    {
        this.expires_in = expires_in;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public String getServiceInfo()
    {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo)
    {
        this.serviceInfo = serviceInfo;
    }

    public AuthenticationType getAuthNType()
    {
        return authNType;
    }

    public void setAuthNType(AuthenticationType authNType)
    {
        this.authNType = authNType;
    }

    public boolean isKms() {
        return kms;
    }

    public void setKms(boolean kms) {
        this.kms = kms;
    }

    public String getCTN() {
        return cTN;
    }

    public void setCTN(String cTN) {
        // Accepts null, in which case SDKDeliveryBean skips copying the CTN.
        this.cTN = cTN;
    }


    public AuthenticationMethod getAuthNMethod() {
        return authNMethod;
    }

    public void setAuthNMethod(AuthenticationMethod authNMethod) {
        this.authNMethod = authNMethod;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // serviceInfo is printed under the label clientID, so the text shows two clientID entries
        // and the second one is serviceInfo. All token strings appear in full, and zenKeyParams is
        // not printed.
        return "Token{" +
                "error_code='" + error_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", userId='" + userId + '\'' +
                ", authNType=" + authNType +
                ", authNMethod=" + authNMethod +
                ", tokenName='" + tokenName + '\'' +
                ", tokenValue='" + tokenValue + '\'' +
                ", IdToken='" + id_token + '\'' +
                ", code='" + code + '\'' +
                ", refreshToken='" + refresh_token + '\'' +
                ", atsToken='" + atsToken + '\'' +
                ", clientID='" + clientID + '\'' +
                ", state='" + state + '\'' +
                ", scope='" + scope + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", kms=" + kms +
                ", accountType='" + accountType + '\'' +
                ", Eap CTN=" + cTN +
                ", clientID='" + serviceInfo + '\'' +
                ", UserGroups = "+userGroups +
                '}';
    }
}
