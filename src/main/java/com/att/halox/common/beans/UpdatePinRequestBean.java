/*
 * Holds the three values of a PIN update in final fields fixed by the constructor, which checks
 * none of them.
 */
package com.att.halox.common.beans;

/**
 * Request bean for setting a user's PIN.
 */
public class UpdatePinRequestBean extends BaseRequest {
    private final String access_token;
    private final String pin;
    private final String sub;

    public UpdatePinRequestBean(String access_token, String pin, String sub) {
        this.access_token = access_token;
        this.pin = pin;
        this.sub = sub;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getPin() {
        return pin;
    }

    public String getSub() {
        return sub;
    }

    /**
     * Prints only sub, so the access token and the PIN stay out of the text.
     */
    @Override
    public String toString() {
        return "UpdatePinRequestBean{" +
                "sub=" + sub +
                '}';
    }
}
