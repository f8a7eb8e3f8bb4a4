/*
 * Tracks the device's active network through ConnectivityManager and reacts when the broadcast
 * receiver reports a change. Each notification either marks stored receivers unavailable and asks
 * a service to stop all work, or asks it to resync receivers, and then calls each registered
 * StateListener. Listeners are held through weak references, so registration alone does not keep
 * them alive, and cleared references are pruned whenever the list is walked. The class is a lazily
 * built singleton bound to the application context.
 */
package com.callevo.copilotcommercial.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.NavigatorContentManager;
import com.callevo.copilotcommercial.content.data.CopilotContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class NetworkStateMonitor {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed monitor
	 * to other threads.
	 */
	private static volatile NetworkStateMonitor instance;
	private final String tag = "NetworkStateMonitor";
	private final Context context;
	private final ConnectivityManager connectivityManager;
	private final List<WeakReference<StateListener>> listeners = new ArrayList<WeakReference<StateListener>>();

	private NetworkStateMonitor() {
		this.context = DirectvApplication.getInstance2();
		this.connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkStateMonitor getInstance() {
		if (instance == null)
			synchronized (NetworkStateMonitor.class) {
				if (instance == null)
					instance = new NetworkStateMonitor();
			}
		return instance;
	}

	public String getActiveTypeName() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Returns an empty string when there is no active network.
		return info != null ? info.getTypeName() : "";
	}

	protected void notifyListeners() {
		if (!isConnected()) {
			ContentValues values = new ContentValues();
			values.put("available", false);
			values.put("proximate", false);
			// Sets available and proximate to false and passes no selection, so the update is not
			// limited to particular rows; the stop-all service request follows.
			context.getContentResolver().update(CopilotContract.ReceiverContract.URI, values,
					null, null);
			Intent stop = NavigatorContentManager
					.newActionIntent("com.callevo.navigator.content.ACTION_STOP_ALL");
			context.startService(stop);
		} else {
			Intent sync = NavigatorContentManager
					.newActionIntent("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS");
			context.startService(sync);
		}
		// Walks backward so that removing a cleared reference by index does not shift entries
		// still to be visited.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			WeakReference<StateListener> ref = listeners.get(i);
			StateListener l = ref.get();
			if (l != null)
				l.onNetworkStateChanged(this);
			else
				listeners.remove(i);
		}
	}

	public boolean isAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}

	public boolean isConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null ? info.isConnected() : false;
	}

	public boolean isWifi() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void addListener(StateListener listener) {
		// reuse the first cleared slot, drop any further cleared ones
		boolean added = false;
		// Scanning from the end means the highest-index cleared slot is reused. For [A, cleared,
		// B, cleared] the last slot takes the new listener and index 1 is removed, leaving [A, B,
		// new]. Adding the same listener twice stores two references, and it is then notified
		// twice.
		for (int i = listeners.size() - 1; i >= 0; --i) {
			WeakReference<StateListener> ref = listeners.get(i);
			StateListener l = ref.get();
			if (l == null) {
				if (added) {
					listeners.remove(i);
				} else {
					listeners.set(i, new WeakReference<StateListener>(listener));
					added = true;
				}
			}
		}
		if (!added)
			listeners.add(new WeakReference<StateListener>(listener));
	}

	public void removeListener(StateListener listener) {
		for (int i = listeners.size() - 1; i >= 0; --i) {
			WeakReference<StateListener> ref = listeners.get(i);
			StateListener l = ref.get();
			// Matches by identity, and also drops any cleared references it passes.
			if (l == null || l == listener)
				listeners.remove(i);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("Network state: ");
		builder.append("available:").append(isAvailable());
		builder.append(';');
		builder.append("connected:").append(isConnected());
		builder.append(';');
		builder.append("isWifi:").append(isWifi());
		builder.append(';');
		builder.append("type:").append(getActiveTypeName());
		return builder.toString();
	}

	public interface StateListener {
		void onNetworkStateChanged(NetworkStateMonitor monitor);
	}
}
