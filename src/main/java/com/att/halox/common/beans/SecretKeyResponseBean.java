/*
 * Both values are final and set once by a constructor that does no checks, so either one may be
 * null.
 */
package com.att.halox.common.beans;

/**
 * A secret key and where to fetch it.
 */
public class SecretKeyResponseBean {
    private final String secretKeyUrl;
    private final String secretKey;

    public SecretKeyResponseBean(String secretKeyUrl, String secretKey) {
        this.secretKeyUrl = secretKeyUrl;
        this.secretKey = secretKey;
    }

    public String getSecretKeyUrl() {
        return secretKeyUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Prints only secretKeyUrl, keeping secretKey out of the text.
     */
    @Override
    public String toString() {
        return "SecretKeyResponseBean{" +
                "secretKeyUrl=" + secretKeyUrl +
                '}';
    }
}
