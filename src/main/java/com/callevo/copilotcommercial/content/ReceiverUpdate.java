/*
 * Receiver update; it adds nothing to the base state handling.
 */
package com.callevo.copilotcommercial.content;

public class ReceiverUpdate extends ContentUpdate {

	ReceiverUpdate(UpdateListener listener) {
		super(ContentUpdater.RECEIVER_UPDATE,listener);
	}

}
