// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): a class that holds a trace.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

/**
 * A class that can be handed a trace. The agent hands none.
 */
public interface TraceFieldInterface {
    default void _nr_setTrace(Trace trace) {
    }
}
