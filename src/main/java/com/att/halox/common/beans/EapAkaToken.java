package com.att.halox.common.beans;

/**
 * The token the EAP-AKA service issued after the SIM answered its challenge.
 */
public class EapAkaToken {
    private final String aka_token;

    public EapAkaToken(String aka_token) {
        this.aka_token = aka_token;
    }

    public String getAka_token() {
        return aka_token;
    }
}
