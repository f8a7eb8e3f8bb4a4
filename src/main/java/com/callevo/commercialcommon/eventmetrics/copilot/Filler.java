/*
 * Empty class with no state or behavior; CopilotRegistry.filler holds an instance.
 */
package com.callevo.commercialcommon.eventmetrics.copilot;

public class Filler {
}
