/*
 * Gson target for the token JSON: refresh_token and access_token map through SerializedName, while
 * valuePairs and responseStatus map by field name. An error comes either from the constructor
 * CiamAuthManager uses for error bodies or, lazily, from the response status.
 */
package com.callevo.commercialcommon.lib.net.ciam.domain;

import com.callevo.commercialcommon.lib.util.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Container for the authentication information
 */
public  class AuthnTokensResponse {
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("access_token")
    private String accessToken;
    private AuthnTokensAccountInfo valuePairs;
    private AuthnResponseStatus responseStatus;
    private AuthnError error;

    public AuthnTokensResponse(AuthnError err){
        error = err;
    }

    /**
     * Returns an empty string rather than null when the JSON had no valuePairs.
     */
    public String getAccessId() {

        if (valuePairs != null) {
            return valuePairs.getAccessId();
        } else {
            return "";
        }
    }

    public AuthnError getError() {
        // A status with a non-empty error code yields a new AuthnError that is cached in the
        // field, so later calls return the same object; with neither an error nor such a status
        // the result is null.
        if (error == null){
            if (responseStatus != null && !StringUtils.isEmpty(responseStatus.getErrorCode())){
                error = new AuthnError(responseStatus);
            }
        }

        return error;
    }

    public AuthnTokensResponse(String refresh, String access, AuthnTokensAccountInfo info){
        refreshToken = refresh;
        accessToken = access;
        valuePairs = info;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public AuthnResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public AuthnTokensAccountInfo getValuePairs() {
        return valuePairs;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setError(AuthnError error) {
        this.error = error;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResponseStatus(AuthnResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setValuePairs(AuthnTokensAccountInfo valuePairs) {
        this.valuePairs = valuePairs;
    }
}
