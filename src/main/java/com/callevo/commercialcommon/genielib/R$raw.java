/*
 * Constant integer identifiers for three raw resources, in a class that cannot be instantiated.
 */
package com.callevo.commercialcommon.genielib;

public final class R$raw {
    public static final int config = 2131820544;
    public static final int versioninfo = 2131820548;
    public static final int vgdrm = 2131820549;
    private R$raw() {
    }
}
