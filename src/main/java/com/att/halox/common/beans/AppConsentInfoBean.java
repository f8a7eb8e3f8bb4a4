package com.att.halox.common.beans;

/**
 * Request bean for a consent check: the access token and the authorize query (from redirect_uri on)
 * appended to the consent URL.
 */
public class AppConsentInfoBean extends BaseRequest {
    private final String access_token;
    private final String rediect_uri;

    public AppConsentInfoBean(String access_token, String rediect_uri) {
        this.access_token = access_token;
        this.rediect_uri = rediect_uri;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRediect_uri() {
        return rediect_uri;
    }

    @Override
    public String toString() {
        return "AppConsentInfoBean{" +
                "rediect_uri=" + rediect_uri +
                '}';
    }
}
