/*
 * Builds requests to the device profile service. Static helpers turn WSCredentials plus per-call
 * values into a JSON string, and the Builder wraps that string in a DPSRequest with method, URL,
 * body and headers. A caller first produces the JSON with the helper for the endpoint, then passes
 * it with the same DPSServiceEndPoint to the Builder and calls build(). Credential fields and a
 * URL-encoded WsSignature value go into each JSON body, and into the query string of the device
 * listing GET, which has no body.
 */
package com.callevo.commercialcommon.net.dps.requests;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.requests.ApiRequest;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.net.dps.DPSJsonRequestObject;
import com.callevo.commercialcommon.net.dps.model.Attribute;
import com.callevo.commercialcommon.net.dps.requests.util.DPSJsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPSRequest extends ApiRequest {

	/**
	 * Selects the attributes built in getJsonRequestParamsForDeviceUpdate and the URL and HTTP
	 * method in Builder.build(); the numbers 0 to 4 follow declaration order.
	 */
	public static enum DPSServiceEndPoint {
		REGISTER_DRM(0), UPDATE_DEVICE_FRIENDLY_NAME(1), UPDATE_DEVICE_DOWNLOAD_ATTRIBUTE(
				2), RETRIEVE_DEVICES(3), DEREGISTER_DEVICE(4);

		int registerType;

		DPSServiceEndPoint(int registerType) {
			this.registerType = registerType;
		}
	}

	private static final String TAG = "DPSRequest";

	/**
	 * Produces the deregistration body from the credentials, the encoded signature and the device
	 * id. Pair it with DEREGISTER_DEVICE in the Builder, which posts it to the deregistration
	 * path.
	 */
	public static String getJsonRequestParamsForDeRegisterDevice(
			WSCredentials pWSCredentials, String deviceId)
			throws UnsupportedEncodingException {
		DPSJsonRequestObject pDPSJsonRequestObject = new DPSJsonRequestObject();
		pDPSJsonRequestObject.seteToken(pWSCredentials.eToken);
		pDPSJsonRequestObject.setSiteId(pWSCredentials.siteId);
		pDPSJsonRequestObject.setSiteUserId(pWSCredentials.siteUserId);
		// The signature is URL-encoded as UTF-8 before it is stored, so the JSON carries the
		// percent-encoded form rather than the raw value.
		pDPSJsonRequestObject.setSignature(URLEncoder.encode(
				WsSignature.generateSignature(pWSCredentials.key,
						pWSCredentials.timestamp), "utf-8"));
		pDPSJsonRequestObject.setDeviceId(deviceId);
		DPSJsonRequest pdpsJsonRequest = new DPSJsonRequest();
		return pdpsJsonRequest.getJsonRequest(pDPSJsonRequestObject);
	}

	/**
	 * Produces the body for the device/update path; serviceType picks which attributes go in, so
	 * it should be one of the two update endpoints that the Builder routes to that path.
	 */
	public static String getJsonRequestParamsForDeviceUpdate(
			WSCredentials pWSCredentials, String deviceId, String deviceName,
			boolean shouldDownload, DPSServiceEndPoint serviceType)
			throws UnsupportedEncodingException {
		DPSJsonRequestObject pDPSJsonRequestObject = new DPSJsonRequestObject();
		pDPSJsonRequestObject.seteToken(pWSCredentials.eToken);
		pDPSJsonRequestObject.setSiteId(pWSCredentials.siteId);
		pDPSJsonRequestObject.setSiteUserId(pWSCredentials.siteUserId);
		pDPSJsonRequestObject.setSignature(URLEncoder.encode(
				WsSignature.generateSignature(pWSCredentials.key,
						pWSCredentials.timestamp), "utf-8"));
		List<Attribute> pAttributeList = new ArrayList<Attribute>();
		Attribute pAttribute = new Attribute();
		// Only the two update endpoints are handled; any other value leaves attributes and device
		// id unset, so the JSON holds credentials and signature only.
		switch (serviceType) {
		case UPDATE_DEVICE_DOWNLOAD_ATTRIBUTE:
			pAttribute.setKey("DOWNLOAD_DEVICE");
			// Boolean.toString gives true or false, upper-cased here to TRUE or FALSE.
			pAttribute.setValue(Boolean.toString(shouldDownload)
					.toUpperCase());
			pAttributeList.add(pAttribute);
			// A null or empty device id leaves the field unset in the request object.
			if (!StringUtils.isEmpty(deviceId)) {
				pDPSJsonRequestObject.setDeviceId(deviceId);
			}
			pDPSJsonRequestObject.setAttributes(pAttributeList);
			break;

		// This branch sets the device id when it is non-empty. It always sends the download flag
		// alongside the new name.
		case UPDATE_DEVICE_FRIENDLY_NAME:
			// Adding attribute to change the device name

			pAttribute.setKey("FRIENDLY_NAME");
			pAttribute.setValue(deviceName);
			pAttributeList.add(pAttribute);

			// Adding attribute to update the device's download flag
			Attribute pAttribute1 = new Attribute();
			pAttribute1.setKey("DOWNLOAD_DEVICE");
			pAttribute1.setValue(Boolean.toString(shouldDownload)
					.toUpperCase());
			pAttributeList.add(pAttribute1);
			if (!StringUtils.isEmpty(deviceId)) {
				pDPSJsonRequestObject.setDeviceId(deviceId);
			}
			pDPSJsonRequestObject.setAttributes(pAttributeList);
			break;

		}

		DPSJsonRequest pdpsJsonRequest = new DPSJsonRequest();
		return pdpsJsonRequest.getJsonRequest(pDPSJsonRequestObject);
	}

	/**
	 * Produces the registerDRM body: credentials, signature, a device type chosen from
	 * registrationType, the upper-cased device id and a fixed namespace string.
	 */
	public static String getJsonRequestParamsForRegistration(
			int registrationType, WSCredentials pWSCredentials,
			String deviceId) throws UnsupportedEncodingException {
		DPSJsonRequestObject pDPSJsonRequestObject = new DPSJsonRequestObject();
		pDPSJsonRequestObject.seteToken(pWSCredentials.eToken);
		pDPSJsonRequestObject.setSiteId(pWSCredentials.siteId);
		pDPSJsonRequestObject.setSiteUserId(pWSCredentials.siteUserId);
		pDPSJsonRequestObject.setSignature(URLEncoder.encode(
				WsSignature.generateSignature(pWSCredentials.key,
						pWSCredentials.timestamp), "utf-8"));
		// Only 1 selects the tablet label; 0, 2 or any other number gets the phone label.
		if (registrationType == 1) {
			pDPSJsonRequestObject.setDrmDeviceType("Android TABLET");
		} else {
			pDPSJsonRequestObject.setDrmDeviceType("Android PHONE");
		}

		// deviceId must not be null, since toUpperCase is called on it; for example abc12 is sent
		// as ABC12.
		pDPSJsonRequestObject.setDrmDeviceId(deviceId.toUpperCase());
		pDPSJsonRequestObject.setDrmNameSpace("CiscoDRM");
		DPSJsonRequest pdpsJsonRequest = new DPSJsonRequest();
		return pdpsJsonRequest.getJsonRequest(pDPSJsonRequestObject);
	}

	private String mJsonReqeust;

	/**
	 * Collects the endpoint, the prepared JSON and the credentials, and build() fills the request
	 * fields from them. The request object is created in the constructor, so calling build() twice
	 * returns the same instance.
	 */
	public static class Builder {

		private DPSRequest mRequest;

		private DPSServiceEndPoint mRegisterType;

		private WSCredentials mCredentials;

		public Builder(DPSServiceEndPoint registerType, String jsonrequest,
				WSCredentials pWsCredentials) {
			mRequest = new DPSRequest();
			mRequest.mJsonReqeust = jsonrequest;
			mRegisterType = registerType;
			mCredentials = pWsCredentials;
		}

		/**
		 * Leaves the JSON body unset; suited to RETRIEVE_DEVICES, whose parameters travel in the
		 * URL.
		 */
		public Builder(DPSServiceEndPoint registerType,
				WSCredentials pWsCredentials) {
			mRequest = new DPSRequest();
			mRegisterType = registerType;
			mCredentials = pWsCredentials;
		}

		public DPSRequest build() {

			// The base URL is the preference manager's getClientId() value plus a slash, read on
			// each build(); every endpoint path below is appended to it.
			mRequest.pBaseURL = GenieGoApplication.getInstance()
					.getPreferenceManager().getClientId() + "/";
			switch (mRegisterType) {
			case REGISTER_DRM:
				mRequest.pMethod = HttpMethod.POST;
				mRequest.pURL = mRequest.pBaseURL
						+ "DeviceProfileService/proxy/rest/DeviceProfileService/registerDRM";
				mRequest.pBody = mRequest.mJsonReqeust;
				mRequest.pContentType = "application/json";
				break;
			case UPDATE_DEVICE_FRIENDLY_NAME:
			case UPDATE_DEVICE_DOWNLOAD_ATTRIBUTE:
				mRequest.pMethod = HttpMethod.POST;
				mRequest.pURL = mRequest.pBaseURL
						+ "DeviceProfileService/proxy/rest/DeviceProfileService/device/update";
				mRequest.pBody = mRequest.mJsonReqeust;
				mRequest.pContentType = "application/json";
				break;
			case RETRIEVE_DEVICES:
				mRequest.pMethod = HttpMethod.GET;
				// The GET carries its parameters in the query string: eToken and signature are
				// URL-encoded, siteId and siteUserId are appended as they are, and attributes is
				// repeated for FRIENDLY_NAME, DOWNLOAD_DEVICE and DRM_DEVICE_ID.
				try {
					mRequest.pURL = mRequest.pBaseURL
							+ "DeviceProfileService/proxy/rest/DeviceProfileService/devices?eToken="
							+ URLEncoder.encode(mCredentials.eToken, "utf-8")
							+ "&siteId=" + mCredentials.siteId + "&siteUserId="
							+ mCredentials.siteUserId + "&signature="
							+ URLEncoder.encode(WsSignature.generateSignature(
									mCredentials.key, mCredentials.timestamp),
									"utf-8")
							+ "&attributes=FRIENDLY_NAME&attributes=DOWNLOAD_DEVICE&attributes=DRM_DEVICE_ID";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case DEREGISTER_DEVICE:
				mRequest.pMethod = HttpMethod.POST;
				mRequest.pURL = mRequest.pBaseURL
						+ "DeviceProfileService/proxy/rest/DeviceProfileService/device/deregistration";
				mRequest.pBody = mRequest.mJsonReqeust;
				mRequest.pContentType = "application/json";
				break;
			}

			// Set after the switch so each endpoint gets the same header map.
			mRequest.mHeaders = mRequest.getRequestHeaders("application/json");

			return mRequest;
		}

	}

	/**
	 * contentType is not read; the map holds only Accept and Accept-Encoding, while the content
	 * type is set per endpoint in pContentType by build().
	 */
	@Override
	protected Map<String, String> getRequestHeaders(String contentType) {
		Map<String, String> headers = new HashMap<String, String>();

		try {
			headers.put("Accept", "application/json");
			headers.put("Accept-Encoding", "gzip,deflate");
		} catch (Exception e) {
		}
		return headers;
	}
}
