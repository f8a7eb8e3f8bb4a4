/*
 * Holds VodProviderData entries, stored in a field named channels but read and written through
 * getVodProviders and setVodProviders. It also carries the reply's StatusResponse and an optional
 * array of widget argument strings.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProviderData;

import java.util.List;

public class VodProviderResponse {

	public StatusResponse statusResponse;
	public List<VodProviderData> channels;
	private String[] widgetArguments;

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public List<VodProviderData> getVodProviders() {
		return channels;
	}

	public String[] getWidgetArguments() {
		return widgetArguments;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	public void setVodProviders(List<VodProviderData> channels) {
		this.channels = channels;
	}

	public void setWidgetArguments(String[] widgetArguments) {
		this.widgetArguments = widgetArguments;
	}
}
