package com.att.halox.common.beans;

/**
 * Request bean for granting consent: the consent form verifier, the PKCE challenge and the session
 * cookie of the consent check.
 */
public class AppConsentPermissionBean extends BaseRequest {
    private final String consent_verifier;
    private final String set_new_cookie;

    public AppConsentPermissionBean(String consent_verifier, String set_new_cookie, String code_challenge, String code_challenge_method) {
        this.consent_verifier = consent_verifier;
        this.set_new_cookie = set_new_cookie;
        setCode_challenge(code_challenge);
        setCode_challenge_method(code_challenge_method);
    }

    public String getConsent_verifier() {
        return consent_verifier;
    }

    public String getSet_new_cookie() {
        return set_new_cookie;
    }

    @Override
    public String toString() {
        return "AppConsentPermissionBean{" +
                '}';
    }
}
