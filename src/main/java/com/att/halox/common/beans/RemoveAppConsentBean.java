/*
 * Holds the two values of a consent removal as final fields set once by the constructor, which
 * checks neither.
 */
package com.att.halox.common.beans;

/**
 * Request bean for removing the consent given to a trusted client.
 */
public class RemoveAppConsentBean extends BaseRequest {
    private final String trustedClientId;
    private final String accessToken;

    public RemoveAppConsentBean(String trustedClientId, String accessToken) {
        this.trustedClientId = trustedClientId;
        this.accessToken = accessToken;
    }

    public String getTrustedClientId() {
        return trustedClientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Prints only trustedClientId, so the access token is left out of the text.
     */
    @Override
    public String toString() {
        return "RemoveAppConsentBean{" +
                "trustedClientId=" + trustedClientId +
                '}';
    }
}
