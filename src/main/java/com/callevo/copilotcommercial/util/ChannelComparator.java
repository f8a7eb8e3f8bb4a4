package com.callevo.copilotcommercial.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FieldSearchData;

import java.util.Comparator;

public class ChannelComparator implements Comparator {
    public int compareChannels(FieldSearchData first,
            FieldSearchData second) {
        // A null on either side returns -1, whatever the order of the arguments.
        if ((first == null) || (second == null)) {
            return -1;
        }
        try {
            // An entry without a channel number sorts before one that has a number.
            if (first.getMajorChannelNumber() == null) {
                return -1;
            }
            if (second.getMajorChannelNumber() == null) {
                return 1;
            }
            // Non-numeric channel numbers throw here and are caught below, giving 0.
            int firstNumber = Integer.valueOf(first.getMajorChannelNumber()).intValue();
            int secondNumber = Integer.valueOf(second.getMajorChannelNumber()).intValue();
            // Two negative numbers return -1 without being compared.
            if ((firstNumber < 0) && (secondNumber < 0)) {
                return -1;
            }
            if (firstNumber > secondNumber) {
                return 1;
            }
            if (firstNumber < secondNumber) {
                return -1;
            }
            // same channel number: HD variants sort first
            String firstName = first.getShortName();
            String secondName = second.getShortName();
            // A null short name throws and is caught, giving 0.
            boolean firstIsHd = firstName.contains("HD");
            boolean secondIsHd = secondName.contains("HD");
            if (firstIsHd && secondIsHd) {
                return 0;
            }
            if (firstIsHd) {
                return -1;
            }
            if (secondIsHd) {
                return 1;
            }
        } catch (Exception e) {
        }
        // Reached for the same number with neither side HD, and after any exception.
        return 0;
    }

    public int compare(Object o1, Object o2) {
        return compareChannels((FieldSearchData) o1, (FieldSearchData) o2);
    }
}
