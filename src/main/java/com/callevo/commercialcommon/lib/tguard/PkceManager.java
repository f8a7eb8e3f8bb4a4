/*
 * Wraps a PKCE utility to supply both halves of an authorization-code login.
 * createWebViewParameters gives the client id, code challenge, challenge method, redirect URL and
 * device profile for the login page. createAuthCodeParameters pairs the returned code with the
 * verifier, redirect URL and device identifier for the token exchange.
 */
package com.callevo.commercialcommon.lib.tguard;

import com.callevo.commercialcommon.lib.util.ciam.PKCEUtil;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMAuthCodeParameters;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMWebViewParameters;

public class PkceManager {

    private static PkceManager instance;
    private PKCEUtil pkceUtil;
    private String clientId;

    private PkceManager(String clientId, String key, String salt) {
        this.pkceUtil = PKCEUtil.getPkceUtilInstance(key, salt);
        this.clientId = clientId;
    }

    /**
     * The arguments matter only on the first call, because later calls return the existing
     * instance even when they pass a different client id, key or salt.
     */
    public static PkceManager getInstance(String clientId, String key, String salt) {
        if (instance == null) {
            instance = new PkceManager(clientId, key, salt);
        }
        return instance;
    }

    public CIAMAuthCodeParameters createAuthCodeParameters(String authCode) {
        // Stores the code in the shared utility before the verifier and the other values are read
        // from it.
        pkceUtil.setAuthCode(authCode);
        String codeVerifier = pkceUtil.getCodeVerifier();
        String redirectUrl = pkceUtil.getRedirectUrl();
        String deviceIdentifier = pkceUtil.getDeviceIdentifier();
        return new CIAMAuthCodeParameters(codeVerifier, authCode, redirectUrl, deviceIdentifier);
    }

    public CIAMWebViewParameters createWebViewParameters() {
        // The challenge and method sent here must match the verifier that is later returned by
        // createAuthCodeParameters, which is why both come from the same utility instance.
        String codeChallenge = pkceUtil.getCodeChallenge();
        String challengeMethod = pkceUtil.getChallengeMethod();
        String redirectUrl = pkceUtil.getRedirectUrl();
        String deviceProfile = pkceUtil.generateDeviceProfile();
        return new CIAMWebViewParameters(clientId, codeChallenge, challengeMethod, redirectUrl, deviceProfile);
    }
}
