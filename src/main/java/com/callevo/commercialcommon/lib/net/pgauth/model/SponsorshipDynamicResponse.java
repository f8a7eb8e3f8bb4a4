/*
 * Holds a status and session id given at construction and reads status and access details from the
 * headers kept by HeadersAwareResponse.
 */
package com.callevo.commercialcommon.lib.net.pgauth.model;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

public final class SponsorshipDynamicResponse extends HeadersAwareResponse {
    public final String status;
    public final String sessionId;


    public SponsorshipDynamicResponse(String status, String sessionId) {
        this.status = status;
        this.sessionId = sessionId;
    }


    /**
     * Returns 999 when the header map or x-tf-status is missing; otherwise the value is parsed as
     * a decimal int, throwing NumberFormatException on non-numeric text.
     */
    public int getTfStatus() {
        if (getHeaders() != null && getHeaders().get("x-tf-status") != null) {
            return Integer.parseInt(getHeaders().get("x-tf-status"));
        } else {
            return 999;
        }
    }

    /**
     * True only when the header holds exactly "yes"; a null header map or missing header gives
     * false.
     */
    public boolean isTfAccess() {
        if (getHeaders() != null) {
            String tfAccess = getHeaders().get("X-tf-access");
            if (tfAccess != null && tfAccess.equals("yes")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Unlike the other header-aware responses, the session id here is the constructor value, not
     * the x-tf-sid header.
     */
    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }
}
