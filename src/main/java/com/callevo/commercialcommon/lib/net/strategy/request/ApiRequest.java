/*
 * Base for web-service requests. It holds the URL, method, body, content type, parameters, headers
 * and credentials in protected fields exposed through getters, and builds authentication headers
 * from the credentials.
 */
package com.callevo.commercialcommon.lib.net.strategy.request;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest {

	public static final String CONTENT_TYPE_XML = "application/xml";
	public static final String CONTENT_TYPE_JSON = "application/json";

	public static enum HttpMethod {
		GET (0), POST (1), PUT (2), DELETE (3); 
		private HttpMethod (int code) {
			this.code = code;
		}
		private int code;

	}

	/**
	 * The class assigns none of these itself, so each getter returns null until the field is set.
	 */
	protected Map<String, String> mHeaders;
	protected String pBody;
	protected String pURL;
	protected String pBaseURL;
	protected HttpMethod pMethod;
	protected RequestParams pParams;
	protected String pContentType;	
	protected WSCredentials pCredentials;

	public String getBody() {
		return pBody;
	}

	public String getBodyContentType() {
		return pContentType;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public HttpMethod getMethod() {
		return pMethod;
	}

	public RequestParams getParams() {
		return pParams;
	}

	public String getUrl() {
		return pURL;
	}
	
	/**
	 * Builds a new map on each call. The token and the signature generated from the credentials'
	 * key and time are URL-encoded as UTF-8. Errors are printed and the partly built map is
	 * returned, so with null credentials only Accept is present.
	 */
	protected Map<String, String> getRequestHeaders(String contentType) {
		Map<String, String> headers = new HashMap<String, String>();
		try {
			headers.put("Accept", contentType);
			headers.put("dtvsiteid", pCredentials.siteId);
			headers.put("dtvsiteuserid", pCredentials.siteUserId);
			headers.put("dtvetoken", URLEncoder.encode(pCredentials.eToken, "utf-8"));
			headers.put("dtvsignature", URLEncoder.encode(WsSignature.generateSignature(pCredentials.signatureKey, pCredentials.signatureTime), "utf-8"));
			//add support for compression
			headers.put("Accept-Encoding", "gzip");
		} 
		catch (Exception error){
			error.printStackTrace();
		}
	    return headers;
	}

}
