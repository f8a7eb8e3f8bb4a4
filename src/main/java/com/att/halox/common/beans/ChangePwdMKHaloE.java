/*
 * Immutable holder for a password change request keyed by uid. No BaseRequest field is set, so
 * every inherited getter returns null.
 */
package com.att.halox.common.beans;

/**
 * Request bean for a password change (Halo E).
 */
public class ChangePwdMKHaloE extends BaseRequest {
    private final String accessToken;
    private final String uid;
    private final String currentPassword;
    private final String newPassword;

    public ChangePwdMKHaloE(String accessToken, String uid, String currentPassword, String newPassword) {
        this.accessToken = accessToken;
        this.uid = uid;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    @Override
    public String toString() {
        // Prints only uid; the access token and both passwords are left out.
        return "ChangePwdMKHaloE{" +
                "uid=" + uid +
                '}';
    }
}
