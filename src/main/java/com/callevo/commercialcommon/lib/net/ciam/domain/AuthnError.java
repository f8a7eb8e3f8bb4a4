/*
 * Holds an authentication error code and description, either given directly or taken from an
 * AuthnResponseStatus; when the status has a non-empty value, the getters prefer it and write it
 * back into the field.
 */
package com.callevo.commercialcommon.lib.net.ciam.domain;

import com.callevo.commercialcommon.lib.util.StringUtils;

/**
 * POJO representing normal authentication Error
 */

public class AuthnError {

    private String errorCode = "";
    private String errorDescription = "";

    private AuthnResponseStatus responseStatus;

    public AuthnError(String code, String description){
        errorCode = code;
        errorDescription = description;
    }

    public String getErrorCode() {

        // The status code replaces the stored code, so a code set through setErrorCode is lost
        // once the status has one.
        if (responseStatus != null && !StringUtils.isEmpty(responseStatus.getErrorCode())){
            errorCode = responseStatus.getErrorCode();
        }

        return errorCode;
    }

    public String getErrorDescription() {

        if (responseStatus != null && !StringUtils.isEmpty(responseStatus.getErrorText())){
            errorDescription = responseStatus.getErrorText();
        }

        return errorDescription;
    }

    public void setResponseStatus(AuthnResponseStatus responseStatus) {
        this.responseStatus = responseStatus;

        // Both fields are copied whenever the status has a code, even if its text is empty.
        if (this.responseStatus != null && !StringUtils.isEmpty(this.responseStatus.getErrorCode())){
            errorCode = this.responseStatus.getErrorCode();
            errorDescription = this.responseStatus.getErrorText();
        }
    }

    /**
     * The fields keep their empty defaults here until the getters fill them from the status on
     * first use.
     */
    public AuthnError(AuthnResponseStatus status){
        responseStatus = status;
    }

    public AuthnResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
