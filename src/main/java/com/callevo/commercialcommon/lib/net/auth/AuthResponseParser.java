/*
 * Turns a JSON authentication reply into an AuthResult and picks one of three outcomes from which
 * status objects are present. If a setupStatus object is present, the result is always a failure.
 * Otherwise a responseStatus whose status is failure, in any letter case, also means failure. Any
 * other reply is treated as success: the top-level fields and a list of name/value pairs are
 * copied into the result. Any parse error, including a missing errorCode or errorText, is wrapped
 * in AuthException.
 */
package com.callevo.commercialcommon.lib.net.auth;

import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AuthResponseParser {
	/**
	 * Returns a filled result or throws, and never returns null. Example: a reply with
	 * responseStatus status SUCCESS and etoken t takes the success branch, because only the value
	 * failure is tested. It yields status success and etoken t.
	 */
	public static AuthResult parseAuthResponse(String json) throws AuthException {
		AuthResult authResult = new AuthResult();
		
		try {
			JSONObject authResponse = new JSONObject(json);
			
			// setupStatus takes priority over responseStatus. On both failure paths, getString
			// throws if errorCode or errorText is absent, so the whole parse fails.
			JSONObject setupStatus = authResponse.optJSONObject("setupStatus");
			if (setupStatus != null) {
				authResult.setErrorCode(setupStatus.getString("errorCode"));
				authResult.setErrorText(setupStatus.getString("errorText"));
				authResult.setStatus("failure");
			} else {
				JSONObject responseStatus = authResponse.optJSONObject("responseStatus");
				if (responseStatus != null && "failure".equalsIgnoreCase(responseStatus.getString("status"))) {
					authResult.setErrorCode(responseStatus.getString("errorCode"));
					authResult.setErrorText(responseStatus.getString("errorText"));
					authResult.setStatus("failure");
				} else {
					authResult.setStatus("success");
					// optString does not throw on absent keys, so missing success fields fall back
					// to the library default instead of failing the parse.
					authResult.setEtoken(authResponse.optString("etoken"));
					authResult.setProfileId(authResponse.optString("profileID"));
					authResult.setServerTime(authResponse.optString("serverTime"));
					authResult.setSignatureKey(authResponse.optString("signatureKey"));
					authResult.setAccountNumber(authResponse.optString("accountNumber"));
					authResult.setProfileId(authResponse.optString("profileID"));
					authResult.setDeviceId(authResponse.optString("deviceID"));
					authResult.setZipCode(authResponse.optString("zipCode"));
					JSONObject valuePairsObject = authResponse.optJSONObject("valuePairs");
					if(valuePairsObject != null)
					{
						JSONArray valuePairs = valuePairsObject.optJSONArray("valuePair");
						if (valuePairs != null) 
						{	
							// Each element must be an object, or getJSONObject throws and the
							// whole parse fails. Names that are not recognised are ignored.
							for (int i = 0; i < valuePairs.length(); i++) {
								JSONObject nameValuePair = valuePairs.getJSONObject(i);
								// optString never returns null, so the equalsIgnoreCase checks
								// below cannot fail on a missing name.
								String name = nameValuePair.optString("name");
								
								if (name.equalsIgnoreCase("adultChannelRestriction"))
								{
									authResult.setAdultChannelRestriction(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("DTV_COM_REGD"))
								{
									authResult.setDtvComRegd(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("ACCOUNT_TYPE"))
								{
									authResult.setAccountType(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("NSB"))
								{
									authResult.setNsb(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("NFL_STREAMING"))
								{
									authResult.setNflStreaming(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("accountBroadbandConnectedFlag"))
								{
									authResult.setAccountBroadbandConnectedFlag(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("referenceId"))
								{
									authResult.setReferenceId(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("accountStatus"))
								{
									authResult.setAccountStatus(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("ACCOUNT_ID"))
								{
									authResult.setAccountId(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("PROFILE_ID"))
								{
									// A PROFILE_ID pair overwrites the top-level profileID set
									// above, and a deviceId pair likewise overwrites deviceID.
									// When a name repeats, the later pair wins.
									authResult.setProfileId(nameValuePair.optString("value"));
								}
								else if (name.equalsIgnoreCase("deviceId"))
								{
									authResult.setDeviceId(nameValuePair.optString("value"));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Catches every exception, including the unchecked JSON exceptions, so callers only
			// ever see AuthException with the cause attached.
			throw new AuthException("Failure parsing authorization response", e);
		}
		return authResult;
	}
}
