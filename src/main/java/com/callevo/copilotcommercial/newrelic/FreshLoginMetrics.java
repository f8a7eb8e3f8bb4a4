/*
 * Supplies the event name and the FR-prefixed login-type labels for the reporter that
 * MetricsReporter.create returns when web login is in use.
 */
package com.callevo.copilotcommercial.newrelic;

public class FreshLoginMetrics extends MetricsReporter {

    @Override
    protected String getEventName() {
        return "TVEForgeRockLoginMetricsReport";
    }

    @Override
    protected String getLoginLabel() {
        return "FRLogin";
    }

    @Override
    protected String getRefreshLabel() {
        return "FRRefresh";
    }

    @Override
    protected String getFreshLoginLabel() {
        return "FRFreshLogin";
    }
}
