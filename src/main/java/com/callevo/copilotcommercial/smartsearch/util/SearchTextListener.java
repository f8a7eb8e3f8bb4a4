/*
 * Callback for search text: onTextEntry receives the entered text and onTextReset signals that the
 * text was cleared.
 */
package com.callevo.copilotcommercial.smartsearch.util;

public interface SearchTextListener {
	public void onTextEntry(String entry);
	public void onTextReset();
}
