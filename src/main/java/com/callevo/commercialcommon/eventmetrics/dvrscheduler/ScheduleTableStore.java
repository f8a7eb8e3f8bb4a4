package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

import java.util.Hashtable;

/**
 * Holds a Hashtable that starts empty
 */
public class ScheduleTableStore {
    private Hashtable table = new Hashtable();
    /**
     * Unlike HashtableCache, this constructor is public, so any package can create an instance.
     */
    public ScheduleTableStore() {
        table.clear();
    }
}
