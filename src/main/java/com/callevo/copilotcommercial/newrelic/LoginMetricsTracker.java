/*
 * Keeps the state of the login attempt being measured and turns reportSuccess and reportFailure
 * calls into events on a MetricsReporter. setWebLogin picks the reporter. The start methods set
 * the refresh, migration, fresh-login and simple-report flags and the reporter's login flow, and
 * the report methods pass those flags on. The flags live in one shared instance, so a start call
 * must come before the report for the attempt it describes.
 */
package com.callevo.copilotcommercial.newrelic;

public class LoginMetricsTracker {

	private boolean isRefresh;
	/**
	 * Created lazily on the first getInstance call and not replaced afterwards.
	 */
	private static LoginMetricsTracker instance;
	/**
	 * Null until setWebLogin runs, so setWebLogin must come before reportSuccess and before any
	 * start method that sets a login flow.
	 */
	private MetricsReporter metricsReporter;
	private boolean useWebLogin;
	private boolean isMigration;
	private boolean simpleReport;
	private boolean isFreshLogin;

	private LoginMetricsTracker() {
		simpleReport = false;
		isFreshLogin = false;
	}

	public static LoginMetricsTracker getInstance() {
		if (instance == null) {
			instance = new LoginMetricsTracker();
		}

		return instance;
	}

	public void setWebLogin(boolean useWebLogin) {
		this.useWebLogin = useWebLogin;
		// A new reporter starts with the FRESH_OV_TOKEN_V3 flow, so any flow chosen on the
		// previous reporter is dropped.
		metricsReporter = MetricsReporter.create(useWebLogin);
	}

	public void reportFailure(String errorCode, String errorMessage) {
		if (metricsReporter == null) {
			return;
		}
		// Blank inputs get placeholders, e.g. a null code and an empty message are sent as "N/A"
		// and "Network problem".
		if (errorCode == null || errorCode.isEmpty()) {
			errorCode = "N/A";
		}
		if (errorMessage == null || errorMessage.isEmpty()) {
			errorMessage = "Network problem";
		}
		// Simple mode sends no fresh-login or migration flag on failure, and its login type is
		// only ASLogin or ASRefresh.
		if (simpleReport) {
			metricsReporter.recordFailure(isRefresh, errorCode, errorMessage);
		} else {
			metricsReporter.recordFailureWithMigration(isFreshLogin, isRefresh, isMigration, errorCode, errorMessage);
		}
	}

	public void reportSuccess(boolean performedRetries) {
		if (simpleReport) {
			metricsReporter.recordSuccess(isRefresh, isMigration);
		} else {
			// E.g. with web login, after startRefresh, reportSuccess(true) sends loginType
			// FRRefresh, loginSuccess YES, isMigration NO and performedRetries YES.
			metricsReporter.recordSuccessWithRetries(isFreshLogin, isRefresh, isMigration, performedRetries);
		}
	}

	public void startSimpleReport() {
		isRefresh = false;
		isMigration = false;
		simpleReport = true;
	}

	/**
	 * Only this method sets isFreshLogin to true, and only startRefresh resets it. Until then, later
	 * reports from this instance keep the fresh-login label.
	 */
	public void startFreshLogin() {
		isRefresh = false;
		isMigration = false;
		simpleReport = false;
		isFreshLogin = true;

		if (useWebLogin) {
			metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.WEB_LOGIN);
		} else {
			metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.HALOC_LOGIN_UI);
		}
	}

	public void startHaloCToken() {
		isRefresh = false;
		isMigration = true;
		simpleReport = false;
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.HALOC_TO_TOKEN_V2);
	}

	public void startRefresh() {
		isRefresh = true;
		isMigration = false;
		simpleReport = false;
		isFreshLogin = false;
	}

	public void startAsAuthn() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.AS_AUTHN);
	}

	public void startOvToken() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.OV_TOKEN_V2);
	}

	public void startOvRefreshV2() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.OV_V2_REFRESH_V3);
	}

	public void startOvRefreshV3() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.OV_V3_REFRESH_V3);
	}

	public void setSimpleReport(boolean simpleReport) {
		this.simpleReport = simpleReport;
	}

	public void setMigration(boolean migration) {
		isMigration = migration;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}

	public void startAsToken() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.AS_TOKEN);
	}

	public void startFreshOvToken() {
		metricsReporter.setLoginFlow(MetricsReporter.LoginFlow.FRESH_OV_TOKEN_V3);
	}
}
