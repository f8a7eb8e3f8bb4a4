// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): the app state monitor, a no-op.
package com.newrelic.agent.android.background;

/**
 * Told when activities start and stop; the agent does nothing with it.
 */
public final class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private ApplicationStateMonitor() {
    }

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
