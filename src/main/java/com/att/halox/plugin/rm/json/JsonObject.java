package com.att.halox.plugin.rm.json;

import org.json.JSONObject;

/**
 * A JSON object.
 */
public class JsonObject extends JsonValue {

    JsonObject(JSONObject object) {
        super(object);
    }

    /**
     * The number under key, or null when there is none.
     */
    public Number getNum(String key) {
        Object member = ((JSONObject) value).opt(key);
        return member instanceof Number ? (Number) member : null;
    }

    /**
     * The text under key, or null when there is none.
     */
    public String getString(String key) {
        Object member = ((JSONObject) value).opt(key);
        return member == null || member == JSONObject.NULL ? null : member.toString();
    }
}
