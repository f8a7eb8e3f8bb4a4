/*
 * Reads session and access details from the response headers kept by HeadersAwareResponse, with
 * each getter tolerating a null header map.
 */
package com.callevo.commercialcommon.lib.net.manifest.domain;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

public class ManifestResponse extends HeadersAwareResponse {

    public String getSessionId() {
        if (getHeaders() != null) {
            return getHeaders().get("x-tf-sid");
        } else {
            return null;
        }
    }

    /**
     * Missing headers or a missing x-tf-status give 999; a present value is parsed as a decimal
     * int, so "200" gives 200 and non-numeric text throws NumberFormatException.
     */
    public int getTfStatus() {
        if (getHeaders() != null && getHeaders().get("x-tf-status") != null) {
            return Integer.parseInt(getHeaders().get("x-tf-status"));
        } else {
            return 999;
        }
    }

    /**
     * True only for the exact, case-sensitive value "yes"; any other value or no header gives
     * false.
     */
    public boolean isTfAccess() {
        String tfAccess = null;
        if (getHeaders() != null) {
            tfAccess = getHeaders().get("X-tf-access");
        }

        if (tfAccess != null && tfAccess.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any present value other than exactly "no" counts as eligible, so "maybe" gives true, while a
     * missing header gives false.
     */
    public boolean isTfEligibility() {
        String tfEligiblity = null;
        if (getHeaders() != null) {
            tfEligiblity = getHeaders().get("x-tf-eligibility");
        }

        if (tfEligiblity != null) {
            if (tfEligiblity.equals("no")) {
                return false;
            }

            return true;
        }
        return false;
    }

}
