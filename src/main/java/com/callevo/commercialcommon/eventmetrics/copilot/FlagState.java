package com.callevo.commercialcommon.eventmetrics.copilot;

/**
 * A single boolean flag, off after reset
 */
public class FlagState {
    private boolean enabled;

    public FlagState() {
        reset();
    }

    /**
     * Disabled is the default; in this class only setEnabled turns the flag on.
     */
    public void reset() {
        enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
