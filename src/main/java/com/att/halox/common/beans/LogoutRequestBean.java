package com.att.halox.common.beans;

/**
 * Revokes one token: the token itself, the client it was issued to, what kind of token it is
 * (access_token or refresh_token) and the client secret.
 */
public class LogoutRequestBean extends BaseRequest {
    private final String access_token;
    private final String client_id;
    private final String token_type_hint;
    private final String client_secret;

    public LogoutRequestBean(String access_token, String client_id, String token_type_hint, String client_secret) {
        this.access_token = access_token;
        this.client_id = client_id;
        this.token_type_hint = token_type_hint;
        this.client_secret = client_secret;
    }

    public String getAccess_token() {
        return access_token;
    }

    @Override
    public String getClient_id() {
        return client_id;
    }

    public String getToken_type_hint() {
        return token_type_hint;
    }

    public String getClient_secret() {
        return client_secret;
    }

    /**
     * The token and secret are not shown.
     */
    @Override
    public String toString() {
        return "LogoutRequestBean{" +
                "client_id=" + client_id +
                ", token_type_hint=" + token_type_hint +
                '}';
    }
}
