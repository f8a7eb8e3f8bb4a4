/*
 * Maps each eligibility state to the lowercase string used on the wire, and maps such a string
 * back to its constant.
 */
package com.att.astb.lib.comm.util.beans;

public enum ZenKeyEligibility {
    ELIGIBLE("eligible"),
    ELIGIBLE_FOR_LINKING("eligible_for_linking"),
    NOT_ELIGIBLE("not_eligible"),
    ALREADY_ENABLED("already_enabled");
    
    private final String value;

    private ZenKeyEligibility(String v) {
        this.value = v;
    }

    /**
     * Inverse of fromValue: the four strings are distinct, so fromValue(x.getValue()) returns x
     * for every constant. Matching is case-sensitive, so "ELIGIBLE" throws.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Looks up by wire value, e.g. "eligible_for_linking". An unknown value or null throws
     * IllegalArgumentException.
     */
    public static ZenKeyEligibility fromValue(String v) {
        for (ZenKeyEligibility eligibility : values()) {
            if (eligibility.value.equals(v)) {
                return eligibility;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
