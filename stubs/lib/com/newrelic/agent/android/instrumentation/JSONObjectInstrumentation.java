// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through JSONObject calls.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

/**
 * Does the plain JSONObject call it wraps.
 */
public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
