/*
 * Static entry points for an authentication client. Each method takes a token or request bean plus
 * a listener, and apart from authorize moves its work onto TaskExecutor.runAsync, either by
 * handing it to a task class or by building a YesHttp request inline. Inline requests use the
 * bean's own request URL when it is non-empty and otherwise the matching EnvSelector.endPoint
 * getter. They fill form params, headers or a JSON body through overridden hooks and are added to
 * the HttpRequestQueue singleton, whose callbacks parse the reply into calls on the caller's
 * listener. Certificate logins instead start WebServiceTask or HandleCertIDPwdOauth objects that
 * run their own flow.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.X509CertUtils.WebServiceTask;
import com.att.halox.common.base.BaseResponseCodeHandler;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DefaultFailObject;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.IDPsResponse;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.PushDataBean;
import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.RegistrationUserDetails;
import com.att.halox.common.beans.RemoveAppConsentBean;
import com.att.halox.common.beans.SecretKeyBean;
import com.att.halox.common.beans.SecretKeyResponseBean;
import com.att.halox.common.beans.SelfApprovalPollingBean;
import com.att.halox.common.beans.SelfApprovalPushBean;
import com.att.halox.common.beans.SelfApprovalResponseBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.UpdateInfoBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserRegistrationBean;
import com.att.halox.common.beans.UserRegistrationMKBean;
import com.att.halox.common.beans.VerifiIdentityError;
import com.att.halox.common.beans.VerifiIdentityRequestBean;
import com.att.halox.common.beans.VerifiIdentityResponse;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.ConsentInfoResponseListener;
import com.att.halox.common.core.ConsentPermissionResponseListener;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.att.halox.common.core.FNChangePasswordListener;
import com.att.halox.common.core.FNOTPListener;
import com.att.halox.common.core.FNUpdatePinListener;
import com.att.halox.common.core.ForgotPasswordListener;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.att.halox.common.core.ObjectResponse;
import com.att.halox.common.core.PendingPushListener;
import com.att.halox.common.core.RegisterSFDeviceListener;
import com.att.halox.common.core.RemoveConsentResponseListener;
import com.att.halox.common.core.SecretKeyListener;
import com.att.halox.common.core.SelfApprovalPollingListener;
import com.att.halox.common.core.SelfApprovalPushListener;
import com.att.halox.common.core.SnapApiListener;
import com.att.halox.common.core.UniversalCallBack;
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.oauth.AuthorizeResponse;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.oauth.UserInforResponse;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;
import com.mycomm.YesHttp.core.TextResponseListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract and made only of static methods, so it is never instantiated and acts purely as a
 * holder for the request helpers. Each call is independent: the per-request state, such as
 * collected response headers or a lazily built body, lives in locals and anonymous-class fields,
 * while the request queue, the logger and the HttpURLConnection redirect default are process-wide.
 */
abstract class AuthApiClient {

    /**
     * Hands the logic part, the prepared JSON result, the base request, the listener and the extra
     * headers to an AuthsvcRequestTask and returns at once. The listener hears the result later,
     * from that task. The context argument is not passed on.
     */
    public static void runAuthsvcLogic(final Context mContext, final OAuthContext.LOGIC_PART logic_part, final JSONObject finalResult
            , final BaseRequest baseRequest,final AuthsvcRequestListener authsvcRequestListener,final Map headers){
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new AuthsvcRequestTask(baseRequest,logic_part,authsvcRequestListener,finalResult,headers));
    }

    /**
     * Exchanges an authorization code for tokens with a form POST using grant_type
     * authorization_code. The reply is turned into an AuthsvcResponse through ObjectResponse. The
     * response headers gathered by onResponseHeaders are attached to it before
     * callback.onTokenSuccess, so the caller sees them only if the header hook ran before the
     * success callback. Transport errors become a MyError tagged AccessTokenError.
     */
    public static void loadAccessTokenByCode(final Context mContext, final String code, final ClientAppInforBean clientAppInforBean
            , final AccessTokenResponse callback, final Map headers) {

        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                // Created fresh inside each task run and captured by both the response callback
                // and the header hook. That keeps headers from one token request from leaking into
                // another running at the same time.
                final Map responseHeaders =new HashMap();
                String requestUrl4AccessTokenByCode = "";
                // The bean's URL wins when non-empty. Null and "" both count as empty for
                // TextUtils.isEmpty, so either one falls back to the environment's default token
                // endpoint.
                if(!TextUtils.isEmpty(clientAppInforBean.getRequestUrl())){
                    requestUrl4AccessTokenByCode = clientAppInforBean.getRequestUrl();
                }else {
                    requestUrl4AccessTokenByCode = EnvSelector.endPoint.Endpoint4loadAccessTokenByCode();
                }
                // The two Class overrides on the ObjectResponse below name AuthsvcResponse as the
                // success type and DefaultFailObject as the failure type. The UniversalCallBack
                // casts whatever it receives to AuthsvcResponse or to MyError, so the objects
                // actually delivered must be of those types or the cast throws.
                com.mycomm.YesHttp.core.HttpRequest requestPost = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.POST, requestUrl4AccessTokenByCode, new ObjectResponse(new UniversalCallBack() {
                    // A null callback makes the whole success path a no-op. A null response is
                    // still forwarded to onTokenSuccess, just without headers attached, so
                    // listeners must handle a null token response.
                    public void handleSuccess(AuthsvcResponse response) {
                        if (callback != null) {
                            if (null != response) {
                                response.setHttpResponseHeader(responseHeaders);
                            }
                            callback.onTokenSuccess(response);
                        }
                    }

                    @Override
                    public void OnFailed(Object failError) {
                        if (callback != null) {
                            callback.onTokenFailed((MyError) failError);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((AuthsvcResponse) response);
                    }
                }) {

                    @Override
                    public Class getOnFailedInstance() {
                        return DefaultFailObject.class;
                    }

                    @Override
                    public Class getOnSuccessInstance() {
                        return AuthsvcResponse.class;
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.error("the onErrorResponse:" + error.getMessage());
                        callback.onTokenFailed(new MyError("AccessTokenError", error.getMessage(), null));
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    @Override
                    public void addParams(Map map) {
                        map.put("grant_type", "authorization_code");
                        if(!com.mycomm.itool.StringUtils.isEmpty(code)){
                            map.put("code",code);
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getClientId_AuthorizeCode())){
                            map.put("client_id",clientAppInforBean.getClientId_AuthorizeCode());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getClientSecret_AuthorizeCode())){
                            map.put("client_secret",clientAppInforBean.getClientSecret_AuthorizeCode());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getRedirect_uri())){
                            map.put("redirect_uri",clientAppInforBean.getRedirect_uri());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getCode_verifier())){
                            map.put("code_verifier",clientAppInforBean.getCode_verifier());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getCode_challenge())){
                            map.put("code_challenge",clientAppInforBean.getCode_challenge());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getCode_challenge_method())){
                            map.put("code_challenge_method",clientAppInforBean.getCode_challenge_method());
                        }

                        // getExtraPost() is dereferenced without a null check, so the bean must
                        // return an empty map rather than null when there are no extras. Entries
                        // with an empty key or an empty value are skipped, and the rest are logged
                        // and added.
                        if(!clientAppInforBean.getExtraPost().isEmpty()){
                            for (String key : clientAppInforBean.getExtraPost().keySet()){
                                if(!com.mycomm.itool.StringUtils.isEmpty(key)){
                                    String v = clientAppInforBean.getExtraPost().get(key);
                                    if(!com.mycomm.itool.StringUtils.isEmpty(v)){
                                        HaloXCommonCore.yeslog.error("getParameter: Key Ks_"+key+"Value: "+v);
                                        map.put(key,v);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void addHeaders(Map map) {
                        // Content-Type is set before the caller's headers are copied in, so a
                        // caller header named Content-Type overrides the form-encoded default.
                        // Every header value is cast to String, so a non-String value in the map
                        // throws ClassCastException while the request is being built.
                        map.put("Content-Type", "application/x-www-form-urlencoded");
                        if(null != headers && !headers.isEmpty()){
                            Set<String> key = null;
                            key = headers.keySet();
                            if (key != null && !key.isEmpty()) {
                                for (String k : key) {
                                    String v = (String) headers.get(k);
                                    map.put(k,v);
                                    HaloXCommonCore.yeslog.error("getHeaders: Key Ks_" + k + "Value: " + v);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseHeaders(Map map) {
                        if (map != null&&!map.isEmpty()){
                            Set<String> key = map.keySet();
                            if(key != null && !key.isEmpty()){
                                for(String k : key){
                                    String v = (String) ((List)map.get(k)).get(0);
                                    responseHeaders.put(k,""+v);
                                }
                            }
                        }
                    }
                };

                // Only queues the request. The send and all the callbacks above run later, under
                // the queue's control, after this task has already returned.
                HttpRequestQueue.getInstance().add(requestPost);
            }
        });
    }

    /**
     * Delegates listing the consented apps to ConsentedAppListTask, passing only the listener and
     * the access token. The context is not forwarded.
     */
    public static void loadConsentedApps(final Context mContext, final String accessToken,
                                         final ConsentedAppResponseListener listener){
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ConsentedAppListTask(listener,accessToken));
    }

    /**
     * Moves the pending-push lookup off the caller's thread. URL selection, the empty-URL check
     * and the request itself all happen in requestPendingPush once the executor runs it.
     */
    public static void getPendingPush(final Context mContext, final String accessToken, final String requestUrl, final PendingPushListener listener, final Map<String,String> headers){
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(() -> {
            requestPendingPush(requestUrl,listener,accessToken, headers);
        });
    }

    /**
     * A null or empty data map is rejected here, on the caller's thread. It is only logged at
     * debug level and returns without scheduling a task, so the caller gets no signal that nothing
     * was sent.
     */
    public static void logUniversalEvent(final Context mContext, final String accessToken, final Map<String, String> datas){
        if(null == datas || datas.isEmpty()){
            HaloXCommonCore.yeslog.debug("datas is null in "+"doUniversalEventLogging");
            return;
        }
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new UniversalEventLoggingTask(accessToken,datas));
    }

    /**
     * Used only by loginWithCertPasswordWebView. Unlike the other WebView cert flows, it passes
     * the bean's printable post data through to HandleCertIDPwdOauth, and readCertificate then
     * reports to the WebView listener.
     */
    private static void handleCertPasswordOauth(CertPasswordAuthBean bean, Activity context, String requestUrl, WebViewResponseListener listener) {
        new HandleCertIDPwdOauth(bean.getAlias(), context, bean.getPostData(), requestUrl, bean.getRedirect_uri(), bean.getPostDataToPrint()).readCertificate(listener);
    }

    /**
     * Runs ChangePasswordTask2 for the ChangePwdBean and FN listener pair. Note that the MK
     * variant below uses the differently numbered ChangePasswordTask, so the two are not
     * interchangeable.
     */
    public static void changePassword(final ChangePwdBean changePwdBean,final FNChangePasswordListener fnChangePasswordListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ChangePasswordTask2(changePwdBean,fnChangePasswordListener));
    }

    /**
     * Runs ChangePasswordTask with the MK bean and listener. Its results reach the caller only
     * through the task's own use of fnChangePasswordListener.
     */
    public static void changePasswordMK(final ChangePwdMKHaloE changePwdBean,final MKeChangePasswordListener fnChangePasswordListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ChangePasswordTask(changePwdBean,fnChangePasswordListener));
    }

    /**
     * Schedules ForgotPwdApplyChangeTask, which receives the bean and the listener unchanged.
     */
    public static void forgotPassword(final ForgotPasswordBean forgotPasswordBean,final ForgotPasswordListener forgotPasswordListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ForgotPwdApplyChangeTask(forgotPasswordBean,forgotPasswordListener));
    }

    /**
     * Posts to the push bean's own redirect URI, with no fallback endpoint, an empty form and a
     * lowercase "bearer" Authorization header. The raw reply text goes to listener.onSuccess
     * without parsing. It runs only through acknowledgePush, which puts it on the executor.
     */
    private static void sendPushAcknowledgement(final PushDataBean pushDataBean, final WebViewResponseListener listener) {
        com.mycomm.YesHttp.core.HttpRequest requestPost = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.POST, pushDataBean.getRedirect_uri() , new TextResponseListener() {
            @Override
            public void responseMe(String Response) {
                HaloXCommonCore.yeslog.debug(">>> response of sendPushAcknowledgement: " + Response);
                listener.onSuccess(Response);
            }
        }, (RequestErrorListener) error -> onPushAcknowledgementError(listener, error), HaloXCommonCore.yeslog, (short) 2) {
            @Override
            public void addParams(Map map) {
            }
            @Override
            public void addHeaders(Map map) {
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization", "bearer "+pushDataBean.getAccess_token());
            }
        };

        HttpRequestQueue.getInstance().add(requestPost);
    }

    /**
     * Schedules SendOtpTask with the bean and the listener, then returns at once.
     */
    public static void sendOtp(SendOTPBean sendOTPBean, FNOTPListener fnotpListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new SendOtpTask(sendOTPBean,fnotpListener));
    }

    /**
     * The FN variant of the PIN update, backed by UpdatePinFnmkTask.
     */
    public static void updatePin(UpdatePinRequestBean updatePinRequestBean, FNUpdatePinListener fnUpdatePinListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new UpdatePinFnmkTask(updatePinRequestBean,fnUpdatePinListener));
    }
    /**
     * Same request bean type as updatePin, but run by UpdatePinMkTask and reported to the MK
     * listener.
     */
    public static void updatePinMK(UpdatePinRequestBean updatePinRequestBean, UpdatePinMKListener updatePinMKListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new UpdatePinMkTask(updatePinRequestBean,updatePinMKListener));
    }

    /**
     * Registers a user with a JSON POST. The reply must be a JSON object whose status is exactly
     * "SUCCESS", case-sensitive, and that has a data object. accessID and mkid_GUID are each
     * optional and become null in RegistrationUserDetails when absent. Every failure path builds a
     * RegisterationPolicyException, and each listener call is guarded, so a null listener is
     * allowed.
     */
    public static void registerUser(final UserRegistrationBean cred,final UserRegistrationListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                // Uses the credential's own URL when it has one and otherwise the environment's
                // registration endpoint. registerUserMK makes the same choice.
                String userRegistrationApi = !TextUtils.isEmpty(cred.getRequestUrl())?cred.getRequestUrl():EnvSelector.endPoint.Endpoint4UserRegistration();
                com.mycomm.YesHttp.core.PostRequest requestPostCredentialRegistration = new com.mycomm.YesHttp.core.PostRequest(userRegistrationApi, new TextResponseListener() {
                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.error("the response on userRegistration.responseMe=====>:" + Response);
                        JSONObject jSONObject = null;
                        try {
                            jSONObject = new JSONObject(Response);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("invalid json format response in userRegistration.responseMe=====>:" + e.getMessage());
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid json format response in userRegistration.responseMe=====>:"+ e.getMessage(),null,null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        // has("status") is checked before getString, so a reply without a status
                        // gets a descriptive failure instead of falling into the catch below,
                        // which only logs.
                        if (!jSONObject.has("status")) {
                            HaloXCommonCore.yeslog.error("invalid status in response ! status is null!");
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid status in response ! status is not exist!",null,null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        String status = null;
                        try {
                            status = jSONObject.getString("status");
                            // For any status other than SUCCESS, the server's requestError code
                            // and message are passed on. If requestError, code or message is
                            // missing, getJSONObject or getString throws, and the catch at the end
                            // of this block only logs, so the listener gets no callback in that
                            // case.
                            if(!"SUCCESS".equals(status)){
                                HaloXCommonCore.yeslog.error("invalid status in response ! status is :!" + status);
                                JSONObject requestError = jSONObject.getJSONObject("requestError");
                                String code = requestError.getString("code");
                                String message = requestError.getString("message");
                                if(null != listener){
                                    RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(code,message,null,null);
                                    listener.onFailed(registerFailedObject);
                                }
                                return;
                            }
                            if(!jSONObject.has("data")){
                                HaloXCommonCore.yeslog.error("invalid data in response ! data is null!");
                                if(null != listener){
                                    RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid data in response ! data is null!",null,null);
                                    listener.onFailed(registerFailedObject);
                                }
                                return;
                            }
                            // Any JSONException from here on, such as data not being an object, is
                            // caught below and only logged. The listener then receives neither
                            // success nor failure.
                            JSONObject data = jSONObject.getJSONObject("data");
                            String accessID = null;
                            if(data.has("accessID")){
                                accessID = data.getString("accessID");
                            }
                            String mkidGuid = null;
                            if(data.has("mkid_GUID")){
                                mkidGuid = data.getString("mkid_GUID");
                            }
                            if(null != listener){
                                listener.onSuccess(new RegistrationUserDetails(accessID,mkidGuid));
                            }

                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("exception in getting json property:" + e.getMessage());
                        }
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.error("the onErrorResponse in userRegistration======>>>:" + error.getMessage());
                        // A transport error with no message is dropped after logging, with no
                        // callback to the listener.
                        String message = error.getMessage();
                        if(null == message){
                            HaloXCommonCore.yeslog.error("error_response is null in userRegistration.onErrorResponse!");
                            return;
                        }
                        JSONObject jSONObject = null;
                        try {
                            // The error message is expected to hold the server's JSON body. If it
                            // is not JSON, the failure instead carries the RequestError itself,
                            // together with its message and localized message, through the
                            // five-argument constructor.
                            jSONObject = new JSONObject(message);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("invalid json format response in userRegistration.onErrorResponse=====>:" + message);
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(error, error.getMessage(), error.getLocalizedMessage(), null, null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        String code =null;
                        String txt = null;
                        // If requestError, code or message is missing, the exception is only
                        // logged. code and txt stay null, and the listener still receives a
                        // failure, just one with a null code and a null message.
                        try {
                            JSONObject requestError = jSONObject.getJSONObject("requestError");
                            if (requestError==null){
                                HaloXCommonCore.yeslog.debug("the jSONArray is null!");
                                return ;
                            }

                            code = requestError.getString("code");
                            txt = requestError.getString("message");
                            HaloXCommonCore.yeslog.debug("the code:" + code);
                            HaloXCommonCore.yeslog.debug("the message:" + txt);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("=====>:" + e.getMessage());
                        }
                        if(null != listener){
                            RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(code, txt, null,null);
                            listener.onFailed(registerFailedObject);
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    // Built on the first getBody call and reused afterwards, so repeated calls
                    // send the same body. If the address text is not valid JSON, the parse throws
                    // before any field is put, the payload stays empty, the body is "{}", and the
                    // next getBody call tries again.
                    JSONObject payload = new JSONObject();
                    @Override
                    public void addHeaders(Map map) {
                        // The deviceIMSI header is filled from getEapAkaToken. The mobile,
                        // userGUID and Authorization headers are always sent, but subscriberID
                        // only when it is neither null nor empty.
                        map.put("deviceIMSI", cred.getEapAkaToken());
                        map.put("Content-Type", "application/json");
                        map.put("Authorization", "Bearer " + cred.getAccess_token());
                        map.put("mobile", cred.getContactNumber());
                        map.put("userGUID", cred.getUserGUID());
                        if(null != cred.getSubscriberId() && !cred.getSubscriberId().isEmpty()){
                            map.put("subscriberID",cred.getSubscriberId());
                        }
                    }
                    @Override
                    public String getBody() {
                        if (payload.length() == 0) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                // A non-empty address string must itself be a JSON object and is
                                // embedded as given. Otherwise the address becomes an object
                                // holding only postal_code. putOpt skips a null zipcode, so in
                                // that case it is sent as {}.
                                if(null != cred.getAddress()  && !cred.getAddress().isEmpty()){
                                    jSONObject = new JSONObject(cred.getAddress());
                                }else {
                                    jSONObject.putOpt("postal_code",cred.getZipcode());
                                }
                                payload.put("address", jSONObject);
                                payload.put("firstName", cred.getFirstName());
                                payload.put("lastName", cred.getLastName());
                                payload.put("zipcode", cred.getZipcode());
                                // The boolean flags are sent as the strings "true" or "false"
                                // through string concatenation, whereas registerUserMK sends real
                                // JSON booleans. Keep this in mind if the server side checks
                                // types.
                                payload.put("password_verified",""+cred.isPassword_verified());
                                payload.put("pin", cred.getPin());
                                payload.put("contactNumber", cred.getContactNumber());
                                payload.put("email_verified",""+cred.isEmail_verified());
                                payload.put("contactEmail", cred.getContactEmail());
                                payload.put("accessId_value", cred.getAccessId_value());
                                payload.put("mkid_create",""+cred.isMkid_create());
                                payload.put("accessId_create",""+cred.isAccessId_create());
                            } catch (JSONException e) {
                                HaloXCommonCore.yeslog.error("error in userRegistration:" + e.getMessage());
                            }
                        }
                        return JSONObjectInstrumentation.toString(payload);
                    }
                };

                HttpRequestQueue.getInstance().add(requestPostCredentialRegistration);
            }
        });
    }
    /**
     * Same registration flow and endpoint choice as registerUser, with three differences. A
     * non-SUCCESS status fails with a message quoting the status instead of reading requestError.
     * A non-JSON error body fails with a message instead of carrying the RequestError. The headers
     * and body come from the MK bean's own getters.
     */
    public static void registerUserMK(final UserRegistrationMKBean cred,final UserRegistrationListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String userRegistrationApi = !TextUtils.isEmpty(cred.getRequestUrl())?cred.getRequestUrl():EnvSelector.endPoint.Endpoint4UserRegistration();
                com.mycomm.YesHttp.core.PostRequest requestPostCredentialRegistration = new com.mycomm.YesHttp.core.PostRequest(userRegistrationApi, new TextResponseListener() {
                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.error("the response on userRegistration.responseMe=====>:" + Response);
                        JSONObject jSONObject = null;
                        try {
                            jSONObject = new JSONObject(Response);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("invalid json format response in userRegistration.responseMe=====>:" + e.getMessage());
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid json format response in userRegistration.responseMe=====>:"+ e.getMessage(),null,null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        if (!jSONObject.has("status")) {
                            HaloXCommonCore.yeslog.error("invalid status in response ! status is null!");
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid status in response ! status is not exist!",null,null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        String status = null;
                        try {
                            status = jSONObject.getString("status");
                            // Unlike registerUser, requestError is not read here. A reply such as
                            // status "FAILED" produces the message "invalid status in response !
                            // status is :!FAILED" and no code.
                            if(!"SUCCESS".equals(status)){
                                HaloXCommonCore.yeslog.error("invalid status in response ! status is :!" + status);
                                if(null != listener){
                                    RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid status in response ! status is :!" + status,null,null);
                                    listener.onFailed(registerFailedObject);
                                }
                                return;
                            }
                            if(!jSONObject.has("data")){
                                HaloXCommonCore.yeslog.error("invalid data in response ! data is null!");
                                if(null != listener){
                                    RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid data in response ! data is null!",null,null);
                                    listener.onFailed(registerFailedObject);
                                }
                                return;
                            }
                            JSONObject data = jSONObject.getJSONObject("data");
                            String accessID = null;
                            if(data.has("accessID")){
                                accessID = data.getString("accessID");
                            }
                            String mkidGuid = null;
                            if(data.has("mkid_GUID")){
                                mkidGuid = data.getString("mkid_GUID");
                            }
                            if(null != listener){
                                listener.onSuccess(new RegistrationUserDetails(accessID,mkidGuid));
                            }

                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("exception in getting json property:" + e.getMessage());
                        }
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.error("the onErrorResponse in userRegistration======>>>:" + error.getMessage());
                        String message = error.getMessage();
                        if(null == message){
                            HaloXCommonCore.yeslog.error("error_response is null in userRegistration.onErrorResponse!");
                            return;
                        }
                        JSONObject jSONObject = null;
                        try {
                            jSONObject = new JSONObject(message);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("invalid json format response in userRegistration.onErrorResponse=====>:" + message);
                            if(null != listener){
                                RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(null,"invalid json format response in userRegistration.onErrorResponse=====>:"+ message,null,null);
                                listener.onFailed(registerFailedObject);
                            }
                            return;
                        }
                        String code =null;
                        String txt = null;
                        try {
                            JSONObject requestError = jSONObject.getJSONObject("requestError");
                            if (requestError==null){
                                HaloXCommonCore.yeslog.debug("the jSONArray is null!");
                                return ;
                            }

                            code = requestError.getString("code");
                            txt = requestError.getString("message");
                            HaloXCommonCore.yeslog.debug("the code:" + code);
                            HaloXCommonCore.yeslog.debug("the message:" + txt);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("=====>:" + e.getMessage());
                        }
                        if(null != listener){
                            RegisterationPolicyException registerFailedObject = new RegisterationPolicyException(code, txt, null,null);
                            listener.onFailed(registerFailedObject);
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    JSONObject payload = new JSONObject();
                    @Override
                    public void addHeaders(Map map) {
                        // deviceIMSI and subscriberID are always put, even when null or empty,
                        // unlike registerUser, which skips an empty subscriberID.
                        map.put("Content-Type", "application/json");
                        map.put("deviceIMSI",cred.getdeviceIMSI());
                        map.put("subscriberID",cred.getsubscriberID());
                        map.put("Authorization", "Bearer " + cred.getAccess_token());
                        map.put("mobile", cred.getContactNumber());
                        map.put("userGUID", cred.getUserGUID());
                    }

                    @Override
                    public String getBody() {
                        // The address is parsed after firstName and lastName are already in the
                        // payload. If it is not valid JSON, the catch leaves those two fields in
                        // place. The payload is then non-empty, so later calls will not rebuild
                        // it, and the body stays {firstName, lastName}.
                        if (payload.length() == 0) {
                            try {
                                payload.put("firstName", cred.getFirstName());
                                payload.put("lastName", cred.getLastName());
                                JSONObject jSONObject = new JSONObject(cred.getAddress());
                                payload.put("address", jSONObject);
                                payload.put("zipcode", cred.getZipcode());
                                // These flags are put as JSON booleans, not strings.
                                payload.put("password_verified", cred.isPassword_verified());
                                payload.put("pin", cred.getPin());
                                payload.put("contactNumber", cred.getContactNumber());
                                payload.put("email_verified", cred.isEmail_verified());
                                payload.put("contactEmail", cred.getContactEmail());
                                payload.put("accessId_value", cred.getAccessId_value());
                                payload.put("mkid_create", cred.isMkid_create());
                                payload.put("accessId_create", cred.isAccessId_create());
                            } catch (JSONException e) {
                                HaloXCommonCore.yeslog.error("error in userRegistration:" + e.getMessage());
                            }
                        }
                        return JSONObjectInstrumentation.toString(payload);
                    }
                };

                HttpRequestQueue.getInstance().add(requestPostCredentialRegistration);
            }
        });
    }

    /**
     * Sends the identity-verification form to the bean's URL or the default endpoint. A reply body
     * that parses as a JSON object leads to callBack.onResponse. A body that does not parse, or a
     * transport error, leads to onError with a VerifiIdentityError whose text is the exception or
     * error message behind a short prefix. A null callBack is allowed.
     */
    public static void verifyIdentity(final VerifiIdentityRequestBean requestBean,final VerifiIdentityListener callBack) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {

                String credentialVerifiIdentityApi = !TextUtils.isEmpty(requestBean.getRequestUrl())?requestBean.getRequestUrl():EnvSelector.endPoint.Endpoint4CredentialVerifiIdentity();

                com.mycomm.YesHttp.core.HttpRequest verifyIdentityReq=new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.POST,credentialVerifiIdentityApi,new TextResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        HaloXCommonCore.yeslog.debug("the response in CredentialVerifiIdentity>>>:"+s);
                        JSONObject jSONObject = null;
                        try {
                             jSONObject = new JSONObject(s);
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("the JSONException in CredentialVerifiIdentity>>>:"+e.getMessage());
                            if(null != callBack){
                                VerifiIdentityError errorResponse = new VerifiIdentityError("error is:"+e.getMessage());
                                callBack.onError(errorResponse);
                            }
                            return;
                        }
                        String code=null;
                        String message=null;
                        try {
                            // code and message are read only when present, so a JSON object
                            // without them still reaches onResponse.
                            if(jSONObject.has("code")){
                                code = jSONObject.getString("code");
                            }
                            if(jSONObject.has("message")){
                                message = jSONObject.getString("message");
                            }
                        } catch (JSONException e) {
                            HaloXCommonCore.yeslog.error("the JSONExceptionx in CredentialVerifiIdentity>>>:"+e.getMessage());
                            if(null != callBack){
                                VerifiIdentityError errorResponse = new VerifiIdentityError("errorA is:"+e.getMessage());
                                callBack.onError(errorResponse);
                            }
                            return;
                        }

                        VerifiIdentityResponse verifiIdentityResponse=new VerifiIdentityResponse();
                        if(null != callBack){
                            callBack.onResponse(verifiIdentityResponse);
                        }
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.error("the onErrorResponseA in CredentialVerifiIdentity>>>:"+error.getMessage());
                        if(null != callBack){
                            VerifiIdentityError errorResponse = new VerifiIdentityError("errorC is:"+error.getMessage());
                            callBack.onError(errorResponse);
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    @Override
                    public void addParams(Map map) {

                        // The userid form field is filled from getUserid_ccid_GUID. Each of the
                        // four fields is sent only when non-empty, so a bean with none of them set
                        // posts an empty form.
                        if(!com.mycomm.itool.StringUtils.isEmpty(requestBean.getUserid_ccid_GUID())){
                            map.put("userid",requestBean.getUserid_ccid_GUID());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(requestBean.getNotification_flow())){
                            map.put("notification_flow",requestBean.getNotification_flow());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(requestBean.getNotification_method())){
                            map.put("notification_method",requestBean.getNotification_method());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(requestBean.getNotification_value())){
                            map.put("notification_value",requestBean.getNotification_value());
                        }
                    }
                };
                HttpRequestQueue.getInstance().add(verifyIdentityReq);
            }
        });
    }

    /**
     * Reduces the RequestError to its message text for the listener, whereas
     * onPushAcknowledgementError below forwards the whole error object. The listener must not be
     * null.
     */
    private static void onPendingPushError(final PendingPushListener listener, RequestError error) {
        HaloXCommonCore.yeslog.debug(">>> error in getPendingPush: " + error.getMessage());
        listener.onFailure(error.getMessage());
    }

    private static void onPushAcknowledgementError(WebViewResponseListener listener, RequestError error) {
        HaloXCommonCore.yeslog.debug(">>> error in sendPushAcknowledgement: "+error.getMessage());
        listener.onFailure(error);
    }




    /**
     * Starts a certificate OAuth login through WebServiceTask, using the alias, post data, auth
     * type and user agent from the EAP bean. The URL arrives from loginWithCertEap with the bean's
     * post URL already appended.
     */
    private static void loginCertEapPassword(String finalrequestUrl, CertEapPasswordAuthBean bean, Activity context, WebResponseCallBack listener) {
        new WebServiceTask(finalrequestUrl, bean.getAlias(), bean.getPostData(), context, listener, bean.getAuth_type(), bean.getUserAgentValue(), bean.getPostDataToPrint()).doCertOAuthLogin();
    }

    /**
     * Same as loginCertEapPassword but for the password bean. It also forwards the printable post
     * data, which the refresh and token cert flows below pass as null.
     */
    private static void loginCertPassword(String finalRequestUrl, CertPasswordAuthBean certOAuthAutchCodeBean, Activity context, WebResponseCallBack webResponseCallBack) {
       new WebServiceTask(finalRequestUrl,certOAuthAutchCodeBean.getAlias(),certOAuthAutchCodeBean.getPostData(),context, webResponseCallBack, certOAuthAutchCodeBean.getAuth_type(),certOAuthAutchCodeBean.getUserAgentValue(), certOAuthAutchCodeBean.getPostDataToPrint()).doCertOAuthLogin();
    }

    /**
     * Delegates the identity-provider list fetch to LoadIdpsTask, passing the response callback
     * first and the token second.
     */
    public static void fetchIdps(final String accessToken,final IDPsResponse idpsResponse) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new LoadIdpsTask(idpsResponse,accessToken));
    }


    private static void requestPendingPush(String requestUrl, final PendingPushListener listener, final String accessToken, final Map<String,String> headers) {
        // Falls back to the pending-push endpoint when no URL is given. If that is also null or
        // empty, the listener fails at once with "Empty URL" on the executor thread and no request
        // is made.
        final String requestUrlFinal = TextUtils.isEmpty(requestUrl)?EnvSelector.endPoint.EndPoint4PendingPush():requestUrl;
        if (requestUrlFinal == null || TextUtils.isEmpty(requestUrlFinal)) {
            listener.onFailure("Empty URL");
            return;
        }
        com.mycomm.YesHttp.core.HttpRequest requestPost = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.GET, requestUrlFinal, new TextResponseListener() {
            @Override
            public void responseMe(String Response) {
                HaloXCommonCore.yeslog.debug(">>> response of getPendingPush: " + Response);
                listener.onSuccess(Response);
            }
        }, (RequestErrorListener) error -> onPendingPushError(listener, error), HaloXCommonCore.yeslog, (short) 2) {
            @Override
            public void addHeaders(Map map) {
                // The JSON Content-Type, Accept and a lowercase-bearer Authorization header are
                // set first, and the caller's headers are copied after them. A caller entry named
                // Authorization therefore replaces the bearer token built from accessToken.
                map.put("Content-Type", "application/json");
                map.put("accept","application/json");
                map.put("Authorization", "bearer "+accessToken);
                if(null != headers && !headers.isEmpty()){
                    Set<String> key = null;
                    key = headers.keySet();
                    if (key != null && !key.isEmpty()) {
                        for (String k : key) {
                            String v  = headers.get(k);
                            map.put(k,v);
                        }
                    }
                }
            }
        };

        HttpRequestQueue.getInstance().add(requestPost);
    }


    public static void registerSfDevice(String accessToken,RegisterSFDeviceListener registerSFDeviceListener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new RegisterSfDeviceTask(registerSFDeviceListener,accessToken));
    }

    /**
     * Requests an authorization code with the access token. Unlike most methods here, it builds
     * and enqueues the request on the caller's thread and always uses the default endpoint.
     * Success is reported only through the 302 handler. The text listener merely logs, so a reply
     * with any other status and no transport error produces no call on authorizeResponse.
     */
    public static void authorize(final String accessToken, final AuthorizeResponse authorizeResponse, final ClientAppInforBean clientAppInforBean, final Map headers) {
        final Map responseHeaders =new HashMap();
        // Makes HttpURLConnection stop following redirects by default, so the 302 from the
        // authorization endpoint reaches the response code handler instead of being followed. The
        // setting is static and applies to any HttpURLConnection created afterwards in the
        // process.
        HttpURLConnection.setFollowRedirects(false);
        // The authorization code arrives in the Location header of a 302 redirect
        ResponseCodeHandler responseCodeHandler = new BaseResponseCodeHandler() {
            @Override
            public void onResponseCode(URLConnection con, int responseCode) {
                HaloXCommonCore.yeslog.debug("responseCode is "+ responseCode );
                if(302 == responseCode){
                    String newUrlLocation = con.getHeaderField("Location");
                    HaloXCommonCore.yeslog.debug("newUrlLocation is :"+newUrlLocation);
                    // The Location value is split into query parameters and the "code" entry is
                    // looked up. A missing or empty code fails with loginErrorD. Other response
                    // codes fall through this handler without a callback.
                    Map params = com.mycomm.itool.StringUtils.parseQuery(newUrlLocation);
                    String code = (String) params.get("code");
                    if(com.mycomm.itool.StringUtils.isEmpty(code)){
                        MyError error = new MyError("loginErrorD","code is null in Authorization!",null);
                        authorizeResponse.onAuthorizeFailed(error);
                        return;
                    }
                    authorizeResponse.onAuthorizeSuccess(code);
                }
            }
        };
        com.mycomm.YesHttp.core.HttpRequest requestGetLoadAuthorizationCodeByAccessToken = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.GET, EnvSelector.endPoint.Endpoint4loadAuthorizationCodeByAccessToken(), new TextResponseListener() {
            @Override
            public void responseMe(String Response) {
                HaloXCommonCore.yeslog.debug("the requestGet TextBaseResponseListener.responseMe:" + Response);
            }
        }, new RequestErrorListener() {
            @Override
            public void onRequestError(RequestError error) {
                HaloXCommonCore.yeslog.debug("the requestGet ErrorListener.onErrorResponse:" + error.getMessage());
                MyError myError = new MyError("gainCodeErrorResponse",error.getMessage(),null);
                authorizeResponse.onAuthorizeFailed(myError);
            }
        }, HaloXCommonCore.yeslog, (short) 2) {
            @Override
            public void addParams(Map map) {
                // Each OAuth parameter is sent only when non-empty. scope and response_type come
                // from the bean's string-form getters, and state, code_challenge,
                // code_challenge_method and redirect_uri are passed as stored.
                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getClientId_AuthorizeCode())){
                    map.put("client_id",clientAppInforBean.getClientId_AuthorizeCode());
                }

                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getResponse_typeByString())){
                    map.put("response_type",clientAppInforBean.getResponse_typeByString());
                }

                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getState())){
                    map.put("state",clientAppInforBean.getState());
                }

                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getCode_challenge())){
                    map.put("code_challenge",clientAppInforBean.getCode_challenge());
                }
                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getCode_challenge_method())){
                    map.put("code_challenge_method",clientAppInforBean.getCode_challenge_method());
                }

                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getScopesByString())){
                    map.put("scope",clientAppInforBean.getScopesByString());
                }

                if(!com.mycomm.itool.StringUtils.isEmpty(clientAppInforBean.getRedirect_uri())){
                    map.put("redirect_uri",clientAppInforBean.getRedirect_uri());
                }
            }

            @Override
            public void addHeaders(Map map) {
                // Bearer authorization is set first, so a caller header named Authorization
                // replaces it. Each header value is cast to String.
                map.put("Authorization", "Bearer " + accessToken);
                if(null != headers && !headers.isEmpty()){
                    Set<String> key = null;
                    key = headers.keySet();
                    if (key != null && !key.isEmpty()) {
                        for (String k : key) {
                            String v  = (String) headers.get(k);
                            map.put(k,v);
                        }
                    }
                }
            }
            @Override
            public void onResponseHeaders(Map map) {
                HaloXCommonCore.yeslog.error(map.toString());
                if(map.isEmpty()){
                    return;
                }
                Set<String> key = null;
                key = map.keySet();
                if(key != null && !key.isEmpty()){
                    for(String k : key){
                        String v = (String) ((List)map.get(k)).get(0);
                        responseHeaders.put(k,""+v);
                    }
                }
            }

            @Override
            public ResponseCodeHandler getResponseCodeHandler() {
                return responseCodeHandler;
            }
        };
        HttpRequestQueue.getInstance().add(requestGetLoadAuthorizationCodeByAccessToken);
    }

    /**
     * Runs UserInfoTask with the response callback and the token, returning before any result
     * exists.
     */
    public static void getUserInfo(final String accessToken, final UserInforResponse userInforResponse) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new UserInfoTask(userInforResponse,accessToken));
    }

    /**
     * Passes the request ID, user name and OTP code, in that order, to a RevokeAccessTokenTask. No
     * listener is taken, so the caller gets no result from this method.
     */
    public static void verifyOtp(final String requestID, final String userName, final String otpCode) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new RevokeAccessTokenTask(requestID,userName,otpCode));
    }
    /**
     * The arguments are reordered for AccessTokenTask: callback, accessToken, clientId, requestID,
     * password.
     */
    public static void loadAccessTokenByAuthCode(final String requestID, final String password, final String accessToken,final String clientId,final AccessTokenResponse callback) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new AccessTokenTask(callback,accessToken,clientId,requestID,password));
    }

    /**
     * Schedules a LogoutTask with the record ID and the headers. No result is returned to the
     * caller.
     */
    public static void logClientEvent(final String recordID, final Map headers) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new LogoutTask(recordID,headers));
    }


    /**
     * Hands the request ID, password and access token to a RevokeRefreshTokenTask. There is no
     * listener, so the outcome is not reported here.
     */
    public static void resetPin(final String requestID, final String password, final String accessToken) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new RevokeRefreshTokenTask(requestID, password, accessToken));
    }


    /**
     * The base URL comes from the bean or the default cert EAP endpoint, and the bean's post URL
     * is appended by plain concatenation. For example, base "A" and post URL "/p" give "A/p", and
     * a null post URL appends the text "null". An empty base fails synchronously with "Invalid
     * URL" on the caller's thread.
     */
    public static void loginWithCertEap(final Activity context, final CertEapPasswordAuthBean bean, final WebResponseCallBack listener) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4CertEapPassWDAuthentication();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            String finalrequestUrl = requestUrl + bean.getPostUrl();
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(() -> loginCertEapPassword(finalrequestUrl,bean,context, listener));
        }else{
            HaloXCommonCore.yeslog.debug("=========== Invalid URL");
            listener.onFailure("Invalid URL");
        }
    }

    /**
     * Same URL building as loginWithCertEap, but the login runs through HandleCertIDPwdOauth for a
     * WebView listener, with null printable post data. An empty base URL is reported to the
     * listener with "Invalid URL" before anything is scheduled.
     */
    public static void loginWithCertEapWebView(final Activity context,final CertEapPasswordAuthBean bean, final WebViewResponseListener listener){
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4CertEapPassWDAuthentication();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            String finalrequestUrl = requestUrl + bean.getPostUrl();
            HaloXCommonCore.yeslog.debug("Bean is : "+bean.toString());
            HaloXCommonCore.yeslog.debug("Redirect URI is: " + bean.getRedirect_uri());
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
                @Override
                public void execute() {
                    new HandleCertIDPwdOauth(bean.getAlias(), context, bean.getPostData(), finalrequestUrl, bean.getRedirect_uri(), null).readCertificate(listener);
                }
            });
        }else{
            HaloXCommonCore.yeslog.debug("=========== Invalid URL");
            listener.onFailure("Invalid URL");
        }

    }

    /**
     * No post URL is appended in this flow. The endpoint is used as chosen. When it is empty the
     * failure is only logged and webResponseCallBack is never called.
     */
    public static void loadAccessTokenForRefreshByCert(final Activity context, final CertOAuthInfoBean bean, final WebResponseCallBack webResponseCallBack) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            final String finalRequestUrl = requestUrl;
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
                @Override
                public void execute() {
                    new WebServiceTask(finalRequestUrl,bean.getAlias(),bean.getPostData(),context, webResponseCallBack, bean.getAuth_type(), bean.getUserAgentValue(), null).doCertOAuthLogin();
                }
            });
        }else{
            HaloXCommonCore.yeslog.debug("========= Invalid URL");
        }

    }

    /**
     * WebView counterpart of loadAccessTokenForRefreshByCert, using the same endpoint choice. An
     * empty URL is likewise only logged, with no call on the listener.
     */
    public static void loadAccessTokenForRefreshByCertWebView(final Activity context, final CertOAuthInfoBean bean, final WebViewResponseListener webResponseCallBack) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            final String finalRequestUrl = requestUrl;
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
                @Override
                public void execute() {
                    new HandleCertIDPwdOauth(bean.getAlias(),context,bean.getPostData(), finalRequestUrl,bean.getRedirect_uri(),null).readCertificate(webResponseCallBack);
                }
            });
        }else{
            HaloXCommonCore.yeslog.debug("========= Invalid URL");
        }
    }

    /**
     * Same request as loadAccessTokenForRefreshByCert, but an empty URL is reported to the
     * listener as "Invalid URL" instead of only being logged.
     */
    public static void loadAccessTokenByCert(final Activity context, final CertOAuthInfoBean bean, final WebResponseCallBack listener, final Map headers) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            final String finalrequestUrl = requestUrl;
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
                @Override
                public void execute() {
                    new WebServiceTask(finalrequestUrl,bean.getAlias(),bean.getPostData(),context, listener, bean.getAuth_type(), bean.getUserAgentValue(), null).doCertOAuthLogin();
                }
            });
        }else {
            HaloXCommonCore.yeslog.debug("========= Invalid URL");
            listener.onFailure("Invalid URL");
        }
    }

    /**
     * HandleCertIDPwdOauth variant of loadAccessTokenByCert. An empty URL is only logged and the
     * WebView listener is not told.
     */
    public static void loadAccessTokenByCertWebView(final Activity context, final CertOAuthInfoBean bean, final WebViewResponseListener webResponseListener, final Map headers) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();
        }
        if(!TextUtils.isEmpty(requestUrl)) {
            final String finalrequestUrl = requestUrl;
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
                @Override
                public void execute() {
                    new HandleCertIDPwdOauth(bean.getAlias(), context, bean.getPostData(), finalrequestUrl, bean.getRedirect_uri(), null).readCertificate(webResponseListener);
                }
            });
        }else {
            HaloXCommonCore.yeslog.debug("========= Invalid URL");
        }

    }

    /**
     * Appends the bean's post URL to the chosen base and defers to loginCertPassword on the
     * executor. An empty base fails synchronously with "Invalid URL".
     */
    public static void loginWithCertPassword(final Activity context, final CertPasswordAuthBean bean, final WebResponseCallBack listener) {
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4CertPassWDAuthentication();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            String finalRequestUrl = requestUrl + bean.getPostUrl();
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(() -> loginCertPassword(finalRequestUrl,bean,context, listener));
        }else{
            HaloXCommonCore.yeslog.debug("=========== Invalid URL");
            listener.onFailure("Invalid URL");
        }
    }

    /**
     * Unlike loginWithCertPassword, an empty URL here is only logged. The listener gets no failure
     * and handleCertPasswordOauth is not scheduled.
     */
    public static void loginWithCertPasswordWebView(final Activity context, final CertPasswordAuthBean bean, final WebViewResponseListener listener){
        String requestUrl = "";
        if(!TextUtils.isEmpty(bean.getRequestUrl())){
            requestUrl = bean.getRequestUrl();
        }else{
            requestUrl = EnvSelector.endPoint.Endpoint4CertPassWDAuthentication();
        }
        if(!TextUtils.isEmpty(requestUrl)){
            String finalRequestUrl = requestUrl + bean.getPostUrl();
            com.mycomm.MyConveyor.util.TaskExecutor.runAsync(() -> handleCertPasswordOauth(bean,context,finalRequestUrl,listener));
        }else{
            HaloXCommonCore.yeslog.debug("=========== Invalid URL");
        }
    }


    /**
     * Refreshes tokens with a form POST using grant_type refresh_token. The flow mirrors
     * loadAccessTokenByCode: the response headers are collected into a per-call map and attached
     * to the AuthsvcResponse before onTokenSuccess. Here the transport-error path checks the
     * callback for null. No extraPost entries are merged, and no Content-Type is added by this
     * code.
     */
    public static void refreshAccessToken(final Context mContext, final AccessTokenByRTBean bean, final AccessTokenResponse callback, final Map headers) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                final Map responseHeaders =new HashMap();
                String requestUrl4AccessTokenByRT = "";
                if(!TextUtils.isEmpty(bean.getRequestUrl())){
                    requestUrl4AccessTokenByRT = bean.getRequestUrl();
                }else {
                    requestUrl4AccessTokenByRT = EnvSelector.endPoint.Endpoint4loadAccessTokenByRefreshToken();
                }
                com.mycomm.YesHttp.core.HttpRequest requestPost = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.POST, requestUrl4AccessTokenByRT, new ObjectResponse(new UniversalCallBack() {
                    public void handleSuccess(AuthsvcResponse response) {
                        if (callback != null) {
                            if (null != response){
                                response.setHttpResponseHeader(responseHeaders);
                            }
                            callback.onTokenSuccess(response);
                        }
                    }

                    @Override
                    public void OnFailed(Object failError) {
                        if (callback != null) {
                            callback.onTokenFailed((MyError) failError);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((AuthsvcResponse) response);
                    }
                }) {

                    @Override
                    public Class getOnFailedInstance() {
                        return DefaultFailObject.class;
                    }

                    @Override
                    public Class getOnSuccessInstance() {
                        return AuthsvcResponse.class;
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug("AccessTokenByRefreshToken:"+error.getMessage());
                        if(null != callback){
                            callback.onTokenFailed(new MyError("AccessTokenByRefreshTokenError",error.getMessage(),null));
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    @Override
                    public void addParams(Map map) {
                        // grant_type is always sent. The refresh token, client credentials, PKCE
                        // fields and bioInfo are each included only when non-empty, so a bean
                        // holding just a refresh token and client_id posts three fields.
                        map.put("grant_type", "refresh_token");
                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getRefreshToken())){
                            map.put("refresh_token",bean.getRefreshToken());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getClient_id())){
                            map.put("client_id",bean.getClient_id());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getClient_secret())){
                            map.put("client_secret",bean.getClient_secret());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getCode_verifier())){
                            map.put("code_verifier",bean.getCode_verifier());
                        }

                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getCode_challenge())){
                            map.put("code_challenge",bean.getCode_challenge());
                        }
                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getCode_challenge_method())){
                            map.put("code_challenge_method",bean.getCode_challenge_method());
                        }
                        if(!com.mycomm.itool.StringUtils.isEmpty(bean.getBioInfo())){
                            map.put("bioInfo",bean.getBioInfo());
                        }
                    }

                    @Override
                    public void addHeaders(Map map) {
                        // Only the caller's headers are sent. Unlike the code exchange, no form
                        // Content-Type is set here, and each value is cast to String.
                        if(null != headers && !headers.isEmpty()){
                            Set<String> key = null;
                            key = headers.keySet();
                            if (key != null && !key.isEmpty()) {
                                for (String k : key) {
                                    String v = (String) headers.get(k);
                                    map.put(k,v);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseHeaders(Map map) {
                        if (map != null&&!map.isEmpty()){
                            Set<String> key = map.keySet();
                            if(key != null && !key.isEmpty()){
                                for(String k : key){
                                    String v = (String) ((List)map.get(k)).get(0);
                                    responseHeaders.put(k,""+v);
                                }
                            }
                        }
                    }
                };

                HttpRequestQueue.getInstance().add(requestPost);
            }
        });
    }

    /**
     * Package-private. Runs ConsentCheckTask with the bean and the listener.
     */
    static void fetchAppConsentInfo(final Context mContext, final AppConsentInfoBean bean, final ConsentInfoResponseListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ConsentCheckTask(bean, listener));
    }

    /**
     * Package-private. Delegates the consent-permission lookup to ConsentPermissionTask.
     */
    static void fetchConsentPermission(final Context mContext, final AppConsentPermissionBean bean, final ConsentPermissionResponseListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new ConsentPermissionTask(bean, listener));
    }


    /**
     * The SnapApiTask receives the snap bean first, then the device authsvc bean, then the
     * listener.
     */
    public static void callSnapApi(final Context mContext, final DeviceAuthsvcRequestBean authsvcRequestBean, final SnapApiRequestBean bean, final SnapApiListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new SnapApiTask(bean,authsvcRequestBean,listener));
    }

    /**
     * Schedules LogoutTask2 with the logout bean and the headers. Nothing is reported back to the
     * caller.
     */
    public static void logout(final Context context, final LogoutRequestBean bean,final Map headers) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new LogoutTask2(bean,headers));
    }

    /**
     * Moves sendPushAcknowledgement onto the executor, so the POST is built and queued off the
     * caller's thread.
     */
    public static void acknowledgePush(final Context mContext, final PushDataBean bean, final WebViewResponseListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(() -> sendPushAcknowledgement(bean,listener));
    }

    /**
     * Removes an app consent with a GET to the consent-list endpoint, carrying action=remove and
     * the trusted client ID as parameters. Redirects are disabled for this one request. The raw
     * reply text goes to listener.onSuccess. A RequestError that is null or has no message
     * produces no callback.
     */
    static void removeAppConsent(final Context mContext, final RemoveAppConsentBean consentBean, final RemoveConsentResponseListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String requestUrl = !TextUtils.isEmpty(consentBean.getRequestUrl())?consentBean.getRequestUrl():EnvSelector.endPoint.EndPoint4ConsentedAppList();
                com.mycomm.YesHttp.core.HttpRequest requestGetConsentedAppList = new com.mycomm.YesHttp.core.HttpRequest(com.mycomm.YesHttp.core.HttpMethod.GET, requestUrl, new TextResponseListener() {

                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.debug(">>> Remove Consented App response Me: "+Response);
                        listener.onSuccess(Response);

                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError jPushError) {
                        if (jPushError != null && jPushError.getMessage() != null && jPushError.getMessage() != "" ) {
                            HaloXCommonCore.yeslog.debug(">>> Remove Consented App OnErrorResponse : "+jPushError);
                            listener.onFailed(jPushError.getMessage());
                        }

                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    @Override
                    public boolean shouldFollowRedirects() {
                        // Overrides redirect following for this request only, so the reply is the
                        // endpoint's own response rather than that of a redirect target.
                        return false;
                    }

                    @Override
                    public void addParams(Map map) {
                        map.put("action","remove");
                        if (consentBean != null){
                            map.put("id",consentBean.getTrustedClientId());
                        }
                    }

                    @Override
                    public void addHeaders(Map map) {
                        // Authorization is added only when a token exists. Accept:
                        // application/json is always sent.
                        if (consentBean != null && consentBean.getAccessToken() != null){
                            map.put("Authorization", "bearer " + consentBean.getAccessToken());
                        }
                        map.put("Accept", "application/json");
                    }
                };
                HttpRequestQueue.getInstance().add(requestGetConsentedAppList);
            }
        });

    }

    /**
     * Asks for a secret key with a JSON POST built from the user ID and device ID, with actionType
     * always set to create. A reply with secretKey must also carry secretKeyUrl. If it lacks
     * secretKeyUrl, getString throws and the listener gets onFailure with the exception text. A
     * reply with requestError passes the raw body to onFailure, and a reply with neither key gets
     * no callback.
     */
    public static void getSecretKey(final Context context, final SecretKeyBean bean, final SecretKeyListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String requestUrlFinal = TextUtils.isEmpty(bean.getRequestUrl())?EnvSelector.endPoint.EndPoint4SecretKey():bean.getRequestUrl();
                com.mycomm.YesHttp.core.PostRequest requestPost = new com.mycomm.YesHttp.core.PostRequest(requestUrlFinal, new TextResponseListener() {

                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.debug(">>> response of getClientSecret: " + Response);
                        try {
                            JSONObject jsonObject = new JSONObject(Response);
                            if (jsonObject.has("secretKey")){
                                String secretKey = jsonObject.getString("secretKey");
                                String secretKeyUrl = jsonObject.getString("secretKeyUrl");
                                SecretKeyResponseBean secretKeyResponseBean = new SecretKeyResponseBean(secretKeyUrl,secretKey);
                                listener.onSuccess(secretKeyResponseBean);
                            } else if (jsonObject.has("requestError")){
                                listener.onFailure(Response);
                            }

                        } catch (JSONException exception) {
                            listener.onFailure(exception.toString());
                        }

                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug(">>> error in getClientSecret: "+error.getMessage());
                        // The whole RequestError object is forwarded, not just its message.
                        listener.onFailure(error);
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    private final JSONObject payload = new JSONObject();
                    @Override
                    public void addHeaders(Map map) {
                        map.put("Content-Type", "application/json");
                        map.put("Authorization", "bearer "+bean.getAccess_token());
                        map.put("userGUID", bean.getUserID());
                    }

                    @Override
                    public String getBody() {
                        // Built once and reused. username and otpDevice appear only when
                        // non-empty, so a bean with neither sends {"actionType":"create"}.
                        if (payload.length() == 0) {
                            try {
                                if (!com.mycomm.itool.StringUtils.isEmpty(bean.getUserID())) {
                                    payload.put("username", bean.getUserID());
                                }
                                if (!com.mycomm.itool.StringUtils.isEmpty(bean.getDevice_id())) {
                                    payload.put("otpDevice", bean.getDevice_id());
                                }
                                payload.put("actionType", "create");
                            } catch (JSONException e) {
                                HaloXCommonCore.yeslog.error("loadRequestToken===<:" + e.getMessage());
                            }
                        }
                        return JSONObjectInstrumentation.toString(payload);
                    }
                };

                HttpRequestQueue.getInstance().add(requestPost);
            }
        });
    }

    /**
     * Polls the approval status for an auth_req_id. A non-empty status goes to onSuccess as a
     * plain string, and an error key sends the raw reply to onFailure. A reply with an empty
     * status, or with neither key, produces no callback.
     */
    public static void pollSelfApproval(final Context mContext, final SelfApprovalPollingBean bean, final SelfApprovalPollingListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String requestUrlFinal = !TextUtils.isEmpty(bean.getRequestUrl())?bean.getRequestUrl():EnvSelector.endPoint.EndPoint4SelfPushPolling();
                com.mycomm.YesHttp.core.PostRequest requestPostPolling = new com.mycomm.YesHttp.core.PostRequest(requestUrlFinal, new TextResponseListener() {
                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.debug(">>> response of sendPushPolling: " + Response);
                        try {
                            JSONObject jsonObject = new JSONObject(Response);
                            if (jsonObject.has("status")){
                                String status = jsonObject.getString("status");
                                if (!TextUtils.isEmpty(status)){
                                    listener.onSuccess(status);
                                }
                            } else if (jsonObject.has("error")){
                                listener.onFailure(Response.toString());
                            }
                        } catch (JSONException exception) {
                            listener.onFailure(exception.toString());
                        }

                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug(">>> error in sendPushPolling: "+error.getMessage());
                        // The error is passed as its toString() text, not just its message.
                        listener.onFailure(error.toString());
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    private final JSONObject payload = new JSONObject();
                    @Override
                    public void addHeaders(Map map) {
                        map.put("Content-Type", "application/json");
                        map.put("Authorization", "bearer "+bean.getAccess_token());
                    }

                    @Override
                    public String getBody() {
                        if (payload.length() == 0) {
                            try {
                                // auth_req_id is left out of the body when null, so the poll then
                                // posts {}.
                                if (bean.getAuth_req_id()!=null){
                                    payload.put("auth_req_id",bean.getAuth_req_id());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in sendPushPolling", e.getMessage());
                            }

                            if (payload == null) {
                                throw new IllegalArgumentException("parameter is null in sendPushPolling!");
                            }
                        }
                        return JSONObjectInstrumentation.toString(payload);
                    }
                };
                HttpRequestQueue.getInstance().add(requestPostPolling);
            }
        });
    }

    /**
     * Starts a self-approval push. A reply with status must also contain auth_req_id. If it does
     * not, getString throws and the listener gets onFailure with the exception text instead of a
     * partial success. A non-empty status yields a SelfApprovalResponseBean with both values, and
     * an error key sends the raw reply to onFailure.
     */
    public static void pushSelfApproval(final Context mContext, final SelfApprovalPushBean bean, final SelfApprovalPushListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String requestUrlFinal = !TextUtils.isEmpty(bean.getRequestUrl())?bean.getRequestUrl():EnvSelector.endPoint.EndPoint4SelfApprovalPush();
                com.mycomm.YesHttp.core.PostRequest requestPostApproval = new com.mycomm.YesHttp.core.PostRequest(requestUrlFinal, new TextResponseListener() {
                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.debug(">>> response of sendPushApproval: " + Response);
                        try {
                            JSONObject jsonObject = new JSONObject(Response);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                String auth_req_id = jsonObject.getString("auth_req_id");
                                if (!TextUtils.isEmpty(status)){
                                    listener.onSuccess(new SelfApprovalResponseBean(status,auth_req_id));
                                }
                            } else if (jsonObject.has("error")) {
                                listener.onFailure(Response.toString());
                            }
                        } catch (JSONException exception) {
                            listener.onFailure(exception.toString());
                        }
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug(">>> error in sendPushApproval: "+error.getMessage());
                        listener.onFailure(error.toString());
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    private final JSONObject payload = new JSONObject();
                    @Override
                    public void addHeaders(Map map) {
                        map.put("Content-Type", "application/json");
                        map.put("Authorization", "bearer "+bean.getAccess_token());
                    }

                    @Override
                    public String getBody() {
                        if (payload.length() == 0) {
                            try {
                                // Null fields are skipped, so each of mkapprvGuid and userID
                                // appears only when set.
                                if (bean.getMkapprvGuid()!=null){
                                    payload.put("mkapprvGuid",bean.getMkapprvGuid());
                                }
                                if (bean.getUserID()!=null){
                                    payload.put("userID",bean.getUserID());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in sendPushApproval", e.getMessage());
                            }

                            if (payload == null) {
                                throw new IllegalArgumentException("parameter is null in sendPushApproval!");
                            }
                        }

                        return JSONObjectInstrumentation.toString(payload);
                    }
                };
                HttpRequestQueue.getInstance().add(requestPostApproval);
            }
        });
    }

    /**
     * Sends device details as a JSON POST. Only a status of exactly lowercase "success" calls
     * onSuccess, and any other status value produces no callback. An error key sends the raw reply
     * to onFailure. A transport error passes getLocalizedMessage() to onFailure.
     */
    public static void updateDeviceInfo(final Context context, final UpdateInfoBean bean, final UpdateInfoApiListener listener) {
        com.mycomm.MyConveyor.util.TaskExecutor.runAsync(new Task() {
            @Override
            public void execute() {
                String requestUrlFinal = !TextUtils.isEmpty(bean.getRequestUrl())?bean.getRequestUrl():EnvSelector.endPoint.EndPoint4UpdateDeviceInfo();
                com.mycomm.YesHttp.core.PostRequest requestPostUpdateInfo = new com.mycomm.YesHttp.core.PostRequest(requestUrlFinal, new TextResponseListener() {
                    @Override
                    public void responseMe(String Response) {
                        HaloXCommonCore.yeslog.debug(">>> response of updateDeviceInfo: " + Response);
                        try {
                            JSONObject jsonObject = new JSONObject(Response);
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status.equals("success")) {
                                    listener.onSuccess();
                                }
                            } else if (jsonObject.has("error")) {
                                listener.onFailure(Response.toString());
                            }

                        } catch (JSONException exception) {
                            listener.onFailure(exception.toString());
                        }
                    }
                }, new RequestErrorListener() {
                    @Override
                    public void onRequestError(RequestError error) {
                        HaloXCommonCore.yeslog.debug(">>> error in updateDeviceInfo: "+error.getMessage());
                        listener.onFailure(error.getLocalizedMessage());
                    }
                }, HaloXCommonCore.yeslog, (short) 2) {
                    private final JSONObject payload = new JSONObject();

                    @Override
                    public void addHeaders(Map map) {
                        map.put("Content-Type", "application/json");
                        map.put("Authorization", "bearer "+bean.getAccessToken());
                    }

                    @Override
                    public String getBody() {
                        if (payload.length() == 0) {
                            try {
                                // Each device field is added only when non-null. An empty string
                                // is still sent, since only null is skipped, unlike the isEmpty
                                // checks used elsewhere.
                                if(bean.getDeviceIMSI()!=null) {
                                    payload.put("deviceIMSI",bean.getDeviceIMSI());
                                }
                                if(bean.getDeviceMake()!=null) {
                                    payload.put("deviceMake",bean.getDeviceMake());
                                }
                                if(bean.getDeviceModel()!=null) {
                                    payload.put("deviceModel",bean.getDeviceModel());
                                }
                                if(bean.getDeviceType()!=null) {
                                    payload.put("deviceType",bean.getDeviceType());
                                }
                                if(bean.getDeviceIdentifier()!=null) {
                                    payload.put("deviceIdentifier",bean.getDeviceIdentifier());
                                }
                                if(bean.getDeviceOS()!=null) {
                                    payload.put("deviceOS",bean.getDeviceOS());
                                }
                                if(bean.getDeviceOSVersion()!=null) {
                                    payload.put("deviceOSVersion",bean.getDeviceOSVersion());
                                }
                                if(bean.getPushToken()!=null) {
                                    payload.put("pushToken",bean.getPushToken());
                                }

                                if(bean.getMkUUID()!=null) {
                                    payload.put("mkUUID",bean.getMkUUID());
                                }

                                if(bean.getMkVersion()!=null) {
                                    payload.put("mkVersion",bean.getMkVersion());
                                }
                                if(bean.getMkSDKVersion()!=null) {
                                    payload.put("mkSDKVersion",bean.getMkSDKVersion());
                                }
                                if(bean.getMkLanguage()!=null) {
                                    payload.put("mkLanguage",bean.getMkLanguage());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in runSvcLogic", e.getMessage());
                            }

                            if (payload == null) {
                                throw new IllegalArgumentException("parameter is null in AuthsvcLogic!");
                            }
                        }

                        return JSONObjectInstrumentation.toString(payload);
                    }
                };
                HttpRequestQueue.getInstance().add(requestPostUpdateInfo);
            }
        });
    }
}
