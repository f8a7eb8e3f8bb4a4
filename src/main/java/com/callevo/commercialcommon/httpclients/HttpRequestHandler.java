package com.callevo.commercialcommon.httpclients;

import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.clients.RequestSubmitter;
import com.callevo.commercialcommon.httpclients.clients.VolleyClient;
import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.httpclients.requests.ApiRequest;

/**
 * Wraps the underlying client and parser objects.
 * 
 */
public final class HttpRequestHandler {

	private ResponseParser parser;
	private RequestSubmitter client;
	
	/**
	 * Package-private, so handlers are obtained through HttpClientFactory.createHandler.
	 */
	HttpRequestHandler(ResponseParser parser, RequestSubmitter client) {
		this.parser = parser;
		this.client = client;
	}
	
	/**
	 * Sets the cache-by-params flag on the underlying client.
	 * 
	 * @param active
	 *            status of the flag to set.
	 */
	public void setEnabled(boolean active) {
		// Any exception is swallowed, including ClassCastException when the client is not a
		// VolleyClient. In that case the flag stays unchanged.
		try {
			((VolleyClient) client).setDistinguishCacheByParams(active);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Execute the api request and populate the callback when completed.
	 * 
	 * @param request
	 *            request to be submitted
	 * @param callback
	 *            callback to populate on completion
	 */
	public void execute(ApiRequest request, ResponseCallback callback) {
		// The parser was chosen at construction to match the client type.
		client.submit(request, parser, callback);
	}
}
