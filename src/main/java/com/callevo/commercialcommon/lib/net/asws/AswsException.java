/*
 * Checked exception carrying a message and an optional cause for service-call failures.
 */
package com.callevo.commercialcommon.lib.net.asws;

public class AswsException extends Exception {

	public AswsException(final String detailMessage) {
		super(detailMessage);
	}

	public AswsException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}
}
