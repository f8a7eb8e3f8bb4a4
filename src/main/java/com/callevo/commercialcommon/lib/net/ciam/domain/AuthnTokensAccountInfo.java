package com.callevo.commercialcommon.lib.net.ciam.domain;

/**
 * Account values of a token reply ("valuePairs"), filled by Gson.
 */
public class AuthnTokensAccountInfo {
    private String accessId;

    public String getAccessId() {
        return accessId;
    }
}
