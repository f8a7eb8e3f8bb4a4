/*
 * Grouping choices for SearchSectionBuilder; NONE matches no case there, so it produces no
 * headers.
 */
package com.callevo.copilotcommercial.smartsearch.util;

public enum SectionType {
	CHANNEL,TIME,WATCH_ON,NONE
}
