/*
 * Holds the three values of a new-password request as final fields set once by the constructor.
 * The constructor checks none of them, so null or empty values pass through unchanged.
 */
package com.att.halox.common.beans;

/**
 * Request bean for setting a new password with the token of a forgotten-password mail.
 */
public class ForgotPasswordBean extends BaseRequest {
    private final String userid;
    private final String token;
    private final String password;

    public ForgotPasswordBean(String userid, String token, String password) {
        this.userid = userid;
        this.token = token;
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Prints only userid, so the token and the password stay out of the text.
     */
    @Override
    public String toString() {
        return "ForgotPasswordBean{" +
                "userid=" + userid +
                '}';
    }
}
