/*
 * Builds a JSON POST to the pgauth/notify/v1 path. getJsonRequestParamsForNotifyingEvents packs
 * credentials, a signature and a list of Notify entries into a JSON string, and the Builder wraps
 * that string with URL, method, content type and headers. The base URL is the preference manager's
 * getApiKey() value, read when the Builder is constructed rather than at build().
 */
package com.callevo.commercialcommon.net.pgauth.request;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.requests.ApiRequest;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.net.pgauth.model.Notify;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGAuthNotificationServiceRequest extends ApiRequest {

	private static final String TAG = "PGAuthNotificationServiceRequest";

	/**
	 * Same headers as DPSRequest: only Accept and Accept-Encoding; the contentType argument is not
	 * read.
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

	public static class Builder {
		private PGAuthNotificationServiceRequest mRequest;

		/**
		 * The base URL is read here, so a preference change after construction does not reach this
		 * builder's request.
		 */
		public Builder(int requestType, String jsonrequest) {
			mRequest = new PGAuthNotificationServiceRequest();
			mRequest.pBaseURL = GenieGoApplication.getInstance()
					.getPreferenceManager().getApiKey();
			mRequest.mJsonReqeust = jsonrequest;
		}

		public PGAuthNotificationServiceRequest build() {
			mRequest.pMethod = HttpMethod.POST;
			// Joins base and path with exactly one slash: a base of api/ or api both yield
			// api/pgauth/notify/v1.
			if (mRequest.pBaseURL.endsWith("/")) {
				mRequest.pURL = mRequest.pBaseURL + "pgauth/notify/v1";

			} else {
				mRequest.pURL = mRequest.pBaseURL + "/pgauth/notify/v1";

			}
			mRequest.pBody = mRequest.mJsonReqeust;
			mRequest.pContentType = "application/json";

			mRequest.mHeaders = mRequest.getRequestHeaders("application/json");

			return mRequest;
		}

	}

	/**
	 * Unlike the DPSRequest JSON helpers, eToken is URL-encoded here as well as the signature;
	 * siteId and siteUserId go in unchanged. The notify list is stored by reference, not copied.
	 */
	public static String getJsonRequestParamsForNotifyingEvents(
			WSCredentials pWSCredentials, List<Notify> notifyEvents)
			throws UnsupportedEncodingException {

		NotificationJsonRequestObject pPGAuthNotificationJsonRequestObject = new NotificationJsonRequestObject();
		pPGAuthNotificationJsonRequestObject.setEt(URLEncoder.encode(
				pWSCredentials.eToken, "utf-8"));
		pPGAuthNotificationJsonRequestObject.setSid(pWSCredentials.siteId);
		pPGAuthNotificationJsonRequestObject
				.setSuid(pWSCredentials.siteUserId);
		pPGAuthNotificationJsonRequestObject.setSig(URLEncoder.encode(
				WsSignature.generateSignature(pWSCredentials.key,
						pWSCredentials.timestamp), "utf-8"));
		pPGAuthNotificationJsonRequestObject.setNotify(notifyEvents);
		NotificationJsonRequestBody pNotificationJsonRequestBody = new NotificationJsonRequestBody();

		return pNotificationJsonRequestBody
				.getJsonRequest(pPGAuthNotificationJsonRequestObject);
	}

	private String mJsonReqeust;
}
