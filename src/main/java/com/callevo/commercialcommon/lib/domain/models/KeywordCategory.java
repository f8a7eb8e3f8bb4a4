/*
 * Pairs an int category id, such as the CAT_ constants 0 to 5, with a result count. Neither field
 * has a setter.
 */
package com.callevo.commercialcommon.lib.domain.models;

public class KeywordCategory {
    public static final int CAT_NO_RESULT = 0;
    public static final int CAT_TV = 1;
    public static final int CAT_MOVIES = 2;
    public static final int CAT_ADULT = 3;
    public static final int CAT_SPORTS = 4;
    public static final int CAT_ALL = 5;
    private int id;
    private int counts;

    public KeywordCategory(int id, int counts) {
        this.id = id;
        this.counts = counts;
    }

    /**
     * Stores -1 as counts, so getCounts returns -1 for objects built this way.
     */
    public KeywordCategory(int id) {
        this(id, -1);
    }

    public int getCounts() {
        return counts;
    }

    public int getId() {
        return id;
    }
}
