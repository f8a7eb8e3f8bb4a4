/*
 * Holds a user id and a last name for a one-time-password request in final fields set once by the
 * constructor, which accepts any value, including null.
 */
package com.att.halox.common.beans;

/**
 * Request bean for sending a one-time password to a user.
 */
public class SendOTPBean extends BaseRequest {
    private final String userid;
    private final String lastName;

    public SendOTPBean(String userid, String lastName) {
        this.userid = userid;
        this.lastName = lastName;
    }

    public String getUserid() {
        return userid;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Prints both fields, the last name included.
     */
    @Override
    public String toString() {
        return "SendOTPBean{" +
                "userid=" + userid +
                ", lastName=" + lastName +
                '}';
    }
}
