package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;

import java.util.List;

public class VodProviderResponse {
	/**
	 * The channels field is exposed as getVodProviders and setVodProviders. It is public, so it
	 * can also be set directly.
	 */
	public List<Object> channels;
	public StatusResponse statusResponse;
	private String[] widgetArguments;
	
	/**
	 * @return the statusResponse
	 */
	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * @return the channels
	 */
	public List<Object> getVodProviders() {
		return channels;
	}
	
	
	/**
	 * @return the widgetArguments
	 */
	public String[] getWidgetArguments() {
		return this.widgetArguments;
	}
	
	/**
	 * @param statusResponse the statusResponse to set
	 */
	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	/**
	 * @param channels the channels to set
	 */
	public void setVodProviders(List<Object> channels) {
		this.channels = channels;
	}
	
	
	/**
	 * @param widgetArguments the widgetArguments to set
	 */
	public void setWidgetArguments(String[] widgetArguments) {
		this.widgetArguments = widgetArguments;
	}
}
