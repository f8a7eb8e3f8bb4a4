// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through JSONArray calls.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

/**
 * Does the plain JSONArray call it wraps.
 */
public final class JSONArrayInstrumentation {

    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }
}
