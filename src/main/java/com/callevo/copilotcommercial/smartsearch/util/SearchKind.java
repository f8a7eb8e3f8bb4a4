/*
 * Kinds of search behind a result list; SearchSectionBuilder checks the two hot-search kinds when
 * it labels undated results.
 */
package com.callevo.copilotcommercial.smartsearch.util;

public enum SearchKind {
	HOT_SEARCH_TMS_ID,
	HOT_SEARCH_TEXT,
	SUGGESTED_SEARCH_SHOW_MOVIE,
	SUGGESTED_SEARCH_PERSON,
	SUGGESTED_SEARCH_CATEGORY,
	SUGGESTED_SEARCH_CHANNEL_CATEGORY,
	SUGGESTED_SEARCH_KEYWORD,
	SUGGESTED_SEARCH_CHANNEL,
	SUGGESTED_SEARCH_SHOW
	
}
