/*
 * Serializes a DPSJsonRequestObject to a JSON string with Gson, through GsonInstrumentation.toJson
 * and an explicit declared type.
 */
package com.callevo.commercialcommon.net.dps.requests.util;

import com.callevo.commercialcommon.net.dps.DPSJsonRequestObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DPSJsonRequest {
	private String jsonRequest;

	/**
	 * A new Gson is made per call; the anonymous TypeToken subclass supplies the type, and the
	 * result is also kept in jsonRequest, overwritten on each call.
	 */
	public String getJsonRequest(DPSJsonRequestObject mRequestObject) {
		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<DPSJsonRequestObject>() {
		}.getType();
		jsonRequest = GsonInstrumentation.toJson(gson, mRequestObject, type);
		return jsonRequest;
	}
}
