package com.att.halox.common.beans;

/**
 * Answer of the SNAP service: its status, the nonce it echoes and the SNAP token.
 */
public class SnapApiResponseBean {
    private final String status;
    private final String nonce;
    private final String token;

    public SnapApiResponseBean(String status, String nonce, String token) {
        this.status = status;
        this.nonce = nonce;
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public String getNonce() {
        return nonce;
    }

    public String getToken() {
        return token;
    }
}
