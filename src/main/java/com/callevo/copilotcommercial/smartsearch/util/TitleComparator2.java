/*
 * Orders smart-search results by title, ignoring case. Exactly equal titles go to
 * TitleComparator.compareTitles, and any exception, such as one from a null title, makes the pair
 * equal.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;

public class TitleComparator2 implements Comparator{
	TitleComparator tieBreaker = new TitleComparator();
	public int compareResults(SmartSearchResultData lhs,
								SmartSearchResultData rhs) {
		try {
			String titleL = lhs.getTitle();
			String titleR = rhs.getTitle();

			// Titles that differ only in case, such as "Up" and "UP", return 0 from
			// compareToIgnoreCase without ever reaching the tie breaker.
			if (titleL.equals(titleR)) {
				return tieBreaker.compareTitles(lhs, rhs);
			} else {
				return titleL.compareToIgnoreCase(titleR);
			}

		} catch (Exception e) {
			return 0;
		}
		
	}
	@Override
	public int compare(Object lhs, Object rhs) {
        return compareResults((SmartSearchResultData)lhs,(SmartSearchResultData)rhs);
	}

}
