package com.callevo.copilotcommercial.prefs;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * HashMap implementation that stores its keys and values as strings. The toPairString
 * and putAllFromString methods are for converting key/value pairs to or from this string format:
 * key1=value1;key2=value2;key3=value3 ...
 */
public class KeyValueMap extends HashMap<String, String> {

	private final StringBuilder buffer = new StringBuilder();
	private final String stateKey;

	/**
	 * @param name Unique state key associated with this map.
	 */
	public KeyValueMap(final String name) {
		// The name must not be null. For example, "guide" gives the key "GUIDE_STATE".
		this.stateKey = name.toUpperCase() + "_STATE";
	}

	/**
	 * Puts all pairs of key/values to this map.
	 * Directly used, this method supports pairs formatted like: key1=value1;key2=value2;key3=value3
	 *
	 * @param pairString Saved key/value pair string
	 */
	public void putAllFromString(final String pairString) {
		if (!TextUtils.isEmpty(pairString)) {
			final String[] pairs = pairString.split(";");
			for (String pair : pairs) {
				if (TextUtils.isEmpty(pair)) continue;
				// Only pairs with exactly one "=" and a non-empty value are kept. "a=b=c" splits
				// into three parts and "a=" into one, so both are dropped. "=b" is kept with an
				// empty key. A later pair overwrites an earlier one with the same key.
				final String[] keyValue = pair.split("=");
				if (keyValue.length == 2)
					this.put(keyValue[0], keyValue[1]);
			}
		}
	}

	/**
	 * @return A String that represents all key/value pairs in this map. For example: "key0=value0;key1=value1;key2=value2".
	 */
	public String toPairString() {
		// The builder is reused across calls, so it is cleared first. An empty map yields "".
		this.buffer.setLength(0);
		final int size = this.size();
		int index = 0;
		for (Map.Entry<String, String> pair : this.entrySet()) {
			final String key = pair.getKey();
			final String value = pair.getValue();
			// The pre-increment puts ";" between entries only, never after the last. Entry order
			// follows HashMap iteration, not insertion order.
			this.buffer.append(key).append("=").append(value).append(++index < size ? ";" : "");
		}
		return this.buffer.toString();
	}

	/**
	 * @return Unique String key that represents this particular map state.
	 */
	public String getStateKey() {
		return stateKey;
	}
}
