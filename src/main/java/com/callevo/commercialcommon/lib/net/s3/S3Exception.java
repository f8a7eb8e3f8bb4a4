/*
 * Checked exception carrying a message and the underlying failure cause.
 */
package com.callevo.commercialcommon.lib.net.s3;

@SuppressWarnings("serial")
public class S3Exception extends Exception {

	public S3Exception(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
