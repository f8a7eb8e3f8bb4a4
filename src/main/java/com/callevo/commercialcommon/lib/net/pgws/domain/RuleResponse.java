package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.RuleData;

import java.util.List;

/**
 * RuleResponse class contains the data returned from the rules call.
 * This contains a list of RuleData returned.
 *
 */
public class RuleResponse {

	/** List of ruleData to be returned */
	public List<RuleData> rules;

	/** The status response for the call */
	public StatusResponse statusResponse;

	/**
	 * Returns the stored list, or null if it was never set. Callers must check for null.
	 */
	public List<RuleData> getRules() {
		return rules;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setRules(List<RuleData> rules) {
		this.rules = rules;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}



}
