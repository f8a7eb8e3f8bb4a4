package com.att.halox.common.oauth;

import android.app.Activity;
import android.content.Context;

import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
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
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.rsa.HaloXSecurityAgent;

import java.util.Map;

/**
 * The sign-in services of the library, made by HaloXCommonPlatform.getOAuthContextInstance.
 * Every call runs on a worker thread and answers through its listener.
 */
public interface OAuthContext {

    /**
     * The kind of authsvc sign-in, which picks the default endpoint.
     */
    enum LOGIC_PART {
        DeviceAuthentication,
        AAIDPassWDAuthentication,
        XID_PinAuthentication
    }

    /**
     * Exchanges an authorization code for tokens (grant_type=authorization_code).
     */
    void loadAccessTokenByCode(Context context, String code, ClientAppInforBean clientAppInforBean, AccessTokenResponse callback, Map headers);

    /**
     * Signs a user in with user id and password through authsvc.
     */
    void XID_PassWordAuthentication(Context context, AaidPwdAuthsvcRequestBean requestBean, AuthsvcRequestListener listener,
                                    Map extraHeaders);

    /**
     * Signs a user in through authsvc with tokens the user already holds: an access token and/or
     * a "clientId:refreshToken" credential.
     */
    void loadCodebyTokenauthenticator(Context context, String token, String refreshToken, AaidPwdAuthsvcRequestBean requestBean,
                                      AuthsvcRequestListener listener, Map extraHeaders);

    /**
     * Signs the device in through authsvc with its EAP-AKA or SNAP token.
     */
    void EapAkaDeviceAuthentication(Context context, DeviceAuthsvcRequestBean requestBean, AuthsvcRequestListener listener,
                                    Map extraHeaders);

    /**
     * Gets a SNAP token for the device and signs the device in with it.
     */
    void getSnapToken(Context context, DeviceAuthsvcRequestBean requestBean, SnapApiRequestBean snapApiRequestBean,
                      AuthsvcRequestListener listener, Map extraHeaders);

    /**
     * Gets the EAP-AKA token of the SIM.
     *
     * @param imsi         the SIM's IMSI, or null to read it from the device
     * @param deviceId     the device id, or null for the device's Android id
     * @param hsimPackages the apps allowed to hold the SIM key (from the remote config)
     * @param simSlot      the SIM slot, 0 for the default one
     */
    void loadEapAkaToken(Context context, EapAkaTokenListener listener, EapAkaSIM eapAkaSIM, String imsi, String deviceId,
                         String[] hsimPackages, int simSlot);

    /**
     * Revokes a token.
     *
     * @throws IllegalArgumentException when there is no bean
     */
    void LogOut4HaloC(Context context, LogoutRequestBean logoutRequestBean, Map params);

    HaloXSecurityAgent getSecurityProvider(Context context);

    /**
     * Lets go of the context's resources; make a new context to go on.
     */
    void destroyOAuthContext();

    /**
     * Gets an authorization code with an access token (the code arrives in a 302 redirect).
     */
    void loadAuthorizationCodeByAccessToken(String accessToken, AuthorizeResponse authorizeResponse,
                                            ClientAppInforBean clientAppInforBean, Map headers);

    /**
     * Gets new tokens with a refresh token (grant_type=refresh_token).
     */
    void refreshAccessToken(Context context, AccessTokenByRTBean bean, AccessTokenResponse callback, Map headers);

    /**
     * Gets tokens with user name and password (grant_type=password).
     */
    void loadAccessTokenByAuthCode(String requestID, String password, String accessToken, String clientId,
                                   AccessTokenResponse callback);

    void getUserInfo(String accessToken, UserInforResponse userInforResponse);

    void registerUser(UserRegistrationBean cred, UserRegistrationListener listener);

    void registerUserMK(UserRegistrationMKBean cred, UserRegistrationListener listener);

    void verifyIdentity(VerifiIdentityRequestBean requestBean, VerifiIdentityListener callBack);

    void changePassword(ChangePwdBean changePwdBean, FNChangePasswordListener listener);

    void changePasswordMK(ChangePwdMKHaloE changePwdBean, MKeChangePasswordListener listener);

    void forgotPassword(ForgotPasswordBean forgotPasswordBean, ForgotPasswordListener listener);

    void sendOtp(SendOTPBean sendOTPBean, FNOTPListener listener);

    void updatePin(UpdatePinRequestBean updatePinRequestBean, FNUpdatePinListener listener);

    void updatePinMK(UpdatePinRequestBean updatePinRequestBean, UpdatePinMKListener listener);

    void fetchIdps(String accessToken, IDPsResponse idpsResponse);

    void registerSfDevice(String accessToken, RegisterSFDeviceListener listener);

    void verifyOtp(String requestID, String userName, String otpCode);

    void resetPin(String requestID, String password, String accessToken);

    void logClientEvent(String recordID, Map headers);

    void logUniversalEvent(Context context, String accessToken, Map<String, String> datas);

    void loadConsentedApps(Context context, String accessToken, ConsentedAppResponseListener listener);

    void fetchAppConsentInfo(Context context, AppConsentInfoBean bean, ConsentInfoResponseListener listener);

    void fetchConsentPermission(Context context, AppConsentPermissionBean bean, ConsentPermissionResponseListener listener);

    void removeAppConsent(Context context, RemoveAppConsentBean bean, RemoveConsentResponseListener listener);

    void getPendingPush(Context context, String accessToken, String requestUrl, PendingPushListener listener,
                        Map<String, String> headers);

    void acknowledgePush(Context context, PushDataBean bean, WebViewResponseListener listener);

    void getSecretKey(Context context, SecretKeyBean bean, SecretKeyListener listener);

    void pushSelfApproval(Context context, SelfApprovalPushBean bean, SelfApprovalPushListener listener);

    void pollSelfApproval(Context context, SelfApprovalPollingBean bean, SelfApprovalPollingListener listener);

    void updateDeviceInfo(Context context, UpdateInfoBean bean, UpdateInfoApiListener listener);

    void loginWithCertPassword(Activity context, CertPasswordAuthBean bean, WebResponseCallBack listener);

    void loginWithCertPasswordWebView(Activity context, CertPasswordAuthBean bean, WebViewResponseListener listener);

    void loginWithCertEap(Activity context, CertEapPasswordAuthBean bean, WebResponseCallBack listener);

    void loginWithCertEapWebView(Activity context, CertEapPasswordAuthBean bean, WebViewResponseListener listener);

    void loadAccessTokenByCert(Activity context, CertOAuthInfoBean bean, WebResponseCallBack listener, Map headers);

    void loadAccessTokenByCertWebView(Activity context, CertOAuthInfoBean bean, WebViewResponseListener listener, Map headers);

    void loadAccessTokenForRefreshByCert(Activity context, CertOAuthInfoBean bean, WebResponseCallBack listener);

    void loadAccessTokenForRefreshByCertWebView(Activity context, CertOAuthInfoBean bean, WebViewResponseListener listener);
}
