package com.att.halox.common.beans;

/**
 * The product line an app belongs to; some requests are shaped differently for each.
 */
public enum ProjectId {
    MK_HALOC("HaloC"),
    MK_HALOFN("HaloFN");

    private final String value;

    private ProjectId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
