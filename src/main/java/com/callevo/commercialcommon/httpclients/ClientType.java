package com.callevo.commercialcommon.httpclients;

/**
 * Possible client type enumeration for the underlying http client classes.
 * 
 */
public enum ClientType {
	/**
	 * Volley parses JSON into responseType via Gson; VolleyString returns raw strings.
	 */
	Volley,
	VolleyString,
	VolleyManifest
}
