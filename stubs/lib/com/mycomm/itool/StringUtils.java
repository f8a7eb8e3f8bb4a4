// Stand-in for the itool library (com.mycomm.itool, not served here): string checks, decoding and
// query strings.
package com.mycomm.itool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String checks, decoding and query strings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether the text is null or empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Decodes URL-safe Base64 (padding optional, as in a JWT segment) into UTF-8 text.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static String decode(String text) throws UnsupportedEncodingException {
        return new String(Base64.decode(text, Base64.URL_SAFE), "UTF-8");
    }

    /**
     * Reads the parameters of a query string, a URL with one ("...?a=1&amp;b=2") or a fragment
     * ("...#a=1"), URL-decoded; null when there are none.
     */
    public static Map<String, String> parseQuery(String query) {
        if (isEmpty(query)) {
            return null;
        }
        int question = query.indexOf('?');
        int hash = query.indexOf('#');
        int start = question < 0 ? hash : hash < 0 ? question : Math.min(question, hash);
        String pairs = query.substring(start + 1).replace('#', '&');
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : pairs.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(urlDecode(key), urlDecode(value));
        }
        return params.isEmpty() ? null : params;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
