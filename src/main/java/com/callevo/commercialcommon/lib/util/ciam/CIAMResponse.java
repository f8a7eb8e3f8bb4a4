/*
 * Single-method callback with no arguments and no return value.
 */
package com.callevo.commercialcommon.lib.util.ciam;

public interface CIAMResponse {
	void OnResponse();
}
