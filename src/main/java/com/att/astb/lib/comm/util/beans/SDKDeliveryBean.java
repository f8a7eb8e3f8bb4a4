/*
 * Serializable result object that bundles token details, error details and event flags into one
 * value. The main constructor copies fields from a Token and an SDKError, stamps the creation time
 * and takes appID from VariableKeeper.currentClientID; the smaller constructors set only a flag or
 * a message. fromError later marks the bean as failed and fills the error fields from an SDKError.
 * toString renders most fields, including the params object when present.
 */
package com.att.astb.lib.comm.util.beans;

import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
public class SDKDeliveryBean implements Serializable
{
    private String refreshToken;
    private String tokenName;
    private String tokenExpiryDate;
    private String accountType;
    private String webSSOTokenValue;
    private String tokenValue;
    private String message;
    private boolean kms;
    private String userID;
    private boolean isGuest4DTV;
    private AuthenticationType authNType;
    private AuthenticationMethod authNMethod;
    private String clientID;
    private String error_code;
    private String error_description;
    private String error_msg;
    private String appID;
    private boolean isOnerror;
    private boolean isReAuthSuccess;
    private boolean didGoBack;
    private String atsToken;
    // Milliseconds since the epoch from System.currentTimeMillis, set by every constructor except
    // (isFailure, message), which leaves it 0.
    private long OnEvent_TimeStamp;
    // Boxed so it can stay null until fromError or setErrorType supplies a value; the main
    // constructor does not set it.
    private Integer errorType;

    // Stays null unless set, in which case toString prints an empty string for it.
    private ZenKeyParams zenKeyDeviceAuthParams = null;

    public ZenKeyParams getZenKeyDeviceAuthParams()
    {
        return zenKeyDeviceAuthParams;
    }

    public void setZenKeyDeviceAuthParams(ZenKeyParams zenKeyDeviceAuthParams)
    {
        this.zenKeyDeviceAuthParams = zenKeyDeviceAuthParams;
    }

    public boolean isKms() {
        return kms;
    }

    public String getCtn_id() {
        return ctn_id;
    }

    // Copied in the main constructor only when the token's CTN is non-null. Token defaults it to
    // "", so a token with no CTN set still gives "" here.
    private String ctn_id;

    // Leaves the timestamp at 0 and appID, the tokens and the error fields null; didGoBack and
    // isGuest4DTV are false by Java defaults.
    public SDKDeliveryBean(boolean isFailure, String message)
    {
        this.isOnerror = isFailure;
        this.message = message;
    }

    // Records the creation time; every other field stays at its Java default.
    public SDKDeliveryBean()
    {
        this.isGuest4DTV = false;
        this.didGoBack = false;
        this.OnEvent_TimeStamp = System.currentTimeMillis();
    }

    public SDKDeliveryBean(boolean isReAuthSuccess)
    {
        this.isReAuthSuccess = isReAuthSuccess;
        this.didGoBack = false;
        this.OnEvent_TimeStamp = System.currentTimeMillis();
    }

    // Token fields are copied only for a non-null token, and error fields only when isOnerror is
    // true and error is non-null, so an error passed with isOnerror false is dropped. The token's
    // refresh token and params object are not copied here; set them through their setters.
    public SDKDeliveryBean(boolean isOnerror, Token token, SDKError error)
    {
        this.isOnerror = isOnerror;
        this.didGoBack = false;
        // Read from shared static state at construction time, so it reflects whichever client ID
        // VariableKeeper holds then. The token's own clientID goes to clientID below.
        this.appID = VariableKeeper.currentClientID;
        this.OnEvent_TimeStamp = System.currentTimeMillis();

        if(token != null)
        {
            this.tokenName = token.getTokenName();
            this.atsToken = token.getAtsToken();
            this.tokenValue = token.getTokenValue();
            this.userID = token.getUserId();
            this.kms = token.isKms();
            // expires_in is a long that defaults to 0 in Token. SdkUtils.getExpiryDate turns it
            // into an object whose toString text is stored, so that call must not return null,
            // since toString is called on it directly.
            this.setTokenExpiryDate(SdkUtils.getExpiryDate(token.getExpires_in()).toString());
            this.clientID = token.getClientID();
            this.accountType = token.getAccountType();
            this.authNMethod = token.getAuthNMethod();
            this.authNType = token.getAuthNType();
            if (token.getCTN() != null)
            {
                this.ctn_id = token.getCTN();
            }
        }

        if((this.isOnerror) && (error != null))
        {
            this.error_code = error.getError_code();
            this.error_msg = error.getError_msg();
            this.error_description = error.getError_description();
        }
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setOnerror(boolean onerror) {
        isOnerror = onerror;
    }

    public void setReAuthSuccess(boolean ReAuthSuccess) {
        isReAuthSuccess = ReAuthSuccess;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setWebSSOTokenValue(String webSSOTokenValue) {
        this.webSSOTokenValue = webSSOTokenValue;
    }

    public String getWebSSOTokenValue() {
        return webSSOTokenValue;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getUserID() {
        return userID;
    }

    public AuthenticationMethod getAuthNMethod() {
        return authNMethod;
    }

    public AuthenticationType getAuthNType() {
        return authNType;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_description() {
        return error_description;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getAppID() {
        return appID;
    }

    public String getAtsToken() {
        return atsToken;
    }

    public long getOnEvent_TimeStamp() {
        return OnEvent_TimeStamp;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setGuest4DTV(boolean guest4DTV) {
        isGuest4DTV = guest4DTV;
    }

    public boolean getGuest4DTV() {
        return isGuest4DTV;
    }

    public boolean isOnerror() {
        return isOnerror;
    }

    public boolean isReAuthSuccess() {
        return isReAuthSuccess;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAtsToken(String atsToken) {
        this.atsToken = atsToken;
    }

    public void setAuthNMethod(AuthenticationMethod authNMethod) {
        this.authNMethod = authNMethod;
    }

    public void setAuthNType(AuthenticationType authNType) {
        this.authNType = authNType;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setOnEvent_TimeStamp(long onEvent_TimeStamp) {
        OnEvent_TimeStamp = onEvent_TimeStamp;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setKms(boolean kms) {
        this.kms = kms;
    }

    public void setCtn_id(String ctn_id) {
        this.ctn_id = ctn_id;
    }

    public boolean isDidGoBack() {
        return didGoBack;
    }

    public void setDidGoBack(boolean didGoBack) {
        this.didGoBack = didGoBack;
    }

    public Integer getErrorType() {
        return errorType;
    }

    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    public String getClientID() {
        return clientID;
    }

    // A null error is ignored and nothing changes. Otherwise the bean is marked failed and the
    // code, message and errorType are copied. error_description is not touched here, unlike in the
    // main constructor, so any earlier description stays.
    public void fromError(SDKError error) {
        if(error != null)
        {
            this.setOnerror(true);
            this.setError_code(error.getError_code());
            this.setError_msg(error.getError_msg());
            this.setErrorType(error.getErrorType());
        }
    }

    @Override
    public String toString() {

        // Empty when no params object is set, so the output never prints "null" for it.
        String zenKeyParamsString = "";

        if(zenKeyDeviceAuthParams != null)
        {
            zenKeyParamsString = zenKeyDeviceAuthParams.toString();
        }
        // Includes tokenValue and atsToken in full. refreshToken, webSSOTokenValue, appID,
        // errorType and the error, guest and re-auth flags are left out.
        return "SDKDeliveryBean{" +
                "Message : "+message +
                " -- tokenName='" + tokenName + '\'' +
                ", tokenValue='" + tokenValue + '\'' +
                ", kms=" + kms +
                ", isDidGoBack=" + isDidGoBack() +
                ", userID='" + userID + '\'' +
                ", authNType=" + authNType +
                ", authNMethod=" + authNMethod +
                ", clientID='" + clientID + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_description='" + error_description + '\'' +
                ", error_msg='" + error_msg + '\'' +
                ", OnEvent_TimeStamp=" + OnEvent_TimeStamp +
                ", tokenExpiryDate=" + tokenExpiryDate +
                ", accountType='" + accountType + '\'' +
                ", atsToken=" + atsToken +
                ", ctn_id= " + ctn_id +
                ", zenKeyParams= " + zenKeyParamsString +
                '}';
    }
}
