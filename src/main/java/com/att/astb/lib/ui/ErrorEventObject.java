package com.att.astb.lib.ui;

/**
 * EventBus event carrying a sign-in error message to the login views.
 */
public class ErrorEventObject {
    private final String eventMessage;

    public ErrorEventObject(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public String getEventMessage() {
        return eventMessage;
    }
}
