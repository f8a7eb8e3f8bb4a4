/*
 * Request for a certificate token exchange whose own fields are fixed at construction. The
 * redirect URI goes to BaseRequest through its setter, and all other inherited fields stay null.
 */
package com.att.halox.common.beans;

import com.att.halox.common.X509CertUtils.WebServiceTask;

/**
 * Request bean for a token with a client certificate, in exchange for a code or a refresh token.
 */
public class CertOAuthInfoBean extends BaseRequest {
    private final String alias;
    private final String postData;
    private final WebServiceTask.AUTH_TYPE auth_type;
    private final String userAgentValue;

    public CertOAuthInfoBean(String alias, String postData, WebServiceTask.AUTH_TYPE auth_type, String userAgentValue, String redirect_uri) {
        this.alias = alias;
        this.postData = postData;
        this.auth_type = auth_type;
        this.userAgentValue = userAgentValue;
        // Routed through the base setter because this class has no redirect field of its own.
        setRedirect_uri(redirect_uri);
    }

    public String getAlias() {
        return alias;
    }

    public String getPostData() {
        return postData;
    }

    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    @Override
    public String toString() {
        // Prints only alias, auth_type and userAgentValue; postData is left out.
        return "CertOAuthInfoBean{" +
                "alias=" + alias +
                ", auth_type=" + auth_type +
                ", userAgentValue=" + userAgentValue +
                '}';
    }
}
