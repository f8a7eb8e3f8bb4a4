/*
 * Request for a token refresh whose own fields are fixed at construction. The constructor stores
 * the refresh token, client credentials, PKCE verifier and bio information. It passes
 * code_challenge and its method to BaseRequest through the base setters, so BuildUrlByHost can
 * append them.
 */
package com.att.halox.common.beans;

/**
 * Request bean for a new token from a refresh token (grant_type=refresh_token).
 */
public class AccessTokenByRTBean extends BaseRequest {
    private final String refreshToken;
    private final String client_id;
    private final String client_secret;
    private final String code_verifier;
    private final String bioInfo;

    public AccessTokenByRTBean(String refreshToken, String client_id, String client_secret, String code_verifier, String bioInfo, String code_challenge, String code_challenge_method) {
        this.refreshToken = refreshToken;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.code_verifier = code_verifier;
        this.bioInfo = bioInfo;
        setCode_challenge(code_challenge);
        setCode_challenge_method(code_challenge_method);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * This override is needed because the inherited client_id field stays null: this constructor
     * never passes the client id to BaseRequest.
     */
    @Override
    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getCode_verifier() {
        return code_verifier;
    }

    public String getBioInfo() {
        return bioInfo;
    }

    @Override
    public String toString() {
        // Prints only client_id and bioInfo; the refresh token, the secret and the verifier are
        // left out.
        return "AccessTokenByRTBean{" +
                "client_id=" + client_id +
                ", bioInfo=" + bioInfo +
                '}';
    }
}
