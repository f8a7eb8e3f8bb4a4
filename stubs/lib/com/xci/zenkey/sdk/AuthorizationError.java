// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the authorization errors.
package com.xci.zenkey.sdk;

/**
 * Why an authorization failed.
 */
public enum AuthorizationError {
    INVALID_CONFIGURATION, INVALID_REQUEST, REQUEST_DENIED, REQUEST_TIMEOUT, SERVER_ERROR, NETWORK_FAILURE,
    DISCOVERY_STATE, UNKNOWN
}
