/*
 * Request holder for a user ID, an access token and a device ID, all given to the constructor and
 * changeable through setters; it extends BaseRequest, whose fields this constructor leaves
 * untouched.
 */
package com.att.halox.common.beans;

public class SecretKeyBean extends BaseRequest {
    private String userID;

    private String access_token;
    private String device_id;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * The only constructor, so every instance starts with these three values as passed, nulls
     * included.
     */
    public SecretKeyBean(String userID, String access_token, String device_id) {
        this.userID = userID;
        this.access_token = access_token;
        this.device_id = device_id;
    }

    @Override
    public String toString() {
        return "SecretKeyBean{" +
                "userID=" + userID +
                ", access_token=" + access_token +
                ", device_id=" + device_id +
                "}";
    }
}
