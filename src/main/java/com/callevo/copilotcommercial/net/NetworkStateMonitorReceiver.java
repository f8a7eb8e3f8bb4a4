/*
 * Forwards connectivity-change broadcasts to the NetworkStateMonitor. It skips the sticky
 * broadcast replayed on registration and failover changes, where another network takes over.
 */
package com.callevo.copilotcommercial.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkStateMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isInitialStickyBroadcast()) {
			if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER,
					false))
				NetworkStateMonitor.getInstance().notifyListeners();
		}
	}

}
