// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through Gson calls.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Does the plain Gson call it wraps.
 */
public final class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(Gson gson, Reader json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static String toJson(Gson gson, Object src, Type type) {
        return gson.toJson(src, type);
    }
}
