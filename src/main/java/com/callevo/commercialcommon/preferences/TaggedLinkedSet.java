/*
 * A LinkedHashSet, so insertion-ordered and duplicate-free, that also carries a name set once in
 * the constructor.
 */
package com.callevo.commercialcommon.preferences;

import java.util.LinkedHashSet;

public class TaggedLinkedSet extends LinkedHashSet {

    private final String name;

    private StringBuilder buffer = new StringBuilder();

    public TaggedLinkedSet(String name) {
        this.name = name;
    }

}
