package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.LogoutRequestBean;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import java.util.Map;

/**
 * Holds the bean and the form fields that LogoutRequest reads back through its logoutTask field.
 */
class LogoutTask2 implements Task {
	final LogoutRequestBean requestBean;
	final Map params;

	LogoutTask2(LogoutRequestBean requestBean, Map params) {
		super();
		this.requestBean = requestBean;
		this.params = params;
	}

	/**
	 * @see com.mycomm.MyConveyor.core.Task#execute()
	 */
	@Override
	public void execute() {
		// use the request url of the bean, else the default logout endpoint
		String requestUrl = TextUtils.isEmpty(requestBean.getRequestUrl()) ? EnvSelector.endPoint
				.Endpoint4LogOut()
				: requestBean.getRequestUrl();
		// The short 2 is passed on as max_retry. Both listeners only log, so the caller of execute()
		// never learns how the logout ended.
		LogoutRequest getauth = new LogoutRequest(this, com.mycomm.YesHttp.core.HttpMethod.POST, requestUrl,
				new TextResponseListener() {
					public void responseMe(String response) {
						HaloXCommonCore.yeslog.debug("the response in Logout>>>:"
								+ response);
					}
				},
				new RequestErrorListener() {

					public void onRequestError(RequestError error) {
						HaloXCommonCore.yeslog
								.error("the onErrorResponseA in Logout>>>:"
										+ error.getMessage());
					}
				},
				HaloXCommonCore.yeslog,
				(short) 2);
		HttpRequestQueue.getInstance().add(getauth);
	}

}
