/*
 * Orders search results by episode title ignoring case and hands equal titles to
 * ResultTieBreaker.breakTie; a null title throws inside the try, and the pair then compares as
 * equal.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;

/**
 * Compares two search-results by episode title, ignoring case.
 */
public class TitleComparator implements Comparator {
    public int compareTitles(SmartSearchResultData item1, SmartSearchResultData item2) {

        try {

            int result = item1.getEpisodeTitle().compareToIgnoreCase(item2.getEpisodeTitle());
            if (result == 0) {
                return ResultTieBreaker.breakTie(item1, item2);
            }
            return result;
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareTitles((SmartSearchResultData) o, (SmartSearchResultData) o1);
    }
}
