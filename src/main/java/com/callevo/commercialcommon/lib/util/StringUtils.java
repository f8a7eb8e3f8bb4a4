package com.callevo.commercialcommon.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNullOrEmpty(String value) {
		return isEmpty(value);
	}

	/**
	 * Hash of the text, as {@link HashUtils#hash(String)}.
	 */
	public static String hash(String text) {
		return HashUtils.hash(text);
	}

	/**
	 * Joins the array's items with "," (callers split on it), for example ["a","b"] gives "a,b".
	 */
	public static String toStringList(JSONArray array) throws JSONException {
		return join(array, ",");
	}

	/**
	 * Joins the array's items for display, for example ["Drama","Comedy"] gives "Drama, Comedy".
	 */
	public static String jsonArrayToString(JSONArray array) throws JSONException {
		return join(array, ", ");
	}

	private static String join(JSONArray array, String separator) throws JSONException {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(array.getString(i));
		}
		return builder.toString();
	}

	/**
	 * Reads the whole stream as UTF-8 text. The stream is left open.
	 */
	public static String streamToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}

	public static String readStream(InputStream inputStream) throws IOException {
		return streamToString(inputStream);
	}
}
