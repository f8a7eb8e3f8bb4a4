/*
 * Wrapper holding a single Receivers object, read and replaced through its accessors.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

public class ReceiverResponse {

	private Receivers receivers;

	public Receivers getReceivers() {
		return receivers;
	}

	public void setReceivers(Receivers receivers) {
		this.receivers = receivers;
	}
}
