package com.att.halox.plugin.rm.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON value of an EAP-AKA answer: a JsonArray, a JsonObject or a plain value.
 */
public class JsonValue {

    final Object value;

    JsonValue(Object value) {
        this.value = value;
    }

    /**
     * Reads the text; text that is not JSON becomes a plain text value.
     */
    public static JsonValue parse(String text) {
        try {
            return wrap(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            return new JsonValue(text);
        }
    }

    static JsonValue wrap(Object value) {
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        return new JsonValue(value);
    }

    public String toJsonString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
