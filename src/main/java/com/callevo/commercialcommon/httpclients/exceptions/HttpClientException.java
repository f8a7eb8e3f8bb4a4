package com.callevo.commercialcommon.httpclients.exceptions;

/**
 * A custom exception for the HttpClient operations
 */
public class HttpClientException extends Exception {

    /**
     * Null unless a caller assigns it; neither constructor sets it.
     */
    public Integer errorCode;

    public HttpClientException(String message) {
        super(message);
    }

    public HttpClientException(Throwable cause) {super (cause);}
}
