/*
 * Holder for a list of VodPremiumChannel rules and a StatusInfo, reachable both as public fields
 * and through getters and setters that read and replace them directly.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.lib.net.asws.domain.StatusInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.data.VodPremiumChannel;

import java.util.List;

public class PremiumChannelResponse {
	
	public List<VodPremiumChannel> rules;
	
	public StatusInfo statusResponse;

	public List<VodPremiumChannel> getRules() {
		return rules;
	}

	public void setRules(List<VodPremiumChannel> rules) {
		this.rules = rules;
	}

	public StatusInfo getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusInfo statusResponse) {
		this.statusResponse = statusResponse;
	}
}
