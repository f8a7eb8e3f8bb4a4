/*
 * Wraps the parsed object given to ResponseCallback.onResponse; only this package can create one.
 */
package com.callevo.commercialcommon.httpclients.clients;

public final class ClientResponse {
    private Object response;
    ClientResponse(Object response) {
        this.response = response;
    }
    public Object getValue() {
        return response;
    }
}
