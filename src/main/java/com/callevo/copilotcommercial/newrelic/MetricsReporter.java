/*
 * Sends login outcome events to New Relic as custom events carrying a map of string attributes.
 * Subclasses supply the event name and the login-type labels, and create picks one of the two
 * subclasses. The record methods build the map from the flags passed in and the current login
 * flow, which setLoginFlow replaces. Only the failure events include the flow, under the location
 * key.
 */
package com.callevo.copilotcommercial.newrelic;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public abstract class MetricsReporter {

	/**
	 * Each constant carries the text sent as the location attribute of failure events.
	 */
	public enum LoginFlow {
		WEB_LOGIN("WebLogin"),
		HALOC_LOGIN_UI("HaloCLoginUI"),
		FRESH_OV_TOKEN_V3("FreshOVTokenV3"),
		HALOC_TO_TOKEN_V2("ExchangeHaloCToTokenV2"),
		ROLLBACK("RollbackHaloC"),
		OV_TOKEN_V2("OVTokenV2"),
		OV_V2_REFRESH_V3("OV-V2RefreshV3"),
		AS_TOKEN("ASToken"),
		AS_AUTHN("ASAuthn"),
		OV_V3_REFRESH_V3("OV-V3RefreshV3");

		private final String label;

		public String getLabel() {
			return label;
		}

		LoginFlow(String label) {
			this.label = label;
		}
	}
	protected final String loginTypeKey;
	protected final String loginSuccessKey;
	protected final String isMigrationKey;
	protected final String performedRetriesKey;
	protected final String errorCodeKey;
	protected final String errorMessageKey;
	protected final String locationKey;

	private final String asLoginValue;
	private final String asRefreshValue;
	protected final String yesValue;
	protected final String noValue;

	private LoginFlow loginFlow;

	public MetricsReporter() {
		this.loginTypeKey = "loginType";
		this.loginSuccessKey = "loginSuccess";
		this.isMigrationKey = "isMigration";
		this.performedRetriesKey = "performedRetries";
		this.errorCodeKey = "errorCode";
		this.errorMessageKey = "errorMessage";
		this.locationKey = "location";

		this.asLoginValue = "ASLogin";
		this.asRefreshValue = "ASRefresh";

		this.yesValue = "YES";
		this.noValue = "NO";

		// Default flow until setLoginFlow runs, so a failure recorded before that is reported at
		// location FreshOVTokenV3.
		loginFlow = LoginFlow.FRESH_OV_TOKEN_V3;
	}

	/**
	 * Simple failure form: the login type is the fixed ASLogin or ASRefresh rather than a subclass
	 * label, and no isMigration attribute is sent.
	 */
	public void recordFailure(boolean isRefresh, String errorCode, String errorMessage) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put(loginTypeKey, isRefresh ? asRefreshValue : asLoginValue);
		params.put(loginSuccessKey, noValue);
		params.put(errorCodeKey, errorCode);
		params.put(errorMessageKey, errorMessage);
		params.put(locationKey, loginFlow.getLabel());

		NewRelic.recordCustomEvent(getEventName(), params);
	}
	/**
	 * Simple success form: sends no location, error or retry attributes.
	 */
	public void recordSuccess(boolean isRefresh, boolean isMigration) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put(loginTypeKey, isRefresh ? asRefreshValue : asLoginValue);
		params.put(loginSuccessKey, yesValue);
		params.put(isMigrationKey, isMigration ? yesValue : noValue);

		NewRelic.recordCustomEvent(getEventName(), params);
	}
	/**
	 * Full failure form: takes the login type from the subclass labels through loginTypeFor and
	 * adds isMigration as YES or NO.
	 */
	public void recordFailureWithMigration(boolean isFreshLogin, boolean isRefresh, boolean isMigration, String errorCode, String errorMessage) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put(loginTypeKey, loginTypeFor(isFreshLogin, isRefresh));
		params.put(loginSuccessKey, noValue);
		params.put(isMigrationKey, isMigration ? yesValue : noValue);
		params.put(errorCodeKey, errorCode);
		params.put(errorMessageKey, errorMessage);
		params.put(locationKey, loginFlow.getLabel());

		NewRelic.recordCustomEvent(getEventName(), params);
	}
	/**
	 * Full success form: sends retries as performedRetries YES or NO and includes no location.
	 */
	public void recordSuccessWithRetries(boolean isFreshLogin, boolean isRefresh, boolean isMigration, boolean performedRetries) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put(loginTypeKey, loginTypeFor(isFreshLogin, isRefresh));
		params.put(loginSuccessKey, yesValue);
		params.put(isMigrationKey, isMigration ? yesValue : noValue);
		params.put(performedRetriesKey, performedRetries ? yesValue : noValue);

		NewRelic.recordCustomEvent(getEventName(), params);
	}
	protected abstract String getEventName();

	protected abstract String getLoginLabel();
	protected abstract String getRefreshLabel();
	protected abstract String getFreshLoginLabel();

	/**
	 * Fresh login outranks refresh. E.g. for the HaloC reporter, (true, true) gives
	 * HaloCFreshLogin, (false, true) gives HaloCRefresh and (false, false) gives HaloCLogin.
	 */
	private String loginTypeFor(boolean isFreshLogin, boolean isRefresh) {
		String result = getLoginLabel();

		if (isFreshLogin) {
			result = getFreshLoginLabel();
		} else if (isRefresh) {
			result = getRefreshLabel();
		}

		return result;
	}

	/**
	 * True picks the FR-labelled reporter and false the HaloC one; each call returns a new object
	 * with the default flow.
	 */
	public static MetricsReporter create(boolean webLogin) {
		return webLogin ? new FreshLoginMetrics() : new HaloCLoginMetrics();
	}

	public void setLoginFlow(LoginFlow loginFlow) {
		this.loginFlow = loginFlow;
	}
}
