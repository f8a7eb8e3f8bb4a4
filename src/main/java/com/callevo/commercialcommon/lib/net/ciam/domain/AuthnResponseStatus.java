package com.callevo.commercialcommon.lib.net.ciam.domain;

/**
 * Status of a token reply ("responseStatus"), filled by Gson. An empty error code means success.
 */
public class AuthnResponseStatus {
    private String errorCode;
    private String errorText;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }
}
