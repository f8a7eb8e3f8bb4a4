package com.callevo.commercialcommon.lib.util;

public abstract class ParseUtil {

	/**
	 * The number in the text, or 0 for null or text that is not a whole number.
	 */
	public static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
