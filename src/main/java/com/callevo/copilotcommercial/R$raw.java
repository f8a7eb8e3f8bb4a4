/*
 * Holds fixed integer resource ids for the app's raw resources, one constant per resource name;
 * the private constructor stops instances from being made.
 */
package com.callevo.copilotcommercial;

public final class R$raw {
    public static final int config = 2131820544;
    public static final int facebook_like = 2131820545;
    public static final int firebase_common_keep = 2131820546;
    public static final int libvgc = 2131820547;
    public static final int versioninfo = 2131820548;
    public static final int vgdrm = 2131820549;

    private R$raw() {
    }
}
