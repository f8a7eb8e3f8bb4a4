/*
 * Authentication methods, each paired with a fixed string that getValue and toString both return.
 */
package com.att.astb.lib.constants;

public enum AuthenticationMethod {
    ID_PWD("USERID_PASSWORD"),
    EAP_AUTH("EAP_AUTH"),
    NATIVE_SSO("NATIVE_SSO"),
    ZENKEY("ZEN_KEY"),
    SNAP("SNAP");
    
    private final String mAuthMethod;

    private AuthenticationMethod(String authMethod) {
        this.mAuthMethod = authMethod;
    }

    public String getValue() {
        return this.mAuthMethod;
    }

    /**
     * For ID_PWD this prints "USERID_PASSWORD" and for ZENKEY "ZEN_KEY", so valueOf(x.toString())
     * throws for those two and works for the other three.
     */
    @Override
    public String toString() {
        return this.mAuthMethod;
    }
}
