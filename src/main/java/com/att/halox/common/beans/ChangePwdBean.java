/*
 * Immutable holder for a password change request. It fills none of the BaseRequest fields, so
 * BuildUrlByHost called on it returns the host unchanged.
 */
package com.att.halox.common.beans;

/**
 * Request bean for a password change (FirstNet).
 */
public class ChangePwdBean extends BaseRequest {
    private final String accessToken;
    private final String userGuid;
    private final String userGroup;
    private final String oldPassword;
    private final String newPassword;

    public ChangePwdBean(String accessToken, String userGuid, String userGroup, String oldPassword, String newPassword) {
        this.accessToken = accessToken;
        this.userGuid = userGuid;
        this.userGroup = userGroup;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    @Override
    public String toString() {
        // Prints only userGuid and userGroup; the access token and both passwords are left out.
        return "ChangePwdBean{" +
                "userGuid=" + userGuid +
                ", userGroup=" + userGroup +
                '}';
    }
}
