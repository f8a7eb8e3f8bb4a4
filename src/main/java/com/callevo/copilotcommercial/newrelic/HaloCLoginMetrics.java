/*
 * Supplies the event name and the HaloC-prefixed login-type labels for the reporter that
 * MetricsReporter.create returns when web login is off.
 */
package com.callevo.copilotcommercial.newrelic;

public class HaloCLoginMetrics extends MetricsReporter {

    @Override
    protected String getFreshLoginLabel() {
        return "HaloCFreshLogin";
    }

    @Override
    protected String getEventName() {
        return "TVEHaloCLoginMetricsReport";
    }

    @Override
    protected String getLoginLabel() {
        return "HaloCLogin";
    }

    @Override
    protected String getRefreshLabel() {
        return "HaloCRefresh";
    }
}
