package com.callevo.copilotcommercial.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares with each added comparator in turn; the first one that does not find the two equal
 * decides. With no comparator, or when all find them equal, the result is 0.
 */
public class ComparatorChain implements Comparator {

    private final List<Comparator> comparators = new ArrayList<Comparator>();

    public void addComparator(Comparator comparator) {
        comparators.add(comparator);
    }

    @Override
    public int compare(Object o1, Object o2) {
        for (Comparator comparator : comparators) {
            int result = comparator.compare(o1, o2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
