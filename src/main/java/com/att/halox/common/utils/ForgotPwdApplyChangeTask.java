/*
 * Is a queued unit of work that applies the change of a forgotten password. execute picks the URL,
 * builds a ForgotPasswordApplyRequest from this task and two inline callbacks, and adds it to the
 * shared HttpRequestQueue. The success callback calls onSuccess without reading the body. The
 * error callback turns the error message into an FNForgotPwdErrorResponseBean.
 */
package com.att.halox.common.utils;

import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.core.ForgotPasswordListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task object for applying the change of a forgotten password for FN
 */
class ForgotPwdApplyChangeTask implements Task {
	
	final ForgotPasswordBean bean;

	final ForgotPasswordListener listener;
	
	ForgotPwdApplyChangeTask(ForgotPasswordBean bean, ForgotPasswordListener listener) {
		this.bean = bean;
		this.listener = listener;
	}

	@Override
	public void execute() {
		final String fullUrl;
		// A non-empty URL on the bean wins over the environment's forgot-password endpoint.
		if(!TextUtils.isEmpty(bean.getRequestUrl()))
			fullUrl = bean.getRequestUrl();
		else
			fullUrl = EnvSelector.endPoint.Endpoint4FNForgotPwdApplyChange();

		final ForgotPasswordApplyRequest request = new ForgotPasswordApplyRequest(this, fullUrl, new TextResponseListener() {

			@Override
			public void responseMe(String response) {
				HaloXCommonCore.yeslog.debug("responseMe in ForgetPwdFNApplyChange :"+response);
				final ForgotPasswordListener sva = listener;
				if (sva != null ) {

					sva.onSuccess();

				}

			}
		},new RequestErrorListener(){
			@Override
			public void onRequestError(RequestError responseError) {
				HaloXCommonCore.yeslog.debug("onErrorResponse in ForgetPwdFNApplyChange:"+responseError.getMessage());
				final ForgotPasswordListener sva = listener;
				final JSONObject errorJson;
				try {
					// A message that is not a JSON object gives a FAILED bean holding the parse
					// exception's message; otherwise the parsed object is passed to the bean.
					errorJson = new JSONObject(responseError.getMessage());
				} catch (JSONException e){
					HaloXCommonCore.logProvider.e(ForgotPwdErrorHandler.class.getSimpleName(), "JSONException:"+ e.getMessage());
					if (sva != null) {
						sva.onFailed(new FNForgotPwdErrorResponseBean("FAILED", null, e.getMessage(), null));
					}
					return;
				}

				if (sva != null) {
					sva.onFailed(new FNForgotPwdErrorResponseBean(errorJson));
				}

			}
		},HaloXCommonCore.yeslog,(short) 2);

		HttpRequestQueue.getInstance().add(request);

	}

}
