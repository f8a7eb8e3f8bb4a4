package com.att.halox.common.conf;

/**
 * OAuth response types; the value is the word sent in response_type.
 */
public enum ResponseType {
    ResponseType_CODE("code"),
    ResponseType_ID_TOKEN("id_token"),
    ResponseType_TOKEN("token");

    private final String value;

    private ResponseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
