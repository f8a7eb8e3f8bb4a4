/*
 * Wraps an org.json array, giving its length and each element wrapped as JsonArray, JsonObject or
 * plain JsonValue.
 */
package com.att.halox.plugin.rm.json;

import org.json.JSONArray;

/**
 * A JSON array.
 */
public class JsonArray extends JsonValue {

    JsonArray(JSONArray array) {
        super(array);
    }

    public int size() {
        return ((JSONArray) value).length();
    }

    public JsonValue get(int index) {
        return wrap(((JSONArray) value).opt(index));
    }
}
