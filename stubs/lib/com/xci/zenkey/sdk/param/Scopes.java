// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the scopes.
package com.xci.zenkey.sdk.param;

/**
 * Scope asked for in an authorization request.
 */
public enum Scopes {
    OPEN_ID
}
