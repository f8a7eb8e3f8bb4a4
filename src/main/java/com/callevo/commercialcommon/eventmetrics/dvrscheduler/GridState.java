package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * Holds no data; the scheduler registry exposes one shared instance as gridState.
 */
public class GridState {
}
