/*
 * Sends authorization, device-update, account-linking, decline and analytics HTTP calls. Every
 * public method hands a Task to TaskExecutor.runAsync, and that task adds a request to the shared
 * HttpRequestQueue singleton. Each request subclass supplies headers in addHeaders and a JSON body
 * in getBody, built only from the bean fields that are set. Its listeners turn the reply into a
 * callback. Four methods judge a text reply by the "status" field of its JSON, each with its own
 * match rule, and pass transport errors to the failure callback. Analytics and ZenKey authorize
 * calls go through SsafAnalyticsTask and AuthorizeTask, which uses buildAuthorizeUrl.
 */
package com.att.astb.lib.util;

import android.text.TextUtils;

import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.UpdateDeviceInfoBean;
import com.att.astb.lib.comm.util.beans.ZenkeyAuthBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.comm.util.handler.ResponseCallback;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.TextResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being abstract, it cannot be instantiated directly; all members are static and it keeps no
 * fields, so calls share only the request queue singleton.
 */
public abstract class AuthRequests {
	
	 /**
	  * Posts a JSON body of tokens from pushDataBean, using the bean's access token as bearer, and
	  * reports through authCallBack, whose second and third arguments are always null here.
	  * authCallBack must not be null, since no check is made before it is called. The bean is read
	  * only inside addHeaders and getBody, not at call time.
	  */
	 public static void pushAuthorizeRequest(final String url, final PushDataBean pushDataBean, final AuthCallback authCallBack) {
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new com.mycomm.MyConveyor.core.Task() {
	            public void execute() {
	                // The POST goes onto the shared queue singleton; the anonymous subclass below
	                // supplies its headers and body.
	                HttpRequestQueue.getInstance().add(new com.mycomm.YesHttp.core.PostRequest(url, new TextResponseListener() {
	                    public void responseMe(String msg) {
	                        try {
	                            LogUtil.LogMe("HaloCHttpProviderpushAuthorizeRequest Response: " + msg);
	                            JSONObject jsonObject = new JSONObject(msg);
	                            // A reply without a "status" key yields "", so it is reported as a
	                            // failure.
	                            String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
	                            // Only the whole word matches, ignoring case: "success" or
	                            // "SUCCESS" succeed, while "successful" fails.
	                            if (status.equalsIgnoreCase("success")) {
	                                authCallBack.onSuccess(msg, null, null);
	                            } else {
	                                authCallBack.onFailed(msg, null, null);
	                            }
	                        }
	                        catch (Exception exc) {
	                            // Reached when msg is not JSON object text; the raw body still
	                            // goes to onFailed. The catch also covers an exception thrown from
	                            // onSuccess, which then leads to an onFailed call with the same
	                            // body.
	                            authCallBack.onFailed(msg, null, null);
	                        }
	                    }
	                }, new com.mycomm.YesHttp.core.RequestErrorListener() {
	                    public void onRequestError(RequestError error) {
	                        LogUtil.LogMe("HaloCHttpProviderpushAuthorizeRequest onErrorResponse: " + error.getMessage());
	                        // onFailed receives the raw body string when the server rejects the
	                        // call, but the RequestError object on transport errors. Implementations
	                        // must handle both types.
	                        authCallBack.onFailed(error, null, null);
	                    }
	                }, HaloXCommonCore.yeslog, (short) 2) {
	                    // Sets JSON content and accept headers plus the bearer token; a null
	                    // access token is sent as the text "bearer null", since string
	                    // concatenation writes null that way.
	                    public void addHeaders(Map map) {
	                        map.put("Content-Type", "application/json");
	                        map.put("accept", "application/json");
	                        map.put("Authorization", "bearer " + pushDataBean.getAccessToken());
	                    }

	                    // Only token fields that are present are added, so an empty id token, no
	                    // EAP success and a null refresh list give "{}".
	                    public String getBody() {
	                        JSONObject jsonObject = new JSONObject();
	                        try {
	                            if (!TextUtils.isEmpty(pushDataBean.getIdToken())) {
	                                jsonObject.put("id_token", pushDataBean.getIdToken());
	                            }
	                            // The EAP id token is included only when the bean reports EAP
	                            // success and the token is non-empty; a token held after a failed
	                            // EAP is left out.
	                            if (pushDataBean.isEAPSuccess() && !TextUtils.isEmpty(pushDataBean.getEapIdToken())) {
	                                jsonObject.put("eap_id_token", pushDataBean.getEapIdToken());
	                            }
	                            // Unlike the token strings, this is checked only for null, so an
	                            // empty value is still sent.
	                            if (pushDataBean.getRefreshTokenList() != null) {
	                                jsonObject.put("refresh_token_list", pushDataBean.getRefreshTokenList());
	                            }
	                        }
	                        catch (JSONException jsonException) {
	                            // A failed put is only logged; keys added before it are still sent
	                            // and the request goes ahead.
	                            LogUtil.LogMe("pushAuthorizeRequest Error: " + jsonException.getLocalizedMessage());
	                        }
	                        // only the field names are logged, the body carries tokens
	                        LogUtil.LogMe("HaloCHttpProviderpushAuthorizeRequest request body keys: " + jsonObject.names());
	                        // Serialized through New Relic's JSONObjectInstrumentation wrapper,
	                        // which yields the object's JSON text.
	                        return JSONObjectInstrumentation.toString(jsonObject);
	                    }
	                });
	            }
	        });
	    }

	    /**
	     * Posts the device details in updateDeviceInfoBean with its access token as bearer and
	     * reports through responseCallBack, which must not be null. Headers and body follow the
	     * pattern of pushAuthorizeRequest, but the success test is looser.
	     */
	    public static void updateDeviceInfoRequest(final String url, final UpdateDeviceInfoBean updateDeviceInfoBean, final ResponseCallback responseCallBack) {
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new com.mycomm.MyConveyor.core.Task() {
	            public void execute() {
	                HttpRequestQueue.getInstance().add(new com.mycomm.YesHttp.core.PostRequest(url, new TextResponseListener() {
	                    public void responseMe(String msg) {
	                        try {
	                            new StringBuilder().append("updateDeviceInfoRequest Response: ").append(msg);
	                            JSONObject jsonObject = new JSONObject(msg);
	                            String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
	                            // Matches any status containing SUCCESS after upper-casing:
	                            // "success", "Success" and "SUCCESSFUL" all reach onSuccess, while
	                            // a missing status ("") or a non-JSON reply goes to onFailed.
	                            if (status.toUpperCase().contains("SUCCESS")) {
	                                responseCallBack.onSuccess(msg);
	                            } else {
	                                responseCallBack.onFailed(msg);
	                            }
	                        }
	                        catch (Exception exc) {
	                            responseCallBack.onFailed(msg);
	                        }
	                    }
	                }, new com.mycomm.YesHttp.core.RequestErrorListener() {
	                    public void onRequestError(RequestError error) {
	                        new StringBuilder().append("updateDeviceInfoRequest onErrorResponse: ").append(error.getMessage());
	                        // Transport errors pass the RequestError object, not a string, so
	                        // ResponseCallback.onFailed receives both kinds.
	                        responseCallBack.onFailed(error);
	                    }
	                }, HaloXCommonCore.yeslog, (short) 2) {
	                    public void addHeaders(Map map) {
	                        map.put("Content-Type", "application/json");
	                        map.put("accept", "application/json");
	                        map.put("Authorization", "bearer " + updateDeviceInfoBean.getAccessToken());
	                    }

	                    // Each device and SDK field is added only when non-null, so an empty
	                    // string is still sent while null omits the key; a bean with nothing set
	                    // posts "{}".
	                    public String getBody() {
	                        JSONObject jsonObject = new JSONObject();
	                        try {
	                            if (updateDeviceInfoBean.getDeviceIdentifier() != null) {
	                                jsonObject.put("deviceIdentifier", updateDeviceInfoBean.getDeviceIdentifier());
	                            }
	                            if (updateDeviceInfoBean.getDeviceOS() != null) {
	                                jsonObject.put("deviceOS", updateDeviceInfoBean.getDeviceOS());
	                            }
	                            if (updateDeviceInfoBean.getPushToken() != null) {
	                                jsonObject.put("pushToken", updateDeviceInfoBean.getPushToken());
	                            }
	                            if (updateDeviceInfoBean.getDeviceMake() != null) {
	                                jsonObject.put("deviceMake", updateDeviceInfoBean.getDeviceMake());
	                            }
	                            if (updateDeviceInfoBean.getDeviceModel() != null) {
	                                jsonObject.put("deviceModel", updateDeviceInfoBean.getDeviceModel());
	                            }
	                            if (updateDeviceInfoBean.getDeviceType() != null) {
	                                jsonObject.put("deviceType", updateDeviceInfoBean.getDeviceType());
	                            }
	                            if (updateDeviceInfoBean.getDeviceOSVersion() != null) {
	                                jsonObject.put("deviceOSVersion", updateDeviceInfoBean.getDeviceOSVersion());
	                            }
	                            if (updateDeviceInfoBean.getMkUUID() != null) {
	                                jsonObject.put("mkUUID", updateDeviceInfoBean.getMkUUID());
	                            }
	                            if (updateDeviceInfoBean.getMkVersion() != null) {
	                                jsonObject.put("mkVersion", updateDeviceInfoBean.getMkVersion());
	                            }
	                            if (updateDeviceInfoBean.getMkSDKVersion() != null) {
	                                jsonObject.put("mkSDKVersion", updateDeviceInfoBean.getMkSDKVersion());
	                            }
	                            if (updateDeviceInfoBean.getMkLanguage() != null) {
	                                jsonObject.put("mkLanguage", updateDeviceInfoBean.getMkLanguage());
	                            }
	                        }
	                        catch (JSONException jsonException) {
	                            LogUtil.LogMe("updateDeviceInfoRequest Error: " + jsonException.getLocalizedMessage());
	                        }
	                        new StringBuilder().append("updateDeviceInfoRequest request body: ").append(JSONObjectInstrumentation.toString(jsonObject));
	                        return JSONObjectInstrumentation.toString(jsonObject);
	                    }
	                });
	            }
	        });
	    }

	    /**
	     * Posts a ZenKey authorization code and client identifiers with token as bearer, reporting
	     * through resultCallBack, which may be null. zenkeyAuthBean must be non-null: it is
	     * dereferenced on the calling thread before any task is queued, so a null bean throws here
	     * rather than inside the request.
	     */
	    public static void zenkeyLinkingRequest(final String url, final ZenkeyAuthBean zenkeyAuthBean, final Token token, final ResultCallback resultCallBack) {
	        new StringBuilder().append("In ZenkeyLinkingRequest token  : ").append(token);
	        new StringBuilder().append("In ZenkeyLinkingRequest url : ").append(url);
	        new StringBuilder().append("In ZenkeyLinkingRequest zenkeyAuthBean : ").append(zenkeyAuthBean);
	        new StringBuilder().append("In ZenkeyLinkingRequest zenkeyAuthBean.getMccmnc() : ").append(zenkeyAuthBean.getMccmnc());
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new com.mycomm.MyConveyor.core.Task() {
	            public void execute() {
	                HttpRequestQueue.getInstance().add(new com.mycomm.YesHttp.core.PostRequest(url, new TextResponseListener() {
	                    public void responseMe(String msg) {
	                        new StringBuilder().append("In ZenkeyLinkingRequest, response , msg ").append(msg);
	                        new StringBuilder().append("In ZenkeyLinkingRequest, response , zenKeyAuthListener ").append(resultCallBack);
	                        // With no callback the reply is ignored entirely, including its
	                        // parsing.
	                        if (resultCallBack != null) {
	                            try {
	                                JSONObject jsonObject = new JSONObject(msg);
	                                String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
	                                // Lower-cases the status and looks for "success" anywhere in
	                                // it, the same loose rule as updateDeviceInfoRequest; parsing
	                                // failures go to onError with the raw body.
	                                if (status.toLowerCase().contains("success")) {
	                                    resultCallBack.onSuccess(msg);
	                                } else {
	                                    resultCallBack.onError(msg);
	                                }
	                            }
	                            catch (Exception exception) {
	                                resultCallBack.onError(msg);
	                            }
	                        }
	                    }
	                }, new com.mycomm.YesHttp.core.RequestErrorListener() {
	                    public void onRequestError(RequestError volleyError) {
	                        HaloXCommonCore.yeslog.debug(new StringBuilder().append("ZenkeyLinkingRequest, the requestGet ErrorListener.onErrorResponse:").append((Object)volleyError.getMessage()).toString());
	                        new StringBuilder().append("ZenkeyLinkingRequest, ErrorListener.onErrorResponse:").append(volleyError.getMessage());
	                        // onError receives the RequestError object here but a body string on a
	                        // rejected reply.
	                        if (resultCallBack != null) {
	                            resultCallBack.onError(volleyError);
	                        }
	                    }
	                }, HaloXCommonCore.yeslog, (short) 2) {
	                    final  Map responseHeaders = new HashMap();

	                    // Accepts any media type and uses the token's value as bearer, read inside
	                    // addHeaders rather than when the method was called.
	                    public void addHeaders(Map map) {
	                        map.put("Content-Type", "application/json");
	                        map.put("accept", "*/*");
	                        map.put("Authorization", "bearer " + token.getTokenValue());
	                        new StringBuilder().append("In ZenkeyLinkingRequest token.getTokenValue() :").append(token.getTokenValue());
	                        if (!map.isEmpty() && map.keySet() != null && !map.keySet().isEmpty()) {
	                            for (String key : (Set<String>) map.keySet()) {
	                                map.put(key, map.get(key));
	                            }
	                        }
	                    }

	                    // Stores only the first value of each header list; a null or empty map
	                    // leaves responseHeaders untouched, and a null first value is stored as
	                    // "null" because of the "" prefix. Each listed header must carry at least
	                    // one value, or get(0) throws.
	                    public void onResponseHeaders(Map map) {
	                        if (map != null && !map.isEmpty() && map.keySet() != null && !map.keySet().isEmpty()) {
	                            for (String str : (Set<String>) map.keySet()) {
	                                responseHeaders.put(str, new StringBuilder().append("").append((String)((List)map.get(str)).get(0)).toString());
	                            }
	                        }
	                    }

	                    // Field names differ from the bean's getters: the auth code goes out as
	                    // "code", getCodeRedirectURI as "redirect_uri", getClient_id as
	                    // "app_client_id" and getZkClientID as "cc_client_id"; each is sent only
	                    // when non-null.
	                    public String getBody() {
	                        JSONObject jsonObject = new JSONObject();
	                        try {
	                            if (zenkeyAuthBean.getAuthCode() != null) {
	                                jsonObject.put("code", zenkeyAuthBean.getAuthCode());
	                            }
	                            if (zenkeyAuthBean.getMccmnc() != null) {
	                                jsonObject.put("mccmnc", zenkeyAuthBean.getMccmnc());
	                            }
	                            if (zenkeyAuthBean.getCodeRedirectURI() != null) {
	                                jsonObject.put("redirect_uri", zenkeyAuthBean.getCodeRedirectURI());
	                            }
	                            if (zenkeyAuthBean.getClient_id() != null) {
	                                jsonObject.put("app_client_id", zenkeyAuthBean.getClient_id());
	                            }
	                            if (zenkeyAuthBean.getZkClientID() != null) {
	                                jsonObject.put("cc_client_id", zenkeyAuthBean.getZkClientID());
	                            }
	                            if (zenkeyAuthBean.getCorrelationID() != null) {
	                                jsonObject.put("correlation_id", zenkeyAuthBean.getCorrelationID());
	                            }
	                        }
	                        catch (JSONException jsonException) {
	                            LogUtil.LogMe("Error: " + jsonException.getLocalizedMessage());
	                        }
	                        new StringBuilder().append("before return jsonObject.toString() : ").append(JSONObjectInstrumentation.toString(jsonObject));
	                        return JSONObjectInstrumentation.toString(jsonObject);
	                    }
	                });
	            }
	        });
	    }

	    /**
	     * This is a GET with no body. addHeaders() only delegates to the base class, so no bearer token is
	     * added here. The outcome rule matches pushAuthorizeRequest: an exact "success", ignoring
	     * case.
	     */
	    public static void pushDeclineRequest(final String url, final PushDataBean mPush, final AuthCallback authCallBack) {
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new com.mycomm.MyConveyor.core.Task() {
	            public void execute() {
	                // Issues a GET to url as given; with no body, any data the server needs must
	                // already be in url.
	                HttpRequestQueue.getInstance().add(new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.GET, url, new TextResponseListener() {
	                    public void responseMe(String msg) {
	                        try {
	                            LogUtil.LogMe("HaloCHttpProviderpushDeclineRequest Response: " + msg);
	                            JSONObject jsonObject = new JSONObject(msg);
	                            String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
	                            if (status.equalsIgnoreCase("success")) {
	                                authCallBack.onSuccess(msg, null, null);
	                            } else {
	                                authCallBack.onFailed(msg, null, null);
	                            }
	                        }
	                        catch (Exception exc) {
	                            // Non-JSON replies reach onFailed with the raw body, as in
	                            // pushAuthorizeRequest.
	                            authCallBack.onFailed(msg, null, null);
	                        }
	                    }
	                }, new com.mycomm.YesHttp.core.RequestErrorListener() {
	                    public void onRequestError(RequestError error) {
	                        LogUtil.LogMe("HaloCHttpProviderpushDeclineRequest onErrorResponse: " + error.getMessage());
	                        authCallBack.onFailed(error, null, null);
	                    }
	                }, HaloXCommonCore.yeslog, (short) 2) {
	                    public void addHeaders(Map map) {
	                        super.addHeaders(map);
	                    }
	                });
	            }
	        });
	    }

	 /**
	  * Queues a POST whose body is the given string, unchanged, and returns no result to the
	  * caller: success and failure are only logged by SsafAnalyticsTask.
	  */
	 public static void sendSsafAnalyticsRequest(String url, String body) {
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new SsafAnalyticsTask(url, body));
	    }

	 /**
	  * Overwrites the policy id on the caller's bean before queueing, so the bean is changed even
	  * if the request never completes. isIntAuth also picks the body shape in
	  * AuthorizeRequest.getBody().
	  */
	 public static void authorizeZenKey(String baseUrl, boolean isIntAuth, String opType, String stateToken, String trId, String userId, ZenkeyAuthBean zenkeyAuthBean, AuthsvcRequestListener requestListener) {
	        // true selects the intAuth policy URN, false the tokenAuthenticator one;
	        // buildAuthorizeUrl puts this value first in the query as PolicyId.
	        zenkeyAuthBean.setPolicyId(isIntAuth ? "urn:ibm:security:authentication:asf:intAuth" : "urn:ibm:security:authentication:asf:tokenAuthenticator");
	        new StringBuilder().append("In authorizeZenKeyResponse url : ").append(baseUrl);
	        new StringBuilder().append("In authorizeZenKeyResponse zenkeyAuthBean : ").append(zenkeyAuthBean);
	        new StringBuilder().append("In authorizeZenKeyResponse zenkeyAuthBean.getMccmnc() : ").append(zenkeyAuthBean.getMccmnc());
	        // requestListener may be null; the authorize listeners and response code handler check
	        // it before every callback.
	        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new AuthorizeTask(baseUrl, zenkeyAuthBean, requestListener, isIntAuth, userId, trId, opType, stateToken));
	    }

	    /**
	     * Appends the bean's parameters to baseUrl, each only when non-null, in the fixed order
	     * PolicyId, response_type, client_id, redirect_uri, scope, state, response_mode, nonce.
	     * Values are appended as they are, without URL encoding. Called from
	     * AuthorizeTask.execute; baseUrl must be non-null.
	     */
	    static String buildAuthorizeUrl(String baseUrl, ZenkeyAuthBean zenkeyAuthBean) {
	        StringBuilder sb = new StringBuilder();
	        if (zenkeyAuthBean.getResponse_types() != null) {
	            // Joins response type values with "+": values A and B give "A+B" once the trailing
	            // "+" is removed below. An empty list stays empty, so the query then holds
	            // "response_type=" with no value.
	            for (ResponseType responseType : zenkeyAuthBean.getResponse_types()) {
	                sb.append(responseType.getValue()).append("+");
	            }
	            if (sb.length() > 0) {
	                sb.deleteCharAt(sb.length() - 1);
	            }
	        }
	        // Scopes are joined the same way, so X, Y and Z become "X+Y+Z".
	        StringBuilder scopeSb = new StringBuilder();
	        if (zenkeyAuthBean.getScopes() != null) {
	            for (ScopeItem scopeItem : zenkeyAuthBean.getScopes()) {
	                scopeSb.append(scopeItem.getValue()).append("+");
	            }
	            if (scopeSb.length() > 0) {
	                scopeSb.deleteCharAt(scopeSb.length() - 1);
	            }
	        }
	        StringBuilder urlBuilder = new StringBuilder();
	        // Through authorizeZenKey the policy id is always set, so the query begins with
	        // "PolicyId=" and each later parameter starts with "&".
	        if (zenkeyAuthBean.getPolicyId() != null) {
	            urlBuilder.append("PolicyId=").append(zenkeyAuthBean.getPolicyId());
	        }
	        if (zenkeyAuthBean.getResponse_types() != null) {
	            urlBuilder.append("&response_type=").append(sb.toString());
	        }
	        if (zenkeyAuthBean.getClient_id() != null) {
	            urlBuilder.append("&client_id=").append(zenkeyAuthBean.getClient_id());
	        }
	        if (zenkeyAuthBean.getRedirect_uri() != null) {
	            urlBuilder.append("&redirect_uri=").append(zenkeyAuthBean.getRedirect_uri());
	        }
	        if (zenkeyAuthBean.getScopes() != null) {
	            urlBuilder.append("&scope=").append(scopeSb.toString());
	        }
	        if (zenkeyAuthBean.getState() != null) {
	            urlBuilder.append("&state=").append(zenkeyAuthBean.getState());
	        }
	        if (zenkeyAuthBean.getResponse_mode() != null) {
	            urlBuilder.append("&response_mode=").append(zenkeyAuthBean.getResponse_mode());
	        }
	        if (zenkeyAuthBean.getNonce() != null) {
	            urlBuilder.append("&nonce=").append(zenkeyAuthBean.getNonce());
	        }
	        // With only policy P and client C set, base "B" gives "B?PolicyId=P&client_id=C",
	        // while a base already holding a query, "B?x=1", gives "B?x=1&PolicyId=P&client_id=C".
	        String finalUrl = baseUrl.contains("?") ? baseUrl + "&" + urlBuilder : baseUrl + "?" + urlBuilder;
	        new StringBuilder().append("In authorizeZenKeyResponse url : ").append(finalUrl);
	        return finalUrl;
	    }


}
