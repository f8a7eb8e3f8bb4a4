package com.callevo.copilotcommercial.util;

import java.util.Comparator;

import com.callevo.commercialcommon.lib.net.s3.domain.data.TeamSummary;

// compares items by their name, to be used for sorting
public class ItemNameComparator implements Comparator {
    public int compareByName(TeamSummary left, TeamSummary right) {
        return left.getName().compareTo(right.getName());
    }

    @Override
    public int compare(Object left, Object right) {
        // Elements that are not TeamSummary throw ClassCastException. Names compare
        // case-sensitively, so "Zebra" sorts before "apple".
        return compareByName((TeamSummary) left, (TeamSummary) right);
    }
}
