/*
 * The two consent outcomes reported through AuthCallback, and the strings given match the constant
 * names.
 */
package com.att.astb.lib.constants;

public enum ConsentAction {
    ACCEPT("ACCEPT"),
    DECLINE("DECLINE");

    private ConsentAction(String value) {
    }
}
