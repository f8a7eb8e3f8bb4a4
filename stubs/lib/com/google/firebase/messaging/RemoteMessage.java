// Stand-in for Firebase messaging (com.google.firebase.messaging, not served here): a push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/**
 * A push message: its data entries.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
