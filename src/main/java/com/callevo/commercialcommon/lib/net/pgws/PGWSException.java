package com.callevo.commercialcommon.lib.net.pgws;

/**
 * PG WS Exception
 * 
 * Exception thrown by the PG Web Service components.
 * 
 */
public class PGWSException extends Exception {

    /**
     * Kept fixed so serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 6147372341743541713L;

    /**
     * Instantiates a new PGWS exception.
     * 
     * @param message the message
     * @param cause the cause
     */
    public PGWSException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new PGWS exception.
     * 
     * @param message the message
     */
    public PGWSException(final String message) {
        super(message);
    }

}
