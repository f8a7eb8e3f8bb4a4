package com.callevo.commercialcommon.rx;

/**
 * Bus event carrying a type from a fixed set and a payload string; the only constructor sets the
 * payload to an empty string and offers no way to pass one.
 */
public class RxEvent {

    public enum EventType {
        SD_GG_REGISTERED, SD_STATIC_SPONSORSHIP, SD_MOG_SPONSORSHIP, SD_LOGOUT, SD_KILL_HEARTBEAT, SD_SET_DYNAMIC_VODDAI, SD_CISCO_RESPONSE, SD_CISCO_BROADCAST_EXTRA, SD_MOG_IP_PORT, SD_MANIFEST_RESPONSE
    }

    EventType type;
    String payload;

    public RxEvent(final EventType type) {
        this.type = type;
        payload = "";
    }

    public EventType getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

}
