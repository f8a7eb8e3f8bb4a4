package com.att.halox.common.conf;

/**
 * OAuth scopes; the value is the word sent in scope.
 */
public enum ScopeItem {
    ScopeItem_openid("openid"),
    ScopeItem_profile("profile"),
    ScopeItem_email("email"),
    ScopeItem_address("address");

    private final String value;

    private ScopeItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
