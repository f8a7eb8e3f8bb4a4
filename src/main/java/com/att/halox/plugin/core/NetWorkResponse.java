package com.att.halox.plugin.core;

/**
 * Gets the answer of a request of the EAP-AKA exchange, or a text starting with
 * "aka_error_start:". After the first request, handler sends the second one with the SIM's
 * answer; it is null otherwise.
 */
interface NetWorkResponse {
    void onResponse(String response, ResponseHandlerListener handler);
}
