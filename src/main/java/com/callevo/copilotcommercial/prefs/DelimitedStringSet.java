package com.callevo.copilotcommercial.prefs;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Set implementation that stores its Strings using semicolons to delimit them.
 */
public class DelimitedStringSet extends LinkedHashSet<String> {

	@SuppressWarnings("unused")
	private final String tag;

	private StringBuilder buffer = new StringBuilder();

	/**
	 * @param tag A tag to identify this set.
	 */
	public DelimitedStringSet(final String tag) {
		this.tag = tag;
	}

	/**
	 * Adds unique delimited Strings from the argument to the set.
	 * These Strings are delimited by semicolons i.e. 1;2;3;4;5
	 *
	 * @param delimitedStrings Delimited String to add
	 */
	public void addDelimited(final String delimitedStrings) {
		if (delimitedStrings == null)
			return;
		// Empty tokens from ";;" or a leading ";" are skipped, and the set ignores repeats, so
		// "1;;2;1" adds "1" then "2", keeping first-seen order. A null argument adds nothing.
		for (String s : delimitedStrings.split(";"))
			if (!s.isEmpty())
				this.add(s);
	}

	/**
	 * Converts this LinkedHashSet into a single String with each item delimited by a semicolon.
	 * The returned String might look like "1;2;3;4;5".
	 *
	 * @return Delimited String
	 */
	public String toDelimitedString() {
		// The builder is reused across calls, so it is cleared first. An empty set yields "".
		this.buffer.setLength(0);
		Iterator<String> iterator = this.iterator();
		while (iterator.hasNext()) {
			String val = iterator.next();
			// A separator is written only when another item follows, so there is never a trailing
			// semicolon.
			this.buffer.append(val).append(iterator.hasNext() ? ";" : "");
		}
		return buffer.toString();
	}
}
