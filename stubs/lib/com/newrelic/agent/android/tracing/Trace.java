// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): a trace.
package com.newrelic.agent.android.tracing;

/**
 * A trace handed to {@link com.newrelic.agent.android.api.v2.TraceFieldInterface}; the agent makes none.
 */
public class Trace {
}
