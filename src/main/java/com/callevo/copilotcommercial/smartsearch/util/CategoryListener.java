/*
 * Declares one callback that receives a search type string to show categories for.
 */
package com.callevo.copilotcommercial.smartsearch.util;

public interface CategoryListener {
	public void displayCategories(String searchType);
}
