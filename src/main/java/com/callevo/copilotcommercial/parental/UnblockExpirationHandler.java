/*
 * Ends the unblock period when the alarm set by ParentalControls fires, then notifies every
 * registered expiration listener in turn.
 */
package com.callevo.copilotcommercial.parental;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

/**
 * Broadcast receiver to handle when the unlock period has expired.
 */
public class UnblockExpirationHandler extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ParentalControls pc = ParentalControls.getInstance();

		// Cleared before the listeners run, so any listener that queries isUnblockActive sees
		// false.
		pc.unblockActive = false;

		Iterator iterator = pc.expirationListeners.iterator();
		while (iterator.hasNext()) {
			((UnblockExpirationListener) iterator.next()).onUnblockExpired();
		}
	}

}
