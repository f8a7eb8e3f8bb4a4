/*
 * Request for a certificate sign-in whose own fields are fixed at construction. Only the redirect
 * URI reaches BaseRequest; every other inherited field stays null unless a setter is called. Two
 * forms of the body are kept, one to send and one to log.
 */
package com.att.halox.common.beans;

import com.att.halox.common.X509CertUtils.WebServiceTask;

/**
 * Request bean for a certificate sign-in with an EAP token and password: the key alias, the query
 * (postUrl) and body to post, and how the answer comes back.
 */
public class CertEapPasswordAuthBean extends BaseRequest {
    private final String alias;
    private final String postUrl;
    private final String postData;
    /**
     * Kept apart from postData for logging: toString prints this value and never postData.
     */
    private final String postDataToPrint;
    private final WebServiceTask.AUTH_TYPE auth_type;
    private final String userAgentValue;

    public CertEapPasswordAuthBean(String alias, String postUrl, String postData, String postDataToPrint, WebServiceTask.AUTH_TYPE auth_type, String userAgentValue, String redirect_uri) {
        this.alias = alias;
        this.postUrl = postUrl;
        this.postData = postData;
        this.postDataToPrint = postDataToPrint;
        this.auth_type = auth_type;
        this.userAgentValue = userAgentValue;
        // Set through the base setter so that getRedirect_uri and BuildUrlByHost see it.
        setRedirect_uri(redirect_uri);
    }

    public String getAlias() {
        return alias;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getPostData() {
        return postData;
    }

    public String getPostDataToPrint() {
        return postDataToPrint;
    }

    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    @Override
    public String toString() {
        // postData is left out; only the copy meant for printing appears.
        return "CertEapPasswordAuthBean{" +
                "alias=" + alias +
                ", postUrl=" + postUrl +
                ", postDataToPrint=" + postDataToPrint +
                ", auth_type=" + auth_type +
                ", userAgentValue=" + userAgentValue +
                '}';
    }
}
