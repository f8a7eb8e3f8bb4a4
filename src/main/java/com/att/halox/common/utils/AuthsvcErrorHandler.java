/*
 * Reports a failed authentication-service HTTP request to the task's listener. The error message
 * is logged, then wrapped in an AuthsvcError that carries the request's client id and state, the
 * fixed error name onErrorResponsex and the code -1.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;

class AuthsvcErrorHandler  implements RequestErrorListener {
	
	final AuthsvcRequestTask task;
	
	AuthsvcErrorHandler(AuthsvcRequestTask task) {
		this.task = task;
	}

	@Override
	public void onRequestError(RequestError responseError) {
		HaloXCommonCore.yeslog.error(
				"the onErrorResponsex>>>:"
						+ responseError.getMessage());
				// Without a listener the failure is only logged and nothing else happens.
				final AuthsvcRequestListener sva = task.listener;
				if (sva != null) {
					AuthsvcError error=new AuthsvcError(task.request.getClient_id(),
							task.request.getState(),"onErrorResponsex",responseError.getMessage(),"-1");
					HaloXCommonCore.yeslog.debug("On Failed 2");
					sva.onFailed(error);
				}else {
					HaloXCommonCore.yeslog.error("the onErrorResponsex done:");
				}
			}

}
