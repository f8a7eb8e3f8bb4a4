package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.hpws.domain.data.HpwsData;

import java.util.ArrayList;
import java.util.List;

/**
 * HotSearchResponse class contains the data returned from the GetHotSearch call.
 *
 */
public class HotSearchResponse {

	/** The hotSearchTemplates returned for the response */
	private List<HpwsData> hotSearchTemplates = new ArrayList<HpwsData>();

	/** The provider Id of the response */
	private String providerId;

	/** The status of the response */
	private StatusResponse statusResponse;

	/**
	 * Appends to the current list. After setHotSearchTemplates, it appends to the list passed
	 * there. If null was set, this throws NullPointerException.
	 */
	public void addHotSearchTemplate(HpwsData hotSearchTemplate) {
		hotSearchTemplates.add(hotSearchTemplate);
	}

	public List<HpwsData> getHotSearchTemplates() {
		return hotSearchTemplates;
	}

	/**
	 * Null until setProviderId is called.
	 */
	public String getProviderId() {
		return providerId;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setHotSearchTemplates(List<HpwsData> hotSearchTemplates) {
		this.hotSearchTemplates = hotSearchTemplates;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
