/*
 * Holds a slot's id, name, type and time as strings, all empty after construction or reset.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Identifiers and timing values of a scheduled slot
 */
public class ScheduleSlot {
    private String slotId;
    private String slotName;
    private String slotType;
    private String slotTime;

    public ScheduleSlot() {
        reset();
    }

    public void reset() {
        slotTime = "";
        slotType = "";
        slotName = "";
        slotId = "";
    }
}
