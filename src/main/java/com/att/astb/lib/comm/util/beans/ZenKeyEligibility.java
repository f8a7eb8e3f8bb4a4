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

    public String getValue() {
        return this.value;
    }

    /**
     * Looks up by constant name through valueOf. An unknown name throws IllegalArgumentException
     * and null throws NullPointerException.
     */
    public static ZenKeyEligibility fromValue(String v) {
        return valueOf(v);
    }
}
