/*
 * Sends an ApiRequest; the parser turns the body into an object, and the listener gets the result
 * or the error.
 */
package com.callevo.commercialcommon.httpclients.clients;

import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.httpclients.requests.ApiRequest;

public interface RequestSubmitter {
    void submit(ApiRequest request, ResponseParser parser, ResponseCallback listener);
}
