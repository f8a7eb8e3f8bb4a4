/*
 * Orders search results by channel number as text after left-padding it to four characters, so
 * text order matches numeric order for numbers of up to four digits; equal numbers go to
 * ResultTieBreaker.breakTie, and null numbers sort first.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;

/**
 * Compares two search-results based on the Channel-Number.
 */
public class ChannelComparator implements Comparator {

    // Left-pads channel numbers shorter than four characters with zeros.
    private String padChannel(String channelNo) {
        // Example: "7" becomes "0007" and "42" becomes "0042", so "0007" sorts first; an empty
        // string, or one of four or more characters, is returned unchanged.
        String paddedLabel = "";
        int channelLen = channelNo.length();
        switch (channelLen) {
            case 1:
                paddedLabel = "000";
                break;
            case 2:
                paddedLabel = "00";
                break;
            case 3:
                paddedLabel = "0";
                break;
            default:
                break;
        }
        paddedLabel += channelNo;
        return paddedLabel;
    }

    public int compareChannels(SmartSearchResultData item1, SmartSearchResultData item2) {
        String o1 = item1.getChannelNumber();
        String o2 = item2.getChannelNumber();

        try {
            o1 = padChannel(o1);
            o2 = padChannel(o2);

            int result = o1.compareTo(o2);
            if (result == 0) {
                return ResultTieBreaker.breakTie(item1, item2);
            }

            return result;
        } catch (Exception ex) {
            // A null channel number makes padChannel throw, and this branch then puts nulls before
            // non-null numbers; any other exception falls through to return 0.
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareChannels((SmartSearchResultData) o, (SmartSearchResultData) o1);
    }
}
