/*
 * Sends a device's ad-consent choice as JSON: updateAdConsent wraps a header stamped with the call
 * time and a payload of EULA flag, consent value and fixed originator in a BagOfBits, serializes
 * it with Gson and executes it through a Volley handler with this instance as the response
 * callback. onResponse and onError pass the UMSResponse or exception to the callback saved by the
 * latest call, so one instance reports only to its most recent caller.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.HttpRequestHandler;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.requests.AdConsentRequest;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.net.adconsent.domain.UMSResponse;
import com.callevo.commercialcommon.net.adconsent.model.BagOfBits;
import com.callevo.commercialcommon.net.adconsent.model.Header;
import com.callevo.commercialcommon.net.adconsent.model.Payload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdConsentRepositoryImpl implements AdConsentRepository, ResponseCallback {

	RepositoryCallback callback;

	/**
	 * Each call builds a fresh instance, so repositories obtained separately keep separate
	 * callback fields.
	 */
	public static AdConsentRepositoryImpl create(){
		AdConsentRepositoryImpl repo = new AdConsentRepositoryImpl();
		return repo;
	}

	@Override
	public void updateAdConsent(String url, Date authDate, WSCredentials credentials,
	                            String deviceId, String deviceType,
	                            boolean isContentEulaAccepted, String consentValue,
	                            RepositoryCallback callback1) {
		// Taken once per call and used only as the header date, so the stamp is when
		// updateAdConsent ran.
		Date requestDate = Calendar.getInstance().getTime();
		callback = callback1;
		HttpRequestHandler client = HttpClientFactory.createHandler(ClientType.Volley, UMSResponse.class);
		// credentials must be non-null, since its sessionId and subscriberId are read here besides
		// being passed to the builder.
		AdConsentRequest.Builder builder =
				new AdConsentRequest.Builder(credentials)
						.setUrl(url)
						.setSessionId(credentials.sessionId)
						.setSubscriberId(credentials.subscriberId)
						.setContentType("application/json");
		Header header =
				new Header.Builder(deviceId, deviceType)
						.setVer(1)
						.setId("/bag/device/adconsent")
						.setDate(requestDate)
						.build();
		Payload.Keys keys =
				new Payload.Keys.Builder()
						.setContentEulaValue(isContentEulaAccepted)
						.setAdContentOptInValue(consentValue)
						.setAdConsentOriginator("TVEE")
						.build();
		Payload payload = new Payload(keys);
		BagOfBits bob = new BagOfBits(header, payload);
		// Gson writes the header Date in this pattern, in UTC, with milliseconds and a literal
		// trailing 'Z'.
		final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// Without UTC the formatter would use the device zone yet still append a literal Z, so
		// 14:00 local at UTC+2 would be written as 14:00:00.000Z instead of 12:00:00.000Z.
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
					@Override
					public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
						return new JsonPrimitive(utcFormat.format(src));
					}
				});
		Gson g = gsonBuilder.create();
		builder.setBody(g.toJson(bob));
		// Exceptions thrown while enabling the handler, building or starting the request reach the
		// callback as onFailure instead of the caller.
		try {
			client.setEnabled(true);
			client.execute(builder.build(), this);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onResponse(ClientResponse response) {
		// The cast matches the UMSResponse class the handler was created with; with no callback
		// the result is dropped.
		if (callback != null) callback.onSuccess(((UMSResponse) response.getValue()));
	}

	@Override
	public void onError(Exception e) {
		if (callback != null) callback.onFailure(e);
	}

}
