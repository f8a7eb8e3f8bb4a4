/*
 * Calls an authentication server over HTTP and turns its replies into AuthResult objects. Each
 * public method builds request parameters and sends them with the static HttpClient2 helper to a
 * path appended to baseUrl. It rejects any status other than 200, then hands the body to a parser:
 * AuthResponseParser for the JSON endpoints, SetupKeyResponseParser for the XML ones. The response
 * stream is closed in a finally block once parsing ends. Because the methods use @SneakyThrows,
 * AuthException propagates even though no method declares it.
 */
package com.callevo.commercialcommon.lib.net.auth;

import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;
import com.callevo.commercialcommon.lib.net.auth.parser.SetupKeyResponseParser;
import com.callevo.commercialcommon.lib.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class AuthService  {
	/**
	 * Endpoint paths are appended directly to this value, so it must end with a slash.
	 */
	private final String baseUrl;

	public AuthService(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	/**
	 * Joins key=value pairs with &, URL-encoding both parts as UTF-8 and skipping null or empty
	 * values. A key appears once for each non-empty entry in its list. Example: output [json] and
	 * reqParams [A, B] give output=json&reqParams=A&reqParams=B, in HashMap iteration order.
	 */
	private String buildQueryString(Map<String, List<String>> map) throws UnsupportedEncodingException {
		if (map != null && !map.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, List<String>> entry : map.entrySet()) {
				String key = entry.getKey();
				List<String> value = entry.getValue();
				for (String val : value) {
					if (val != null && !val.isEmpty()) {
						builder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(val, "UTF-8"));
						builder.append("&");
					}
				}
			}
			
			// Drops the & that follows the last pair.
			return builder.substring(0, builder.length()-1);
		} else {
			return "";
		}
	}
	
	/**
	 * Sends the credentials as a GET query string and parses the JSON reply. A status other than
	 * 200, or an I/O error, raises AuthException, while a body that cannot be parsed returns null.
	 */
	@SneakyThrows
	public AuthResult authenticateAccount(String siteUserId, String etoken, String siteId, String signature, String initVector, String[] reqParams)  {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("siteId", siteId));
		params.add(new BasicNameValuePair("output", "json"));
		params.add(new BasicNameValuePair("siteUserId", siteUserId));
		params.add(new BasicNameValuePair("etoken", etoken));
		params.add(new BasicNameValuePair("signature", signature));
		params.add(new BasicNameValuePair("initVector", initVector));
		
		if (reqParams != null) {
			for(String reqParam : reqParams) {
				params.add(new BasicNameValuePair("reqParams", reqParam));
			}
		}
		
		String url = baseUrl + "authenticationServer/rest/authn/account";
		
		
		// Each name maps to a list so that reqParams can appear once for each value in the query
		// string.
		Map<String, List<String>> paramaters = new HashMap<String, List<String>>();
		paramaters.put("siteId", Collections.singletonList(siteId));
		paramaters.put("output", Collections.singletonList("json"));
		paramaters.put("siteUserId", Collections.singletonList(siteUserId));
		paramaters.put("etoken", Collections.singletonList(etoken));
		paramaters.put("signature", Collections.singletonList(signature));
		paramaters.put("initVector", Collections.singletonList(initVector));
		
		
		if (reqParams != null) {
			// Arrays.asList gives a view over the caller's array, and buildQueryString emits one
			// pair per non-empty element.
			paramaters.put("reqParams", Arrays.asList(reqParams));
		}
		
		try {
			Map<String, String> headerParams = new HashMap<String, String>();
			// Asks for a JSON body; output=json is also sent in the query.
			headerParams.put("Accept", "application/json");

			HttpResponse response = HttpClient2.executeGet(url + "?" + buildQueryString(paramaters), headerParams);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new AuthException("Failure obtaining authorization response. Status code " + code);
			}
			InputStream inputStream = response.getEntity().getContent();
			try {
				AuthResult authResult = AuthResponseParser.parseAuthResponse(StringUtils.streamToString(inputStream));
				return authResult;
			} catch (AuthException e) {
				return null;   //a parse failure yields null instead of an exception
			} finally {
				// Closes the stream whether parsing succeeded, failed or returned null.
				inputStream.close();
			}
	
			
		} catch (IOException e) {
			e.printStackTrace();
			// Only I/O failures arrive here. The status-code AuthException is not an IOException,
			// so it passes through unchanged.
			throw new AuthException("Failure communicating with lookup service", e);
		}
	}
	
	/**
	 * Posts the user name and password and asks for an XML reply that includes the account and
	 * profile IDs, then parses it with SetupKeyResponseParser. Unlike the JSON methods, a parse
	 * failure raises AuthException instead of returning null.
	 */
	@SneakyThrows
	public AuthResult requestSetupKey(String userName, String password, String siteId, String deviceClassId)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		// This endpoint uses the spelling siteID, while the JSON methods use siteId; each name is
		// sent exactly as written.
		params.add(new BasicNameValuePair("siteID", siteId));
		params.add(new BasicNameValuePair("output", "xml"));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("deviceClassId", deviceClassId));
		// reqParams is repeated, one pair for each requested value.
		params.add(new BasicNameValuePair("reqParams", "ACCOUNT_ID_REQ"));
		params.add(new BasicNameValuePair("reqParams", "PROFILE_ID_REQ"));
		
		try	{
			HttpResponse response = HttpClient2.executePost(baseUrl + "authenticationServer/rest/setup/user/key/v3", params);
			
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new AuthException("Authorization request failed. Status code " + code);
			}
			
			InputStream inputStream = response.getEntity().getContent();
			try {
				return SetupKeyResponseParser.parse(inputStream);
			} catch (XmlPullParserException e) {
				throw new AuthException("Failure parsing authorization response", e);
			} finally {
				inputStream.close();
			}
		}	catch (IOException e) {
			// An IOException raised by close in the finally block is also caught here and becomes
			// AuthException.
			throw new AuthException("Authorization request failure", e);
		}		
	}
	
	/**
	 * Posts an existing etoken for the site user and parses the XML reply with the same parser as
	 * requestSetupKey. Parse errors and I/O errors both surface as AuthException.
	 */
	@SneakyThrows
	public AuthResult lookupService(String siteUserId, String etoken, String siteId, String deviceClassId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("siteID", siteId));
		params.add(new BasicNameValuePair("output", "xml"));
		params.add(new BasicNameValuePair("siteUserID", siteUserId));
		params.add(new BasicNameValuePair("etoken", etoken));
		params.add(new BasicNameValuePair("deviceClassId", deviceClassId));
		
		try {
			HttpResponse response = HttpClient2.executePost(baseUrl + "authenticationServer/rest/lookup/service/v3", params);
			int code = response.getStatusLine().getStatusCode();
			if (code!= 200) {
				throw new AuthException("Failure obtaining authorization response. Status code " + code);
			}
			InputStream inputStream = response.getEntity().getContent();
			try {
				AuthResult authResult = SetupKeyResponseParser.parse(inputStream);
				return authResult;
			} catch (XmlPullParserException e) {
				throw new AuthException("Failure parsing authorization response", e);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new AuthException("Failure communicating with lookup service", e);
		}
	}
	
	/**
	 * Posts a secure token and password with an Accept header of application/json and parses the
	 * JSON reply. Like authenticateAccount, it returns null when the body cannot be parsed.
	 */
	@SneakyThrows
	public AuthResult authenticateUserToken(String secureToken, String password, String siteUserId, String siteId, String deviceClassId, ArrayList reqParams) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("siteId", siteId));
		params.add(new BasicNameValuePair("output", "json"));
		params.add(new BasicNameValuePair("application", "json"));
		// trim is called on siteUserId, so a null value throws NullPointerException before any
		// request is made.
		params.add(new BasicNameValuePair("siteUserId", siteUserId.trim()));
		params.add(new BasicNameValuePair("secureToken", secureToken));
		params.add(new BasicNameValuePair("deviceClassId", deviceClassId));
		params.add(new BasicNameValuePair("Password", password));
		
		if (reqParams != null) {
			// The raw list is cast element by element, so an entry that is not a String throws
			// ClassCastException.
			for (Iterator iterator = reqParams.iterator(); iterator.hasNext();) {
				String reqParam = (String)iterator.next();
		        params.add(new BasicNameValuePair("reqParams", reqParam));
		    }
		}
		
		String url = baseUrl + "authenticationServer/rest/authn/user/token/v2";
		
		
		try {
			Map<String, String> headerParams = new HashMap<String, String>();
			headerParams.put("Accept", "application/json");
			HttpResponse response = HttpClient2.executePostWithHeaders(url, params, headerParams);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new AuthException("Failure obtaining authorization response. Status code " + code);
			}
			InputStream inputStream = response.getEntity().getContent();
			try {
				AuthResult authResult = AuthResponseParser.parseAuthResponse(StringUtils.streamToString(inputStream));
				return authResult;
			} catch (AuthException e) {
				// A parse failure yields null, so callers must check for null as well as for a
				// failure status.
				return null;
			} finally {
				inputStream.close();
			}
	
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException("Failure communicating with lookup service", e);
		}
	}
}
