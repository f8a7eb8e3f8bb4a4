/*
 * Base for EAP-AKA requests. It holds the IMSI and device id and turns them into the JSON body and
 * HTTP headers each request sends. buildRequestData fills the shared fields and lets the subclass
 * add its own entry through addLastParameter. It then wraps the object in a one-element JSON array
 * and returns that array's text.
 */
package com.att.halox.plugin.core;

import android.os.Build;

import com.att.halox.plugin.utils.LogUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief This class act as the Super for all the Eap-Aka Request
 */
@Instrumented
public abstract class BaseEapAkaRequest implements EapAkaRequest {
	private String device_imsi;
	private String device_id;

	public BaseEapAkaRequest(String imsi, String deviceId) {
		super();
		this.device_imsi = imsi;
		this.device_id = deviceId;
	}

	/**
	 * @brief add the last parameter into JSONObject 
	 * @param paramsObject
	 * @param lastValue
	 */
	public abstract void addLastParameter(JSONObject paramsObject,
			String lastValue);

	/**
	 * A null map is ignored. Otherwise the four headers are put, replacing any earlier values
	 * under the same keys.
	 */
	public void applyHeader(Map<String, String> header) {
		if (header == null) {
			return;
		}
		header.put("Content-Type", "application/json");
		header.put("Content-Encoding", "gzip");
		header.put("Accept-Encoding", "gzip");
		header.put("Accept", "*/*");
	}

	public String buildRequestData(String methodName) {
		JSONArray requestJSONArray = new JSONArray();
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("os-type", 0);
			byte[] tmpDeviceId = null;
			try {
				tmpDeviceId = device_id != null ? device_id.getBytes("UTF-8")
						: null;
			} catch (UnsupportedEncodingException e) {
				LogUtil.LogMe(e.getMessage());
			}
			if (tmpDeviceId != null) {
				// Flag 0 is Base64.DEFAULT, which ends the output with a newline that trim
				// removes. With a null device id the key is left out.
				requestData.put("device-id", (android.util.Base64.encodeToString(
						tmpDeviceId, 0)).trim());
			}
			requestData.put("method", "3gppAuthentication");
			addLastParameter(requestData, methodName);
			requestData.put("device-name", android.os.Build.MANUFACTURER);
			requestData.put("device-type", 0);
			// buildImsiEap returns null for a null or empty IMSI, and putting null removes the
			// key, so imsi-eap is then absent.
			requestData.put("imsi-eap", EakAkaUtil.buildImsiEap(device_imsi));
		} catch (JSONException jsone) {
			LogUtil.e(BaseEapAkaRequest.class.getSimpleName(),
					jsone.getMessage());
		}
		// This line is reached even after a JSONException, so the array then carries only the
		// fields put before the failure.
		requestJSONArray.put(requestData);
		LogUtil.d(BaseEapAkaRequest.class.getSimpleName(),
				"the EapAkaRequest data is:"
						+ JSONArrayInstrumentation.toString(requestJSONArray));
		return JSONArrayInstrumentation.toString(requestJSONArray);
	}
}
