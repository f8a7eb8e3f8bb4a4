/*
 * Is the POST request sent for an AuthsvcRequestTask. Its headers come from the task's
 * extraParams, its body is the task's JSON body, and its own AuthsvcResponseCodeHandler handles
 * the status code. Response headers arrive through onResponseHeaders and are kept in
 * responseHeaders, so the code handler can attach them to a successful AuthsvcResponse.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.PostRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AuthsvcHttpRequest extends PostRequest {
	
	final AuthsvcRequestTask task;
	
	/**
	 * Filled by onResponseHeaders with one value per header name and attached to a successful AuthsvcResponse.
	 */
	final Map responseHeaders=new HashMap();
	
	final ResponseCodeHandler responseHandler;
	
	AuthsvcHttpRequest(AuthsvcRequestTask task, String url,
			ResponseListener responseListener,
			RequestErrorListener errorListener, RequestLog.Logger logger, short methodLogic) {
		super(url, responseListener, errorListener, logger, methodLogic);
		this.task = task;
		
		// The handler keeps a reference back to this request so it can reach the task and
		// responseHeaders.
		this.responseHandler = new AuthsvcResponseCodeHandler(this);
	}
	
	@Override
	public ResponseCodeHandler getResponseCodeHandler() {
		return this.responseHandler;
	}
	
	@Override
	public void addHeaders(Map params) {
		if(task.extraParams!=null && !task.extraParams.isEmpty()) {
			Set keys = task.extraParams.keySet();
			if(keys!=null && !keys.isEmpty()) {
				for(Iterator iter = keys.iterator(); iter.hasNext();) {
					// Each extra key and value must be a String, or these casts throw
					// ClassCastException.
					String key = (String)iter.next();
					params.put(key, (String)task.extraParams.get(key));
				}
			}
		}
	}
	
	@Override
	public void onResponseHeaders(Map response) {
		if(response!=null && !response.isEmpty()) {
			Set keys = response.keySet();
			if(keys!=null && !keys.isEmpty()) {
				for(Iterator iter = keys.iterator(); iter.hasNext();) {
					String key = (String)iter.next();
					// Only the first value of each header list is kept; later values for the same
					// name are dropped.
					responseHeaders.put(key, ""+(String)((List)response.get(key)).get(0));
				}
			}
		}
	}
	
	@Override
	public String getBody() {
		return task.requestBody.toString();
	}

}
