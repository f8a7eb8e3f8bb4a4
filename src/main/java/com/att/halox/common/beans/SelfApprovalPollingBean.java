/*
 * Holds the access token and request id for one polling call in final fields set by the
 * constructor. SelfApprovalResponseBean carries a field with the same name, auth_req_id.
 */
package com.att.halox.common.beans;

/**
 * Request bean for polling a self-approval.
 */
public class SelfApprovalPollingBean extends BaseRequest {
    private final String access_token;
    private final String auth_req_id;

    public SelfApprovalPollingBean(String access_token, String auth_req_id) {
        this.access_token = access_token;
        this.auth_req_id = auth_req_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAuth_req_id() {
        return auth_req_id;
    }

    /**
     * Prints only auth_req_id, not the access token.
     */
    @Override
    public String toString() {
        return "SelfApprovalPollingBean{" +
                "auth_req_id=" + auth_req_id +
                '}';
    }
}
