package com.callevo.commercialcommon.eventmetrics.dvrscheduler;

/**
 * A state holder for a simple binary toggle;
 */
public class ToggleState {
    private boolean enabled;

    public ToggleState() {
        reset();
    }

    /**
     * Off by default; in this class setEnabled is the only way to turn it on.
     */
    public void reset() {
        enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
