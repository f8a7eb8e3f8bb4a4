/*
 * Base for web-service clients: it holds a base URL and credentials and builds the query
 * parameters that authenticate each request. Subclasses call one of the generators, append their
 * own pairs to the mutable list it returns, and turn that list into a URL. Each call signs anew,
 * so every list carries a signature made at the time of its own call.
 */
package com.callevo.commercialcommon.lib.net;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseWsRequest {

    protected static final String OUTPUT_XML_ATTR = "xmlattr";
	protected static final String OUTPUT_XML = "xml";
    protected static final String OUTPUT_JSON = "json";
	protected static final String IS_SECONDARY_FEED_ENABLED = "true";
	protected static final String OUTPUT_DEFAULT = OUTPUT_XML;

	protected final String mBaseUrl;
	protected final WSCredentials mCredentials;


	/**
	 * Bundles the separate credential values into a WSCredentials and delegates to the other
	 * constructor.
	 */
	public BaseWsRequest(final String baseUrl, final String siteId, final String token, final String encryptionKey,
	                     final long timeDelta, final String siteUserId) {
		this(baseUrl, new WSCredentials(siteId, token, encryptionKey, timeDelta, siteUserId));
	}

	public BaseWsRequest(final String baseUrl, final WSCredentials credentials) {
		mBaseUrl = baseUrl;
		mCredentials = credentials;
	}

    protected final List<NameValuePair> generateCommonRequestParams() {
        return generateCommonRequestParams(OUTPUT_DEFAULT);
    }


		/**
		 * Yields six pairs in fixed order: site id, output format, token, a signature from the
		 * encryption key and time offset, site user id, and the secondary-feed flag set to true.
		 */
		protected final List<NameValuePair> generateCommonRequestParams(final String output) {
		final List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("siteid", mCredentials.siteId));
		params.add(new BasicNameValuePair("output", output));
		params.add(new BasicNameValuePair("etoken", mCredentials.token));
		params.add(new BasicNameValuePair("signature", WsSignature.generateSignature(mCredentials.encryptionKey, mCredentials.timeDelta)));
		params.add(new BasicNameValuePair("siteuserid", mCredentials.siteUserId));
		params.add(new BasicNameValuePair("includesecondaryfeed", IS_SECONDARY_FEED_ENABLED));

		return params;
	}

	/**
	 * Same as the common set but always xml output and without the secondary-feed flag, giving
	 * five pairs.
	 */
	protected final List<NameValuePair> generateOrderRequestParams() {
		final List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("siteid", mCredentials.siteId));
		params.add(new BasicNameValuePair("output", OUTPUT_XML));
		params.add(new BasicNameValuePair("etoken", mCredentials.token));
		params.add(new BasicNameValuePair("signature", WsSignature.generateSignature(mCredentials.encryptionKey, mCredentials.timeDelta)));
		params.add(new BasicNameValuePair("siteuserid", mCredentials.siteUserId));
		return params;
	}
}
