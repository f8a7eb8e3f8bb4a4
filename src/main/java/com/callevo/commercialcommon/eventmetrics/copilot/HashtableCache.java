package com.callevo.commercialcommon.eventmetrics.copilot;

import java.util.Hashtable;

/**
 * Holds a Hashtable that starts empty
 */
public class HashtableCache {
    private Hashtable table = new Hashtable();
    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    HashtableCache() {
        table.clear();
    }
}
