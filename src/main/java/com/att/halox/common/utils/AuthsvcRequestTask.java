/*
 * Is a queued unit of work that sends one authentication-service request. execute picks the target
 * URL and wraps this task in an AuthsvcHttpRequest, together with a response handler and an error
 * handler that each read back the task's request, listener and body. It then hands the request to
 * the shared HttpRequestQueue, so outcomes reach the listener later through those handlers.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.oauth.OAuthContext;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;

import java.util.Map;

import org.json.JSONObject;

/**
 * customized task from MyConveyor framework
 *
 * Inner use for AuthNSv-C, not publicly accessible.
 * 
 */
class AuthsvcRequestTask implements Task {
	
	final BaseRequest request;
	
	final OAuthContext.LOGIC_PART part; 
	
	final com.att.halox.common.core.AuthsvcRequestListener listener;
	
	final JSONObject requestBody;
	
	/**
	 * The entries passed in as extraRequestHeaders, copied into params by AuthsvcHttpRequest.addHeaders.
	 */
	final Map extraParams;
	
	AuthsvcRequestTask(BaseRequest request, OAuthContext.LOGIC_PART part, com.att.halox.common.core.AuthsvcRequestListener listener, JSONObject requestBody, Map extraRequestHeaders) {
		this.request = request;
		this.part = part;
		this.listener = listener;
		this.requestBody = requestBody;
		this.extraParams = extraRequestHeaders;
	}
	
	@Override
	public void execute() {
		final String fullUrl;
		final String requestUrl = request.getRequestUrl();
		// A non-empty URL on the request wins. Only when it is empty does part choose the
		// environment endpoint, and either URL is passed through BuildUrlByHost.
		if(TextUtils.isEmpty(requestUrl)) {
			final String targetUrl;
			switch(part) {
			case DeviceAuthentication:
				targetUrl = EnvSelector.endPoint.Endpoint4DeviceAuthentication();
				break;
			case AAIDPassWDAuthentication:
				targetUrl = EnvSelector.endPoint.Endpoint4AAIDPassWDAuthentication();
				break;
			case XID_PinAuthentication:
				targetUrl = EnvSelector.endPoint.Endpoint4XIDPinAuthentication();
				break;
			// Any other part throws from execute before a request is queued.
			default:
				throw new IllegalArgumentException("invalid logic in AuthNSvc!");
			}

			fullUrl = request.BuildUrlByHost(targetUrl);
		}
		else {
			fullUrl = request.BuildUrlByHost(requestUrl);
		}

		final AuthsvcHttpRequest httpRequest = new AuthsvcHttpRequest(this, fullUrl, new AuthsvcResponseHandler(this),
				new AuthsvcErrorHandler(this), HaloXCommonCore.yeslog, (short) 2);
		
		HttpRequestQueue.getInstance().add(httpRequest);
	}

}
