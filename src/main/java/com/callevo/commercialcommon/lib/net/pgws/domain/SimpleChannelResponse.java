/*
 * Carries a list of SimpleChannelData and the reply's StatusResponse as public fields, plus a
 * private array of widget argument strings. Each setter stores the reference it receives.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;

import java.util.List;

public class SimpleChannelResponse {
	
	public List<SimpleChannelData> channels;
	public StatusResponse statusResponse;
	/**
	 * Starts null; the getter hands back this same array, so edits made through it show up here.
	 */
	private String[] widgetArguments;
	
	public List<SimpleChannelData> getChannels() {
		return channels;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setChannels(List<SimpleChannelData> channels) {
		this.channels = channels;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	public String[] getWidgetArguments() {
		return widgetArguments;
	}

	public void setWidgetArguments(String[] widgetArguments) {
		this.widgetArguments = widgetArguments;
	}
}
