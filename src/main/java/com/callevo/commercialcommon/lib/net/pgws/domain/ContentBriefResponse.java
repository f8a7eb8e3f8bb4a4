package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;

import java.util.List;

/**
 * ContentBriefResponse class holds the result of the getContentBrief call.
 * This holds a list of content objects.
 *
 */
public class ContentBriefResponse {

	/** Whether a previous page is available */
	boolean previous = true;

	/** Whether a next page is available */
	boolean next = true;

	/** List of {@link ContentBriefData} object returned */
	public List<ContentBriefData> contents;

	/** {@link StatusResponse} object for the call */
	public StatusResponse statusResponse;

	/** Total item returned in the server from the PGWS server call */
	int resultCount;

	/** The request Number of the last call made */
	int lastRequestNo;

	/**
	 * Null until setContents is called. An empty page and an unset list are different states.
	 */
	public List<ContentBriefData> getContents() {
		return contents;
	}

	/**
	 * Both counters default to 0 until set. A 0 here does not tell an unset value from a real
	 * zero.
	 */
	public int getLastRequestNo() {
		return lastRequestNo;
	}

	public int getResultCount() {
		return resultCount;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Defaults to true, so a response that never calls setNext reports that a next page exists.
	 */
	public boolean isNext() {
		return next;
	}

	/**
	 * Also defaults to true until setPrevious is called.
	 */
	public boolean isPrevious() {
		return previous;
	}

	public void setContents(List<ContentBriefData> contents) {
		this.contents = contents;
	}

	public void setLastRequestNo(int lastRequestNo) {
		this.lastRequestNo = lastRequestNo;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public void setPrevious(boolean previous) {
		this.previous = previous;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
