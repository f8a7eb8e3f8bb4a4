/*
 * Declares an empty class whose instances hold no data and define no methods.
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

public class GroupState {
}
