/*
 * Handles a response body for an authentication-service request by reporting it as a failure. The
 * body becomes both the error description and fullFailedResponse, with code -1. Successes for this
 * flow are reported only from AuthsvcResponseCodeHandler.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.mycomm.YesHttp.core.TextResponseListener;

class AuthsvcResponseHandler extends TextResponseListener {
	
	final AuthsvcRequestTask task;
	
	AuthsvcResponseHandler(AuthsvcRequestTask task) {
		this.task = task;
	}

	@Override
	public void responseMe(String response) {
						HaloXCommonCore.yeslog.debug("the response>>>:" + response);
						final AuthsvcRequestListener sva = task.listener;
						if (sva != null) {
							AuthsvcError error=new AuthsvcError(task.request.getClient_id(),
									task.request.getState(),"onErrorResponsex",response,"-1");
							
							error.setFullFailedResponse(response);
							sva.onFailed(error);
							
							
						}
					}

}
