/*
 * Collects ShowCardData entries in insertion order alongside the reply's StatusResponse. Callers
 * append with addShowCard, then read one entry by index or the whole live list.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ShowCardData;

import java.util.ArrayList;

public class ShowCardResponse {

	public StatusResponse statusResponse;
	
	ArrayList<ShowCardData> showCard = new ArrayList<ShowCardData>();

	/**
	 * Throws IndexOutOfBoundsException when position is negative or not below the list size.
	 */
	public ShowCardData getShowCard(int position) {

		return showCard.get(position);
	}

	public ArrayList<ShowCardData> getShowCard() {

		return showCard;
	}

	public void addShowCard(ShowCardData trailer) {

		this.showCard.add(trailer);
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
