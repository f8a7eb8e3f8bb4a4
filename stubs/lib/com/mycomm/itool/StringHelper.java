// Stand-in for the itool library (com.mycomm.itool, not served here): string checks.
package com.mycomm.itool;

/**
 * String checks.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Whether the text is null or empty.
     */
    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
