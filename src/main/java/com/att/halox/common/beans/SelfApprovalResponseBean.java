/*
 * Holds the status and auth_req_id that a self-approval start answered with, as final fields fixed
 * by the constructor. Neither value is checked or parsed here.
 */
package com.att.halox.common.beans;

/**
 * Answer to starting a self-approval: its status and request id.
 */
public class SelfApprovalResponseBean {
    private final String status;
    private final String auth_req_id;

    public SelfApprovalResponseBean(String status, String auth_req_id) {
        this.status = status;
        this.auth_req_id = auth_req_id;
    }

    public String getStatus() {
        return status;
    }

    public String getAuth_req_id() {
        return auth_req_id;
    }

    /**
     * Prints both fields; a null value prints as the word null.
     */
    @Override
    public String toString() {
        return "SelfApprovalResponseBean{" +
                "status=" + status +
                ", auth_req_id=" + auth_req_id +
                '}';
    }
}
