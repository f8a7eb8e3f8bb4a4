package com.att.halox.plugin.core;

/**
 * Base64 of the EAP-AKA messages, without line breaks.
 */
public class Base64 {

    public static byte[] decode(String value) {
        return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
