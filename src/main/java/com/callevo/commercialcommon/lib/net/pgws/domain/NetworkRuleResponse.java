package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.NetworkRuleData;

import java.util.List;

/**
 * NetworkRuleResponse class holds the response from the network rule call.
 * This class contains the List of NetworkRuleData objects returned from the call.
 * 
 */

public class NetworkRuleResponse {
	public List<NetworkRuleData> rules;

	public StatusResponse statusResponse;

	public String vodProviderId;

	/**
	 * Returns the stored list, or null if it was never set.
	 */
	public List<NetworkRuleData> getRules() {
		return rules;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Null until setVodProviderId is called or the public field is written.
	 */
	public String getVodProviderId() {
		return vodProviderId;
	}

	public void setRules(List<NetworkRuleData> rules) {
		this.rules = rules;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	public void setVodProviderId(String vodProviderId) {
		this.vodProviderId = vodProviderId;
	}

}
