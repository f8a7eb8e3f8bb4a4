// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the authentication levels.
package com.xci.zenkey.sdk.param;

/**
 * Authentication level asked for in an authorization request.
 */
public enum ACR {
    AAL1
}
