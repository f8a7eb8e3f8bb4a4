/*
 * Turns a NotificationJsonRequestObject into the JSON string returned by
 * PGAuthNotificationServiceRequest.getJsonRequestParamsForNotifyingEvents, using
 * GsonInstrumentation.toJson with an explicit TypeToken type.
 */
package com.callevo.commercialcommon.net.pgauth.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class NotificationJsonRequestBody {
	private String jsonRequest;

	/**
	 * Each call builds a fresh Gson and overwrites jsonRequest with the latest result before
	 * returning it.
	 */
	public String getJsonRequest(NotificationJsonRequestObject nJsonRequestObject) {
		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<NotificationJsonRequestObject>() {
		}.getType();
		jsonRequest = GsonInstrumentation.toJson(gson, nJsonRequestObject, type);
		return jsonRequest;
	}
}
