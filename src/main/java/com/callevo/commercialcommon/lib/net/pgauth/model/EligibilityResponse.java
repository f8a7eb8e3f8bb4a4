/*
 * Carries an array of actions, each with named string responses, plus a next-interval number, and
 * reads session and access details from the headers kept by HeadersAwareResponse.
 */
package com.callevo.commercialcommon.lib.net.pgauth.model;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

/**
 * Represents a response for a series of action blocks
 */
public final class EligibilityResponse extends HeadersAwareResponse {
    /**
     * The array is stored by reference as passed, so the final field fixes which array is held but
     * not its elements.
     */
    public final Action[] actions;
    public final int nextInterval;


    public EligibilityResponse(Action[] actions, int nextInterval) {
        this.actions = actions;
        this.nextInterval = nextInterval;
    }

    public String getSessionId() {
        if (getHeaders() != null) {
            return getHeaders().get("x-tf-sid");
        } else {
            return null;
        }
    }

    /**
     * Returns 999 when the header map or x-tf-status is absent; otherwise the value is parsed as a
     * decimal int and non-numeric text throws NumberFormatException.
     */
    public int getTfStatus() {
        if (getHeaders() != null && getHeaders().get("x-tf-status") != null) {
            return Integer.parseInt(getHeaders().get("x-tf-status"));
        } else {
            return 999;
        }
    }

    /**
     * True only for the exact value "yes"; any other value or no header gives false.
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
     * Unlike ManifestResponse, a missing header map or header counts as eligible here: only an
     * exact "no" returns false.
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

        }
        return true;
    }


    /**
     * Names one action and holds its name/value responses; the nested classes fix their fields at
     * construction but keep whatever array or strings are passed, including null.
     */
    public static final class Action {
        public final String action;
        public final Response[] response;


        public Action(String action, Response[] responses) {
            this.action = action;
            this.response = responses;
        }


        public static final class Response {
            public final String name;
            public final String value;


            public Response(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }
    }
}
