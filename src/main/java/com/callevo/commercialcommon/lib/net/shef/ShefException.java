package com.callevo.commercialcommon.lib.net.shef;

/**
 * Exception to signal a problem with a request to a SHEF, such as network being down
 */
public class ShefException extends Exception {

    /**
     * The cause is kept so the underlying network or parsing failure stays in the stack trace.
     */
    public ShefException(String message, Throwable cause) {
        super(message, cause);
    }

}
