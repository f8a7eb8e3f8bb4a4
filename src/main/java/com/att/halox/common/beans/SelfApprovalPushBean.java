/*
 * Holds the three values of a self-approval push in final fields fixed by the constructor, which
 * does no checks.
 */
package com.att.halox.common.beans;

/**
 * Request bean for starting a self-approval push.
 */
public class SelfApprovalPushBean extends BaseRequest {
    private final String access_token;
    private final String mkapprvGuid;
    private final String userID;

    /**
     * Arguments come in the order access token, mkapprvGuid, userID. All three are Strings, so
     * swapped arguments still compile.
     */
    public SelfApprovalPushBean(String access_token, String mkapprvGuid, String userID) {
        this.access_token = access_token;
        this.mkapprvGuid = mkapprvGuid;
        this.userID = userID;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getMkapprvGuid() {
        return mkapprvGuid;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Prints mkapprvGuid and userID but not the access token.
     */
    @Override
    public String toString() {
        return "SelfApprovalPushBean{" +
                "mkapprvGuid=" + mkapprvGuid +
                ", userID=" + userID +
                '}';
    }
}
