/*
 * Immutable key-value pair set once through the public constructor; the private no-argument one
 * blocks creating an empty instance.
 */
package com.att.halox.common.beans;

public class ConsentCheckResponse {
    private String key;
    private String Value;

    public ConsentCheckResponse(String key, String value) {
        this.key = key;
        Value = value;
    }

    private ConsentCheckResponse(){}

    public String getKey() {
        return key;
    }

    public String getValue() {
        return Value;
    }
}
