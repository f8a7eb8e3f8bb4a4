/*
 * Checked exception for authentication failures, carrying a message and optionally the underlying
 * cause.
 */
package com.callevo.commercialcommon.lib.net.auth;

public class AuthException extends Exception {
	public AuthException(String mesg) {
		super(mesg);
	}
	
	public AuthException(String mesg, Throwable cause) {
		super(mesg, cause);
	}
}
