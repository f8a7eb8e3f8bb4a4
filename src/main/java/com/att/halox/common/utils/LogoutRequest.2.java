package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;

import java.util.Map;
import java.util.Set;

/**
 * Builds the logout POST from the LogoutTask2 it holds: its params become entity entries and its
 * bean becomes form fields.
 */
class LogoutRequest extends com.mycomm.YesHttp.core.m {
	final LogoutTask2 logoutTask;

	/**
	 * @param max_retry
	 * @param eLog
	 * @param mErrorListener
	 * @param mListener
	 * @param requestUrl
	 * @param mMethod
	 */
	LogoutRequest(LogoutTask2 logoutTask, com.mycomm.YesHttp.core.e mMethod, String requestUrl,
			k mListener, j mErrorListener, h.b eLog, short max_retry) {
		super(mMethod, requestUrl, mListener, mErrorListener, eLog, max_retry);
		this.logoutTask = logoutTask;
	}

	/**
	 * @see com.mycomm.YesHttp.core.m#e(java.util.Map)
	 */
	@Override
	public void e(Map myEntityMap) {
		// Content-Type goes in first, so a params entry with the same key replaces it. Every key
		// and value is cast to String, and any other type throws ClassCastException.
		myEntityMap.put("Content-Type", "application/x-www-form-urlencoded");
		if (logoutTask.params != null && !logoutTask.params.isEmpty()) {
			Set keys = logoutTask.params.keySet();
			if (keys != null && !keys.isEmpty()) {
				for (Object key : keys) {
					myEntityMap.put((String) key,
							(String) logoutTask.params.get(key));
				}
			}
		}
	}

	/**
	 * @see com.mycomm.YesHttp.core.m#h(java.util.Map)
	 */
	@Override
	public void h(Map params) {
		// Each field is added only when a.f rejects its value. The access token goes out under the
		// name token.
		if (!com.mycomm.itool.a
				.f(logoutTask.requestBean
						.getToken_type_hint()))
			params.put("token_type_hint",
							logoutTask.requestBean
									.getToken_type_hint());
		if (!com.mycomm.itool.a
				.f(logoutTask.requestBean
						.getAccess_token()))
			params.put("token",
							logoutTask.requestBean
									.getAccess_token());
		if (!com.mycomm.itool.a
				.f(logoutTask.requestBean
						.getClient_id()))
			params.put("client_id",
							logoutTask.requestBean
									.getClient_id());
		if (!com.mycomm.itool.a
				.f(logoutTask.requestBean
						.getClient_secret()))
			params.put("client_secret",
							logoutTask.requestBean
									.getClient_secret());

	}
}
