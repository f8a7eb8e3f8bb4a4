/*
 * Checked exception that keeps a failure message together with the exception that caused it.
 */
package com.callevo.commercialcommon.lib.net.gsws;

public class GswsException extends Exception {
    public GswsException(String message, Throwable cause) {
        super(message, cause);
    }
}
