/*
 * Debug helper that walks an Intent's extras and builds one line per key with the source label,
 * the key, the value's text and the value's class, or a note when the value is null. A missing
 * intent or a missing bundle gets its own message. When no tag is given, one is composed from the
 * class constant, the source and the intent.
 */
package com.callevo.commercialcommon.lib.util;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

public abstract class IntentDebugUtil {

	public static final String tag = "e";

	// Builds debug descriptions of the intent's extras; the results are not output anywhere.
	public static void printIntentBundle(final Intent intent,
			final String source, String tag) {
		if (TextUtils.isEmpty(tag)) {
			tag = IntentDebugUtil.tag + ":" + source + ":" + intent;
			new StringBuilder().append("printIntentBundle tag is empty and will use : ").append(tag);
		}
		if (intent != null) {
			BaseBundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					if (value != null) {
						String.format("%s : %s %s (%s)", source, key, value.toString(), value.getClass().getName());
						continue;
					}
					String.format("%s : %s %s", source, key, " has null value");
				}
			} else {
				new StringBuilder().append(source).append(" intent's bundle is null.");
			}
		} else {
			new StringBuilder().append(source).append(" intent is null.");
		}
	}

}
