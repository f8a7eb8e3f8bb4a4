/*
 * Receives either the parsed response or the exception for a submitted request.
 */
package com.callevo.commercialcommon.httpclients.clients;

public interface ResponseCallback {
    void onResponse(ClientResponse response);
    void onError(Exception exception);
}
