/*
 * Appends name-value pairs to a URL as a query string, optionally form-encoding each name and
 * value as UTF-8.
 */
package com.callevo.commercialcommon.lib.net;

import java.net.URLEncoder;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;

public abstract class UrlParams {

	public static String buildEncodedUrl(String baseUrl, List<? extends NameValuePair> params) {
		return appendParams(new StringBuilder(baseUrl), params, true);
	}

	/**
	 * Appends to the caller's builder and returns its text, so the builder itself is changed too.
	 */
	public static String buildUrl(StringBuilder urlBuilder, List<? extends NameValuePair> params) {
		return appendParams(urlBuilder, params, true);
	}

	@SneakyThrows
	public static String appendParams(StringBuilder urlBuilder, List<? extends NameValuePair> params, boolean isEncoded) {
		// A null builder, null list or empty list throws IllegalStateException, which the callers
		// in AswsService catch and wrap.
		if (urlBuilder == null || params == null || params.isEmpty()) {
			throw new IllegalStateException("Invalid parameters.");
		}
		boolean firstParam = true;
		for (NameValuePair param : params) {
			// Null entries are skipped without using up the '?', so [a=1, null, b=x y] encoded
			// gives ?a=1&b=x+y.
			if (param == null) {
				continue;
			}
			urlBuilder.append(firstParam ? '?' : '&');
			String name = param.getName();
			String value = param.getValue();
			if (isEncoded) {
				name = URLEncoder.encode(name, "UTF-8");
			}
			urlBuilder.append(name);
			urlBuilder.append('=');
			if (isEncoded) {
				value = URLEncoder.encode(param.getValue(), "UTF-8");
			}
			urlBuilder.append(value);
			firstParam = false;
		}
		return urlBuilder.toString();
	}
}
