// Stand-in for the itool library (com.mycomm.itool, not served here): string checks and decoding.
package com.mycomm.itool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * String checks and decoding.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether the text is null or empty.
     */
    public static boolean isEmpty(String text) {
        return a.f(text);
    }

    /**
     * Decodes URL-safe Base64 (padding optional, as in a JWT segment) into UTF-8 text.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static String decode(String text) throws UnsupportedEncodingException {
        return new String(Base64.decode(text, Base64.URL_SAFE), "UTF-8");
    }
}
