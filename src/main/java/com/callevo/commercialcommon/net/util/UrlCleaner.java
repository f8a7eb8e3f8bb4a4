package com.callevo.commercialcommon.net.util;

/**
 * Collapses escaped double slashes ('\/\/') of a url into a single '/',
 * except where they follow the protocol.
 */
public abstract class UrlCleaner {
	/**
	 * A null url throws NullPointerException; every match becomes one '/'.
	 */
	public static String fixDoubleSlashes(String url) {
		/* The lookbehind skips the occurrence following the protocol */
		return url.replaceAll("(?<!" + "http:" + "|" + "https:" + ")\\\\/\\\\/", "/");
	}
}
