/*
 * Orders search results by season and then episode number, comparing zero-padded "SS/EE" strings
 * and handing exact ties to ResultTieBreaker.breakTie; compare is the raw Comparator entry point
 * and casts both arguments to SmartSearchResultData.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;

/**
 * Compares two search-results by season and episode number.
 */
public class AirDateComparator implements Comparator {
    public int compareAirDates(SmartSearchResultData item1, SmartSearchResultData item2) {

        try {

            int season1 = item1.getSeasonNumber();
            int season2 = item2.getSeasonNumber();
            int episode1 = item1.getEpisodeNumber();
            int episode2 = item2.getEpisodeNumber();

            // Padding to at least two digits lets one-digit numbers sort numerically as text:
            // season 2 episode 5 becomes "02/05", which sorts before season 10 episode 1, "10/01".
            String num1 = String.format("%02d", season1);
            String num2 = String.format("%02d", episode1);
            String num3 = String.format("%02d", season2);
            String num4 = String.format("%02d", episode2);

            int result = (num1 + "/" + num2).compareTo(num3 + "/" + num4);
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
        return compareAirDates((SmartSearchResultData) o, (SmartSearchResultData) o1);
    }
}
