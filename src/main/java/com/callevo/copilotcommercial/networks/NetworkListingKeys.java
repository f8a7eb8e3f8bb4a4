/*
 * Builds the preference key names for the network listing screen from a prefix supplied by
 * AppPreferences, and caches one instance through a weak reference. getInstance reuses the cached
 * object while it is still reachable and otherwise builds a new one from the given AppPreferences.
 * reset drops the cache so the next call rebuilds every key.
 */
package com.callevo.copilotcommercial.networks;

import android.content.SharedPreferences;

import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class NetworkListingKeys {

	private final String sortTypeKey;
	private final String displayTypeKey;
	private final String availableOnDeviceKey;
	private final String myChannelKey;
	private final String hdOnlyKey;
	private final String tvShowsCategoryKey;
	private final String fromPlaylistKey;
	private final SharedPreferences preferences;
	/**
	 * Weak, so the garbage collector may clear it; getInstance treats a cleared reference the same
	 * as no instance at all.
	 */
	private static WeakReference instance;

	private NetworkListingKeys(AppPreferences appPrefs) {
		// Each key below is this prefix plus a fixed suffix, e.g. the prefix followed by
		// "_SORT_TYPE".
		String prefix = appPrefs.userScopedKey("NETWORK_LISTINGS");
		displayTypeKey = prefix + "_DISPLAY_TYPE";
		sortTypeKey = prefix + "_SORT_TYPE";
		hdOnlyKey = prefix + "_HD_ONLY";
		tvShowsCategoryKey = prefix + "_TV_SHOWS_CATEGORY";
		availableOnDeviceKey = prefix +"_AVAILABLE_ON_DEVICE_KEY";
		myChannelKey = prefix +"_My_CHANNEL_KEY";
		fromPlaylistKey = prefix +"_FROM_PLAYLIST_KEY";
		preferences = appPrefs.getPreferences();
	}

	public static NetworkListingKeys getInstance(AppPreferences appPrefs) {
		NetworkListingKeys networkListingKeys = null;
		Reference nl = instance;
		if (nl != null) {
			networkListingKeys = (NetworkListingKeys) nl.get();
		}
		if (networkListingKeys == null) {
			// Reached on first use, after reset, or once the referent has been collected; only in
			// this case is the appPrefs argument read.
			networkListingKeys = new NetworkListingKeys(appPrefs);
			instance = new WeakReference(networkListingKeys);
		}
		return networkListingKeys;
	}

	public static void reset() {
		instance = null;
	}
}
