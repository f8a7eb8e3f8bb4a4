package com.callevo.commercialcommon.lib.net.strategy.response;

import java.util.Map;

/**
 * Base of the responses that read the HTTP headers of their reply (x-tf-* and the like). The
 * client hands the headers in with setHeaders after parsing the body.
 */
public abstract class HeadersAwareResponse {

	private transient Map<String, String> headers;

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
