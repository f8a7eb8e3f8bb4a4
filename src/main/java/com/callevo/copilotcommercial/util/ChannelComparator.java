/*
 * Raw Comparator that orders channel search entries numerically by major channel number, with HD
 * entries ahead of non-HD entries on the same number. Entries without a number sort first. Numbers
 * that fail to parse fall back to numeric-first, then text order. compare casts its arguments, so
 * other types throw ClassCastException.
 */
package com.callevo.copilotcommercial.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FieldSearchData;

import java.util.Comparator;

public class ChannelComparator implements Comparator {
    public int compareChannels(FieldSearchData first,
            FieldSearchData second) {
        // A null entry on either side returns -1, so both compare(a, null) and compare(null, a)
        // put the first argument first.
        if ((first == null) || (second == null)) {
            return -1;
        }
        try {
            if (first.getMajorChannelNumber() == null) {
                // Null numbers sort before all others and tie with each other.
                return (second.getMajorChannelNumber() == null) ? 0 : -1;
            }
            if (second.getMajorChannelNumber() == null) {
                return 1;
            }
            // Non-numeric channel numbers throw here and are caught below, sorting after numeric ones.
            int firstNumber = Integer.valueOf(first.getMajorChannelNumber()).intValue();
            int secondNumber = Integer.valueOf(second.getMajorChannelNumber()).intValue();
            // Two negative numbers are compared by value only.
            if ((firstNumber < 0) && (secondNumber < 0)) {
                return Integer.compare(firstNumber, secondNumber);
            }
            // Example: 5 vs 12 returns -1.
            if (firstNumber > secondNumber) {
                return 1;
            }
            if (firstNumber < secondNumber) {
                return -1;
            }
            // same channel number: HD variants sort first
            String firstName = first.getShortName();
            String secondName = second.getShortName();
            // A null short name is treated as not HD.
            boolean firstIsHd = (firstName != null) && firstName.contains("HD");
            boolean secondIsHd = (secondName != null) && secondName.contains("HD");
            // The contains check is case-sensitive, so "hd" does not count as HD.
            if (firstIsHd && secondIsHd) {
                return 0;
            }
            if (firstIsHd) {
                return -1;
            }
            if (secondIsHd) {
                return 1;
            }
        } catch (NumberFormatException e) {
            // Example: "7" vs "7A" returns -1 because only the first is numeric. Two non-numeric
            // values such as "A2" and "B1" compare as strings.
            boolean firstNumeric = isNumeric(first.getMajorChannelNumber());
            boolean secondNumeric = isNumeric(second.getMajorChannelNumber());
            if (firstNumeric != secondNumeric) {
                return firstNumeric ? -1 : 1;
            }
            return first.getMajorChannelNumber().compareTo(second.getMajorChannelNumber());
        }
        // Reached for the same number with neither side HD.
        return 0;
    }

    private static boolean isNumeric(String value) {
        try {
            Integer.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public int compare(Object o1, Object o2) {
        return compareChannels((FieldSearchData) o1, (FieldSearchData) o2);
    }
}
