/*
 * Checked exception that update runs pass to fail() as the cause.
 */
package com.callevo.copilotcommercial.content;

public class UpdateException extends Exception {

	public UpdateException(String message) {
		super(message);
	}
}
