/*
 * Decides the outcome of an authentication-service request from its HTTP status and Location
 * header, and calls the task's listener at most once. A code that allowedCode rejects fails at
 * once. Otherwise the Location must begin with the request's redirect_uri. Its parameters are read
 * first into an AuthsvcError and then, if that carries no error, into an AuthsvcResponse that gets
 * the collected response headers. Every failure path builds an AuthsvcError with the request's
 * client id and state and the status code as text.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.BaseResponseCodeHandler;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.hadoopz.MyDroidLib.util.json.DroidJsonHandler;

import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

class AuthsvcResponseCodeHandler extends BaseResponseCodeHandler {
	
	final AuthsvcHttpRequest request;
	
	AuthsvcResponseCodeHandler(AuthsvcHttpRequest request) {
		this.request = request;
	}

	@Override
	public void onResponseCode(URLConnection httpConnection, int responseCode) {
		HaloXCommonCore.yeslog.debug("responseCode in startAuthNSvc is "+ responseCode);
		final AuthsvcError error;
		// allowedCode takes the code as a string, so a 302 is checked as "302".
		if(!allowedCode(""+responseCode)) {
			if(request.task.listener != null) {
				error = new AuthsvcError(request.task.request.getClient_id(), request.task.request.getState(), "backend error", "backend is responding with responseCode:"+responseCode, ""+responseCode);
			}
			else {
				return;
			}
		}
		else {
			// On an allowed code the result is read from the Location header, not from a body.
			String redirectUrl = httpConnection.getHeaderField("Location");
			
			// the location carries the authorization result, so only its presence is logged
			HaloXCommonCore.yeslog.debug("the location on http 302 is present:"+(redirectUrl!=null));
			// A missing Location, or one that does not begin with redirect_uri, falls to the
			// failure branch below.
			if(redirectUrl!=null && redirectUrl.startsWith(request.task.request.getRedirect_uri())) {
				if(redirectUrl.startsWith(request.task.request.getRedirect_uri()+"#")) {
					redirectUrl = redirectUrl.replace(request.task.request.getRedirect_uri()+"#", "");
				}
				Map params = com.mycomm.itool.StringUtils.parseQuery(redirectUrl);
				// Only a null map takes the empty-parameters branch; an empty map goes on to the
				// reads below.
				if(params!=null) {
					HaloXCommonCore.yeslog.debug("the size of parameters in Redirect_uri:"+params.size());
					for (Iterator it = params.keySet().iterator(); it.hasNext();) {
						String key = (String) it.next();
						HaloXCommonCore.yeslog.debug("parameter in Redirect_uri:"+key);
					}
					
					AuthsvcResponse authsvcResponse = new AuthsvcResponse();
					AuthsvcError authsvcError = new AuthsvcError();
					// The remaining Location string is stored on the error before reading, so a
					// reported error keeps it.
					authsvcError.setFullFailedResponse(redirectUrl);
					
					try {
						// A JSONException, IllegalArgumentException or IllegalAccessException from
						// this read ends the call with a backend error that carries the exception
						// message and the status code.
						DroidJsonHandler.ReadMap(authsvcError, params, HaloXCommonCore.logProvider);
						HaloXCommonCore.yeslog.debug("authsvcError:"+authsvcError);
	
					} catch (JSONException e) {
						HaloXCommonCore.yeslog.debug("HttpProvider.class.getName().JSONException:"+e.getMessage());
						final AuthsvcRequestListener sva = request.task.listener;
						final AuthsvcError error2;
						if (sva != null) {
							error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
							sva.onFailed(error2);
						}
						return;
					} catch (IllegalArgumentException e) {
						HaloXCommonCore.yeslog.debug("HttpProvider.class.getName().IllegalArgumentException:"+e.getMessage());
						final AuthsvcRequestListener sva = request.task.listener;
						final AuthsvcError error2;
						if (sva != null) {
							error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
							sva.onFailed(error2);
						}
						return;
					} catch (IllegalAccessException e) {
						HaloXCommonCore.yeslog.debug("HttpProvider.class.getName().IllegalAccessException:"+e.getMessage());	
						final AuthsvcRequestListener sva = request.task.listener;
						final AuthsvcError error2;
						if (sva != null) {
							error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
							sva.onFailed(error2);
						}
						return;
					}
					
					// If either field is set, the redirect carried an error. That error is passed
					// to the listener as read, and no success read is attempted.
					if(authsvcError.getError()!=null || authsvcError.getError_description()!=null) {
						final AuthsvcRequestListener sva = request.task.listener;
						if (sva != null) {
							sva.onFailed(authsvcError);
						}
						return;
					}
					
					
						// The success object keeps the same parameter string as
						// fullSuccessResponse.
						authsvcResponse.setFullSuccessResponse(redirectUrl);
					
						// Failures of the success read are reported the same way as those of the
						// error read above.
						try {
							DroidJsonHandler.ReadMap(authsvcResponse, params, HaloXCommonCore.logProvider);
							HaloXCommonCore.yeslog.debug("authsvcResponse:"+authsvcResponse);
						} catch (JSONException e) {
							HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName()+".JSONException:"+e.getMessage());
							final AuthsvcRequestListener sva = request.task.listener;
							final AuthsvcError error2;
							if (sva != null) {
								error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
								sva.onFailed(error2);
							}
							return;
						} catch (IllegalArgumentException e) {
							HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName()+".IllegalArgumentException:"+e.getMessage());
							final AuthsvcRequestListener sva = request.task.listener;
							final AuthsvcError error2;
							if (sva != null) {
								error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
								sva.onFailed(error2);
							}
							return;
						} catch (IllegalAccessException e) {
							HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName()+".IllegalAccessException:"+e.getMessage());	
							final AuthsvcRequestListener sva = request.task.listener;
							final AuthsvcError error2;
							if (sva != null) {
								error2=new AuthsvcError(request.task.request.getClient_id(),request.task.request.getState(),"backend error",e.getMessage(),""+responseCode);
								sva.onFailed(error2);
							}
							return;
						}
							// The headers are the first values collected in AuthsvcHttpRequest.onResponseHeaders.
							authsvcResponse.setHttpResponseHeader(request.responseHeaders);
							// Success is reported only after both reads have passed and both error
							// fields have stayed null.
							final AuthsvcRequestListener sva = request.task.listener;
							if (sva != null) {
							
								sva.onSuccess(authsvcResponse);
							
							}
							return;
					
				}
				else {
					HaloXCommonCore.yeslog.debug("empty parameters in Redirect_uri..");
					if(request.task.listener != null) {
						error = new AuthsvcError(request.task.request.getClient_id(), request.task.request.getState(), "backend error", "empty parameters in Redirect_uri..", ""+responseCode);
					}
					else {
						return;
					}
				}
				
			}
			else {
				HaloXCommonCore.yeslog.debug("the "+responseCode+" location is null or not start with Redirect_uri ");
				if(request.task.listener != null) {
					error = new AuthsvcError(request.task.request.getClient_id(), request.task.request.getState(), "backend error", " location is null or not start with Redirect_uri ",""+responseCode);
				}
				else {
					return;
				}
			}
			
		}
		
		// This line is reached only with error set by one of the three failure branches. Each of
		// those branches returns first when there is no listener, so listener is not null here.
		request.task.listener.onFailed(error);
	}
}
