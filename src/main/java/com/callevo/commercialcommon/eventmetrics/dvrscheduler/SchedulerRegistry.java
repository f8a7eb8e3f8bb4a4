/*
 * Declares one shared instance of each DVR scheduler state holder as an interface constant,
 * created in declaration order when the interface initializes. Each constructor applies its
 * holder's defaults, and the page code and route tables are filled then.
 */
package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

import com.callevo.commercialcommon.eventmetrics.MetricsSnapshot;

/**
 * Shared state holders for the DVR scheduler metrics
 */
public interface SchedulerRegistry {

    public static final PageCodeMap pageCodes = new PageCodeMap();
    public static final ScheduleState scheduleState = new ScheduleState();
    public static final RecordingState recordingState = new RecordingState();
    public static final GridState gridState = new GridState();
    public static final MetricsSnapshot metricsSnapshot = new MetricsSnapshot();
    public static final ChannelRegistry channelRegistry = new ChannelRegistry();
    public static final ScheduleDraft scheduleDraft = new ScheduleDraft();
    public static final RecordingOptions recordingOptions = new RecordingOptions();
    public static final ProviderInfo providerInfo = new ProviderInfo();
    public static final SelectionState selection = new SelectionState();
    public static final ProgramSelection programSelection = new ProgramSelection();
    public static final ScheduleSlot scheduleSlot = new ScheduleSlot();
    /**
     * These are named placeholder and tableStore here, but placeholder2 and tableStore2 in
     * CopilotRegistry. As a result, MetricsEvents inherits no two fields with the same name; a
     * shared name would make an unqualified reference through MetricsEvents ambiguous.
     */
    public static final PlaceholderEntry placeholder = new PlaceholderEntry();
    public static final PageRouteMap pageRoutes = new PageRouteMap();
    public static final ToggleState toggle = new ToggleState();
    public static final ScheduleTableStore tableStore = new ScheduleTableStore();
}
