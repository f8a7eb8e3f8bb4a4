/*
 * Wraps one failure message in a final field set by the constructor. toString prints it, and a
 * null message prints as null.
 */
package com.att.halox.common.beans;

/**
 * Why an identity check failed.
 */
public class VerifiIdentityError {
    private final String message;

    public VerifiIdentityError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "VerifiIdentityError{" +
                "message=" + message +
                '}';
    }
}
