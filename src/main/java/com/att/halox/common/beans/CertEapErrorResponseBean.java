/*
 * Immutable pair set once in the constructor. The first argument is the description and the second
 * is the error code, so the compiler will not catch the two being swapped.
 */
package com.att.halox.common.beans;

/**
 * Error a certificate sign-in answered: {"error":..., "error_description":...}.
 */
public class CertEapErrorResponseBean {
    private final String error_description;
    private final String error;

    public CertEapErrorResponseBean(String error_description, String error) {
        this.error_description = error_description;
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "CertEapErrorResponseBean{" +
                "error_description=" + error_description +
                ", error=" + error +
                '}';
    }
}
