/*
 * Implements OAuthContext by handing each call to AuthApiClient, mostly with its arguments
 * unchanged. The three authsvc sign-ins first build a JSON body: authsvcBody supplies the bean's
 * device fields, the method adds its credentials, and the bean's extras are merged last. All of
 * these go through put, which drops empty keys and values. getSnapToken chains a SnapApi call into
 * the device sign-in. loadEapAkaToken resolves the subscriber and device ids before giving an
 * EapAkaProcessor a listener that turns its text reply into success or failure.
 * destroyOAuthContext clears the shared HaloXCommonCore.haloAppInfor.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.IDPsResponse;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.PushDataBean;
import com.att.halox.common.beans.RemoveAppConsentBean;
import com.att.halox.common.beans.SecretKeyBean;
import com.att.halox.common.beans.SelfApprovalPollingBean;
import com.att.halox.common.beans.SelfApprovalPushBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.SnapApiResponseBean;
import com.att.halox.common.beans.UpdateInfoBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserRegistrationBean;
import com.att.halox.common.beans.UserRegistrationMKBean;
import com.att.halox.common.beans.VerifiIdentityRequestBean;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.ConsentInfoResponseListener;
import com.att.halox.common.core.ConsentPermissionResponseListener;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.att.halox.common.core.EapAkaTokenListener;
import com.att.halox.common.core.FNChangePasswordListener;
import com.att.halox.common.core.FNOTPListener;
import com.att.halox.common.core.FNUpdatePinListener;
import com.att.halox.common.core.ForgotPasswordListener;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.att.halox.common.core.PendingPushListener;
import com.att.halox.common.core.RegisterSFDeviceListener;
import com.att.halox.common.core.RemoveConsentResponseListener;
import com.att.halox.common.core.SecretKeyListener;
import com.att.halox.common.core.SelfApprovalPollingListener;
import com.att.halox.common.core.SelfApprovalPushListener;
import com.att.halox.common.core.SnapApiListener;
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.oauth.AuthorizeResponse;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.oauth.UserInforResponse;
import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.att.halox.plugin.core.Action;
import com.att.halox.plugin.core.EapAkaParameter;
import com.att.halox.plugin.core.EapAkaProcessor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OAuthContext of the library: builds the authsvc request bodies and hands every call to
 * AuthApiClient.
 */
class HaloXOAuthContext implements OAuthContext {

    /**
     * PolicyId of the authsvc sign-in with tokens the user already holds.
     */
    private static final String TOKEN_AUTHENTICATOR_POLICY = "urn:ibm:security:authentication:asf:tokenAuthenticator";
    /**
     * Prefix that marks an EAP-AKA reply as an error; a reply starting with it, or a null reply,
     * goes to onFailed with the reply text unchanged.
     */
    private static final String AKA_ERROR = "aka_error_start:";

    /**
     * Holds no fields, so every instance behaves the same; HaloXCommonPlatform creates a fresh one
     * on each getOAuthContextInstance call.
     */
    HaloXOAuthContext() {
    }

    @Override
    public void loadAccessTokenByCode(Context context, String code, ClientAppInforBean clientAppInforBean, AccessTokenResponse callback, Map headers) {
        // Token grants pass straight through; the context, bean, callback and headers are handed
        // on as given, without checks.
        AuthApiClient.loadAccessTokenByCode(context, code, clientAppInforBean, callback, headers);
    }

    @Override
    public void XID_PassWordAuthentication(Context context, AaidPwdAuthsvcRequestBean requestBean, AuthsvcRequestListener listener,
                                           Map extraHeaders) {
        // Device fields go in first, then credentials; an empty userID or password is left out of
        // the body rather than sent blank.
        JSONObject body = authsvcBody(requestBean);
        put(body, "userID", requestBean.getUserID());
        put(body, "password", requestBean.getPassword());
        // Extras are merged after the credentials, and JSONObject.put replaces an existing key, so
        // an extra named userID or deviceOS overrides the value set earlier. An extra with an
        // empty value is dropped by put and leaves the earlier value in place.
        putAll(body, requestBean.getExtraPostParams());
        // Uses the same LOGIC_PART as the token sign-in below; the two differ in their body fields
        // and in the policy set on the bean.
        AuthApiClient.runAuthsvcLogic(context, LOGIC_PART.AAIDPassWDAuthentication, body, requestBean, listener, extraHeaders);
    }

    @Override
    public void loadCodebyTokenauthenticator(Context context, String token, String refreshToken, AaidPwdAuthsvcRequestBean requestBean,
                                             AuthsvcRequestListener listener, Map extraHeaders) {
        // The policy is written onto the caller's bean before the call, so the bean keeps it
        // afterwards. authsvcBody adds no policy key, so the bean passed to runAuthsvcLogic is the
        // only place it appears.
        requestBean.setPolicyId(TOKEN_AUTHENTICATOR_POLICY);
        JSONObject body = authsvcBody(requestBean);
        put(body, "userID", requestBean.getUserID());
        // The held access and refresh tokens take the place of a password; either one is omitted
        // when empty.
        put(body, "access_token", token);
        put(body, "refresh_token", refreshToken);
        putAll(body, requestBean.getExtraPostParams());
        AuthApiClient.runAuthsvcLogic(context, LOGIC_PART.AAIDPassWDAuthentication, body, requestBean, listener, extraHeaders);
    }

    @Override
    public void EapAkaDeviceAuthentication(Context context, DeviceAuthsvcRequestBean requestBean, AuthsvcRequestListener listener,
                                           Map extraHeaders) {
        JSONObject body = authsvcBody(requestBean);
        put(body, "eapToken", requestBean.getEapToken());
        // The bean's MSP token is sent under the key haloAuthNToken.
        put(body, "haloAuthNToken", requestBean.getMspToken());
        // Device sign-in takes its extras from getExtraHttpPostDataParameters, not
        // getExtraPostParams; merged last, they can overwrite eapToken or any device field.
        putAll(body, requestBean.getExtraHttpPostDataParameters());
        AuthApiClient.runAuthsvcLogic(context, LOGIC_PART.DeviceAuthentication, body, requestBean, listener, extraHeaders);
    }

    /**
     * The SNAP token lands in the device bean (buildMspToken), which then signs the device in. A
     * failed SNAP request fails the listener with the error's message as description.
     */
    @Override
    public void getSnapToken(final Context context, final DeviceAuthsvcRequestBean requestBean, SnapApiRequestBean snapApiRequestBean,
                             final AuthsvcRequestListener listener, final Map extraHeaders) {
        // An empty request URL is left as it is; a set one is rewritten through buildURLbyHost
        // before the call.
        if (!TextUtils.isEmpty(snapApiRequestBean.getRequestUrl())) {
            snapApiRequestBean.setRequestUrl(snapApiRequestBean.buildURLbyHost(snapApiRequestBean.getRequestUrl()));
        }
        AuthApiClient.callSnapApi(context, requestBean, snapApiRequestBean, new SnapApiListener() {
            @Override
            public void onSuccess(SnapApiResponseBean response) {
                // The response object is not read here; the device sign-in runs with the same
                // bean, listener and headers, so the listener gets the outcome of that second
                // request, not of the SnapApi call.
                EapAkaDeviceAuthentication(context, requestBean, listener, extraHeaders);
            }

            @Override
            public void onFailure(Object error) {
                // A Throwable gives its message, which may be null; anything else goes through
                // String.valueOf, so a null error becomes the text "null". Example: a failure
                // object "503" yields description "503", with error snapError and "-1" as the last
                // argument.
                String description = error instanceof Throwable ? ((Throwable) error).getMessage() : String.valueOf(error);
                listener.onFailed(new AuthsvcError(requestBean.getClient_id(), requestBean.getState(), "snapError", description, "-1"));
            }
        });
    }

    /**
     * Without a ready SIM, or an IMSI this app may read, the listener fails at once.
     */
    @Override
    public void loadEapAkaToken(Context context, final EapAkaTokenListener listener, EapAkaSIM eapAkaSIM, String imsi, String deviceId,
                                String[] hsimPackages, int simSlot) {
        // The SIM check comes first, so without a ready SIM neither the IMSI nor the device id is
        // looked up.
        if (!HaloXUtils.isSIMReady(context)) {
            listener.onFailed(new EapAkaError("SIM is not ready"));
            return;
        }
        // A caller-supplied IMSI wins; the TelephonyManager lookup runs only when it is empty.
        String subscriberId = imsi;
        if (TextUtils.isEmpty(subscriberId)) {
            try {
                // getSubscriberId can throw SecurityException when the app lacks the permission;
                // it is logged, and the empty check below then fails the listener.
                subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (SecurityException e) {
                LogUtils.d(HaloXOAuthContext.class.getSimpleName(), "IMSI not readable:" + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(subscriberId)) {
            listener.onFailed(new EapAkaError("IMSI is not available"));
            return;
        }
        // An empty deviceId falls back to the Secure ANDROID_ID setting.
        String device = TextUtils.isEmpty(deviceId)
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId;
        // Declared final so the anonymous PluginCallBack below can return it.
        final EapAkaParameter.Listener akaListener = new EapAkaParameter.Listener() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.startsWith(AKA_ERROR)) {
                    listener.onFailed(new EapAkaError(response));
                } else {
                    listener.onSuccess(new EapAkaToken(response));
                }
            }
        };
        // The processor gets the action DELIVERY_EAP_AKA_TOKEN with the resolved subscriber and
        // device ids; its reply reaches the caller only through akaListener, which it fetches from
        // loadListener.
        new EapAkaProcessor(context).process(new EapAkaParameter(eapAkaSIM, Action.DELIVERY_EAP_AKA_TOKEN, subscriberId, device,
                new EapAkaParameter.PluginCallBack() {
                    @Override
                    public EapAkaParameter.Listener loadListener() {
                        return akaListener;
                    }
                }));
    }

    @Override
    public void LogOut4HaloC(Context context, LogoutRequestBean logoutRequestBean, Map params) {
        // A null bean is rejected before any request is made; params are passed on unchecked.
        if (logoutRequestBean == null) {
            throw new IllegalArgumentException("LogoutRequestBean is null in LogOut4HaloC!");
        }
        AuthApiClient.logout(context, logoutRequestBean, params);
    }

    @Override
    public HaloXSecurityAgent getSecurityProvider(Context context) {
        // Each call asks initializeRSAEngine again with the given context and returns what it
        // gives.
        return HaloXSecurityAgent.initializeRSAEngine(context);
    }

    @Override
    public void destroyOAuthContext() {
        // Only haloAppInfor is cleared; the logger, project id, environment and
        // EnvSelector.endPoint set during startup stay. getOAuthContextInstance assigns
        // haloAppInfor again.
        HaloXCommonCore.haloAppInfor = null;
    }

    @Override
    public void loadAuthorizationCodeByAccessToken(String accessToken, AuthorizeResponse authorizeResponse,
                                                   ClientAppInforBean clientAppInforBean, Map headers) {
        // From here on the methods only delegate: no argument is checked, defaulted or rewritten
        // before AuthApiClient receives it.
        AuthApiClient.authorize(accessToken, authorizeResponse, clientAppInforBean, headers);
    }

    @Override
    public void refreshAccessToken(Context context, AccessTokenByRTBean bean, AccessTokenResponse callback, Map headers) {
        AuthApiClient.refreshAccessToken(context, bean, callback, headers);
    }

    @Override
    public void loadAccessTokenByAuthCode(String requestID, String password, String accessToken, String clientId,
                                          AccessTokenResponse callback) {
        AuthApiClient.loadAccessTokenByAuthCode(requestID, password, accessToken, clientId, callback);
    }

    @Override
    public void getUserInfo(String accessToken, UserInforResponse userInforResponse) {
        AuthApiClient.getUserInfo(accessToken, userInforResponse);
    }

    @Override
    public void registerUser(UserRegistrationBean cred, UserRegistrationListener listener) {
        AuthApiClient.registerUser(cred, listener);
    }

    @Override
    public void registerUserMK(UserRegistrationMKBean cred, UserRegistrationListener listener) {
        AuthApiClient.registerUserMK(cred, listener);
    }

    @Override
    public void verifyIdentity(VerifiIdentityRequestBean requestBean, VerifiIdentityListener callBack) {
        AuthApiClient.verifyIdentity(requestBean, callBack);
    }

    @Override
    public void changePassword(ChangePwdBean changePwdBean, FNChangePasswordListener listener) {
        AuthApiClient.changePassword(changePwdBean, listener);
    }

    @Override
    public void changePasswordMK(ChangePwdMKHaloE changePwdBean, MKeChangePasswordListener listener) {
        AuthApiClient.changePasswordMK(changePwdBean, listener);
    }

    @Override
    public void forgotPassword(ForgotPasswordBean forgotPasswordBean, ForgotPasswordListener listener) {
        AuthApiClient.forgotPassword(forgotPasswordBean, listener);
    }

    @Override
    public void sendOtp(SendOTPBean sendOTPBean, FNOTPListener listener) {
        AuthApiClient.sendOtp(sendOTPBean, listener);
    }

    @Override
    public void updatePin(UpdatePinRequestBean updatePinRequestBean, FNUpdatePinListener listener) {
        AuthApiClient.updatePin(updatePinRequestBean, listener);
    }

    @Override
    public void updatePinMK(UpdatePinRequestBean updatePinRequestBean, UpdatePinMKListener listener) {
        AuthApiClient.updatePinMK(updatePinRequestBean, listener);
    }

    @Override
    public void fetchIdps(String accessToken, IDPsResponse idpsResponse) {
        AuthApiClient.fetchIdps(accessToken, idpsResponse);
    }

    @Override
    public void registerSfDevice(String accessToken, RegisterSFDeviceListener listener) {
        AuthApiClient.registerSfDevice(accessToken, listener);
    }

    /**
     * verifyOtp, resetPin and logClientEvent take no listener, so this layer gives the caller no
     * result for them.
     */
    @Override
    public void verifyOtp(String requestID, String userName, String otpCode) {
        AuthApiClient.verifyOtp(requestID, userName, otpCode);
    }

    @Override
    public void resetPin(String requestID, String password, String accessToken) {
        AuthApiClient.resetPin(requestID, password, accessToken);
    }

    @Override
    public void logClientEvent(String recordID, Map headers) {
        AuthApiClient.logClientEvent(recordID, headers);
    }

    @Override
    public void logUniversalEvent(Context context, String accessToken, Map<String, String> datas) {
        AuthApiClient.logUniversalEvent(context, accessToken, datas);
    }

    @Override
    public void loadConsentedApps(Context context, String accessToken, ConsentedAppResponseListener listener) {
        AuthApiClient.loadConsentedApps(context, accessToken, listener);
    }

    @Override
    public void fetchAppConsentInfo(Context context, AppConsentInfoBean bean, ConsentInfoResponseListener listener) {
        AuthApiClient.fetchAppConsentInfo(context, bean, listener);
    }

    @Override
    public void fetchConsentPermission(Context context, AppConsentPermissionBean bean, ConsentPermissionResponseListener listener) {
        AuthApiClient.fetchConsentPermission(context, bean, listener);
    }

    @Override
    public void removeAppConsent(Context context, RemoveAppConsentBean bean, RemoveConsentResponseListener listener) {
        AuthApiClient.removeAppConsent(context, bean, listener);
    }

    @Override
    public void getPendingPush(Context context, String accessToken, String requestUrl, PendingPushListener listener,
                               Map<String, String> headers) {
        // requestUrl is passed on unchanged, next to the token and headers.
        AuthApiClient.getPendingPush(context, accessToken, requestUrl, listener, headers);
    }

    @Override
    public void acknowledgePush(Context context, PushDataBean bean, WebViewResponseListener listener) {
        AuthApiClient.acknowledgePush(context, bean, listener);
    }

    @Override
    public void getSecretKey(Context context, SecretKeyBean bean, SecretKeyListener listener) {
        AuthApiClient.getSecretKey(context, bean, listener);
    }

    @Override
    public void pushSelfApproval(Context context, SelfApprovalPushBean bean, SelfApprovalPushListener listener) {
        AuthApiClient.pushSelfApproval(context, bean, listener);
    }

    @Override
    public void pollSelfApproval(Context context, SelfApprovalPollingBean bean, SelfApprovalPollingListener listener) {
        AuthApiClient.pollSelfApproval(context, bean, listener);
    }

    @Override
    public void updateDeviceInfo(Context context, UpdateInfoBean bean, UpdateInfoApiListener listener) {
        AuthApiClient.updateDeviceInfo(context, bean, listener);
    }

    /**
     * The certificate flows need an Activity rather than a plain Context; each comes in a
     * WebResponseCallBack form and a WebView form with WebViewResponseListener.
     */
    @Override
    public void loginWithCertPassword(Activity context, CertPasswordAuthBean bean, WebResponseCallBack listener) {
        AuthApiClient.loginWithCertPassword(context, bean, listener);
    }

    @Override
    public void loginWithCertPasswordWebView(Activity context, CertPasswordAuthBean bean, WebViewResponseListener listener) {
        AuthApiClient.loginWithCertPasswordWebView(context, bean, listener);
    }

    @Override
    public void loginWithCertEap(Activity context, CertEapPasswordAuthBean bean, WebResponseCallBack listener) {
        AuthApiClient.loginWithCertEap(context, bean, listener);
    }

    @Override
    public void loginWithCertEapWebView(Activity context, CertEapPasswordAuthBean bean, WebViewResponseListener listener) {
        AuthApiClient.loginWithCertEapWebView(context, bean, listener);
    }

    @Override
    public void loadAccessTokenByCert(Activity context, CertOAuthInfoBean bean, WebResponseCallBack listener, Map headers) {
        AuthApiClient.loadAccessTokenByCert(context, bean, listener, headers);
    }

    @Override
    public void loadAccessTokenByCertWebView(Activity context, CertOAuthInfoBean bean, WebViewResponseListener listener, Map headers) {
        AuthApiClient.loadAccessTokenByCertWebView(context, bean, listener, headers);
    }

    @Override
    public void loadAccessTokenForRefreshByCert(Activity context, CertOAuthInfoBean bean, WebResponseCallBack listener) {
        // The refresh forms take no headers map, unlike loadAccessTokenByCert and its WebView
        // form.
        AuthApiClient.loadAccessTokenForRefreshByCert(context, bean, listener);
    }

    @Override
    public void loadAccessTokenForRefreshByCertWebView(Activity context, CertOAuthInfoBean bean, WebViewResponseListener listener) {
        AuthApiClient.loadAccessTokenForRefreshByCertWebView(context, bean, listener);
    }

    /**
     * The device part of every authsvc body; a value that is not set is left out.
     */
    private static JSONObject authsvcBody(BaseRequest bean) {
        // Keys are added in this fixed order, but callers add their own keys and extras
        // afterwards, so a later put with the same key replaces these values.
        JSONObject body = new JSONObject();
        put(body, "deviceMake", bean.getDeviceMake());
        put(body, "deviceModel", bean.getDeviceModel());
        put(body, "deviceType", bean.getDeviceType());
        put(body, "deviceIdentifier", bean.getDeviceIdentifier());
        put(body, "deviceOS", bean.getDeviceOS());
        put(body, "deviceOSVersion", bean.getDeviceOSVersion());
        put(body, "pushToken", bean.getPushToken());
        put(body, "mkUUID", bean.getMkUUID());
        put(body, "mkVersion", bean.getMkVersion());
        put(body, "mkSDKVersion", bean.getMkSDKVersion());
        put(body, "mkLanguage", bean.getMkLanguage());
        // ccLang is sent as its name(); the null check avoids calling name() when no language is
        // set.
        put(body, "ccLang", bean.getCcLang() != null ? bean.getCcLang().name() : null);
        put(body, "usrIdType", bean.getUsrIdType());
        put(body, "domain", bean.getDomain());
        put(body, "ipAddress", bean.getIpAddress());
        put(body, "xAPPName", bean.getxAPPName());
        return body;
    }

    private static void putAll(JSONObject body, Map<String, String> values) {
        // The map must not be null: entrySet on a null reference throws NullPointerException
        // before anything is added.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            put(body, entry.getKey(), entry.getValue());
        }
    }

    private static void put(JSONObject body, String key, String value) {
        // Empty keys and values are both skipped, so a field is never sent as an empty string or
        // cleared by a later empty value; TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // A JSONException is logged and that key skipped, so the request still goes out without
        // the field.
        try {
            body.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(HaloXOAuthContext.class.getSimpleName(), "JSONException in authsvc body:" + e.getMessage());
        }
    }
}
