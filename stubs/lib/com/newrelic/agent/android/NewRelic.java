// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): the agent, a no-op.
package com.newrelic.agent.android;

import java.util.Map;

/**
 * The agent's entry point. No agent runs, so events are dropped.
 */
public final class NewRelic {

    private NewRelic() {
    }

    /**
     * @return false: the event is not recorded
     */
    public static boolean recordCustomEvent(String eventType, Map<String, Object> attributes) {
        return false;
    }
}
