package com.callevo.commercialcommon.httpclients;

import com.callevo.commercialcommon.httpclients.clients.RequestSubmitter;
import com.callevo.commercialcommon.httpclients.clients.VolleyClient;
import com.callevo.commercialcommon.httpclients.parsers.GsonResponseParser;
import com.callevo.commercialcommon.httpclients.parsers.ManifestResponseParser;
import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.httpclients.parsers.StringResponseParser;

/**
 * Initializes and composes a http request handler object.
 * 
 */
public abstract class HttpClientFactory {

	/**
	 * Every type yields a VolleyClient; VolleyManifest has no case and reaches the final return.
	 */
	private static final RequestSubmitter createClient(ClientType type) {
		switch (type) {
		case Volley:
		case VolleyString:
			return VolleyClient.newInstance();
		}
		
		return VolleyClient.newInstance();
	}
	
	/**
	 * responseType matters only for Gson parsing; the string and manifest parsers ignore it.
	 */
	private static final ResponseParser createParser(ClientType type, Class responseType) {
		switch (type) {
		case Volley:
			return GsonResponseParser.forType(responseType);
		case VolleyString:
			return StringResponseParser.create();
		case VolleyManifest:
			return ManifestResponseParser.create();
		}
		
		return GsonResponseParser.forType(responseType);
	}
	
	/**
	 * Returns an initialized http request handler object with given client
	 * backend and response parser objects.
	 * 
	 * @param type
	 *            type of the underlying client
	 * @param responseType
	 *            response type
	 * @return http request handler object composed of given objects.
	 */
	public static final HttpRequestHandler createHandler(ClientType type, Class responseType) {
		// Client and parser are derived from the same type, so they always match.
		RequestSubmitter client = createClient(type);
		ResponseParser parser = createParser(type, responseType);
		return new HttpRequestHandler(parser, client);
	}

}
