// Stand-in for the itool library (com.mycomm.itool, not served here): string and query-string helpers.
package com.mycomm.itool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String helpers.
 */
public final class a {

    private a() {
    }

    /**
     * Whether the text is null or empty.
     */
    public static boolean f(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Reads the parameters of a query string, a URL with one ("...?a=1&amp;b=2") or a fragment
     * ("...#a=1"), URL-decoded; null when there are none.
     */
    public static Map<String, String> h(String query) {
        if (f(query)) {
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
            params.put(decode(key), decode(value));
        }
        return params.isEmpty() ? null : params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
