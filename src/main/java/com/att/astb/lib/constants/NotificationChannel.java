/*
 * Notification channels, each carrying a string equal to its constant name.
 */
package com.att.astb.lib.constants;

public enum NotificationChannel {
    PUSH("PUSH"),
    SMS("SMS");
    
    private String value;

    private NotificationChannel(String value2) {
        this.value = value2;
    }

    public String getValue() {
        return this.value;
    }
}
