/*
 * Resolves the URL each service call should use. Every getter builds a default from
 * EndpointsManager for the app context, then passes it with a fixed key to select. select returns
 * a replacement from the process-wide GlobalUniqueEndpointsHolder when that replacement is
 * non-empty. The static endPoint must be assigned before any getter is reached through it, and
 * until then it is null. Keys are matched exactly, so an @EndPointOverWriter plugin field must be
 * spelled like the key passed here, including case: LoadAccessTokenByCertCode starts with a
 * capital, loadAccessTokenByCode does not.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;

/**
 * Picks the URL of each service for the current environment. The token, authorize and revoke
 * URLs are EndpointsManager's; the other services sit under the same OIDC domain. A URL an
 * @EndPointOverWriter plugin gave (GlobalUniqueEndpointsHolder) is used instead.
 */
public class EnvSelector {

    /**
     * Appended straight to the OIDC domain with no separator, so each path carries its own leading
     * slash; the user-info default, for example, becomes <domain>/mga/sps/oauth/oauth20/userinfo.
     */
    private static final String AUTHORIZATION_CODE_PATH = "/mga/sps/oauth/oauth20/authorize";
    private static final String USER_INFO_PATH = "/mga/sps/oauth/oauth20/userinfo";
    private static final String CONSENT_PATH = "/mga/sps/oauth/oauth20/consent";
    /**
     * Ends with a slash so a service name can be appended directly, as in
     * <domain>/IAMAPI/V1/ConsentedApps.
     */
    private static final String IAMAPI_PATH = "/IAMAPI/V1/";

    /**
     * Set by HaloXCommonPlatform when it makes an OAuth context.
     */
    public static EndPoint endPoint;

    /**
     * The endpoints, read from the app's settings through its context.
     */
    public static class EndPoint {

        /**
         * Only the context is kept and no URL is cached, so each getter calls EndpointsManager
         * again.
         */
        private final Context appContext;

        /**
         * Package-private; HaloXCommonPlatform builds it from the application context during
         * startup.
         */
        EndPoint(Context appContext) {
            this.appContext = appContext;
        }

        /**
         * The default argument is computed by the caller before this runs, so EndpointsManager is
         * consulted even when a replacement wins. A replacement is used only when
         * StringUtils.isEmpty does not count it as empty; otherwise the default comes back.
         */
        private static String select(String name, String url) {
            String replacement = GlobalUniqueEndpointsHolder.getEndpointHolder().getEndpoint(name);
            return com.mycomm.itool.StringUtils.isEmpty(replacement) ? url : replacement;
        }

        /**
         * The four token getters share one default from getRequestUrlForToken but have separate
         * keys, so a replacement for one grant leaves the other three on the default.
         */
        public String Endpoint4loadAccessTokenByCode() {
            return select("loadAccessTokenByCode", EndpointsManager.getRequestUrlForToken(appContext));
        }

        public String Endpoint4loadAccessTokenByRefreshToken() {
            return select("loadAccessTokenByRefreshToken", EndpointsManager.getRequestUrlForToken(appContext));
        }

        public String Endpoint4loadAccessTokenByIPW() {
            return select("loadAccessTokenByIPW", EndpointsManager.getRequestUrlForToken(appContext));
        }

        public String Endpoint4LoadAccessTokenByCertCode() {
            return select("LoadAccessTokenByCertCode", EndpointsManager.getRequestUrlForToken(appContext));
        }

        /**
         * Unlike the sign-in getters below, the authorize-code default is the OIDC domain plus a
         * fixed path rather than getRequestUrlForAuthorize.
         */
        public String Endpoint4loadAuthorizationCodeByAccessToken() {
            return select("loadAuthorizationCodeByAccessToken", EndpointsManager.getOidcDomain(appContext) + AUTHORIZATION_CODE_PATH);
        }

        public String Endpoint4loadUserInfor() {
            return select("loadUserInfor", EndpointsManager.getOidcDomain(appContext) + USER_INFO_PATH);
        }

        /**
         * The five sign-in getters from here share getRequestUrlForAuthorize as their default;
         * each can still be replaced on its own key.
         */
        public String Endpoint4DeviceAuthentication() {
            return select("DeviceAuthentication", EndpointsManager.getRequestUrlForAuthorize(appContext));
        }

        public String Endpoint4AAIDPassWDAuthentication() {
            return select("AAIDPassWDAuthentication", EndpointsManager.getRequestUrlForAuthorize(appContext));
        }

        public String Endpoint4XIDPinAuthentication() {
            return select("XIDPinAuthentication", EndpointsManager.getRequestUrlForAuthorize(appContext));
        }

        public String Endpoint4CertPassWDAuthentication() {
            return select("CertPassWDAuthentication", EndpointsManager.getRequestUrlForAuthorize(appContext));
        }

        public String Endpoint4CertEapPassWDAuthentication() {
            return select("CertEapPassWDAuthentication", EndpointsManager.getRequestUrlForAuthorize(appContext));
        }

        /**
         * Logout and both revoke getters default to the same getRequestUrlForLogout URL.
         */
        public String Endpoint4LogOut() {
            return select("LogOut", EndpointsManager.getRequestUrlForLogout(appContext));
        }

        public String Endpoint4FirstNetRevoke() {
            return select("FirstNetRevoke", EndpointsManager.getRequestUrlForLogout(appContext));
        }

        public String Endpoint4FirstNetRevokeAccessToken() {
            return select("FirstNetRevokeAccessToken", EndpointsManager.getRequestUrlForLogout(appContext));
        }

        public String Endpoint4Consent() {
            return select("Consent", EndpointsManager.getOidcDomain(appContext) + CONSENT_PATH);
        }

        public String EndPoint4ConsentedAppList() {
            return select("ConsentedAppList", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "ConsentedApps");
        }

        /**
         * The SnapApi default comes from its own EndpointsManager method, not from the OIDC
         * domain.
         */
        public String EndPoint4SnapApi() {
            return select("SnapApi", EndpointsManager.getRequestUrlForSnap(appContext));
        }

        public String Endpoint4UserRegistration() {
            return select("UserRegistration", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "UserRegistration");
        }

        public String Endpoint4CredentialVerifiIdentity() {
            return select("CredentialVerifiIdentity", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "VerifyIdentity");
        }

        public String Endpoint4ChangePassword() {
            return select("ChangePassword", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "ChangePassword");
        }

        /**
         * Several IAMAPI keys differ from their paths: ChangePasswordMKHaloE goes to
         * ChangePasswordMK, FNForgotPwdApplyChange to ForgotPassword and FNForgotPwdSendVerifyOTP
         * to SendOTP.
         */
        public String Endpoint4ChangePasswordMKHaloE() {
            return select("ChangePasswordMKHaloE", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "ChangePasswordMK");
        }

        public String Endpoint4FNForgotPwdApplyChange() {
            return select("FNForgotPwdApplyChange", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "ForgotPassword");
        }

        public String Endpoint4FNForgotPwdSendVerifyOTP() {
            return select("FNForgotPwdSendVerifyOTP", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "SendOTP");
        }

        /**
         * The key UpdatePin defaults to the UpdatePinMK path, while UpdatelPin defaults to
         * UpdatePin; replacing either key leaves the other unchanged.
         */
        public String Endpoint4UpdatePin() {
            return select("UpdatePin", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "UpdatePinMK");
        }

        public String Endpoint4UpdatelPin() {
            return select("UpdatelPin", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "UpdatePin");
        }

        public String Endpoint4loadFirstNet_IDPs() {
            return select("loadFirstNet_IDPs", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "IDPs");
        }

        public String EndPoint4RegisterSFDevice() {
            return select("RegisterSFDevice", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "RegisterSFDevice");
        }

        public String EndPoint4PendingPush() {
            return select("PendingPush", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "PendingPush");
        }

        public String EndPoint4SecretKey() {
            return select("SecretKey", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "SecretKey");
        }

        public String EndPoint4SelfApprovalPush() {
            return select("SelfApprovalPush", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "SelfApprovalPush");
        }

        /**
         * The key SelfPushPolling maps to the SelfApprovalPolling path.
         */
        public String EndPoint4SelfPushPolling() {
            return select("SelfPushPolling", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "SelfApprovalPolling");
        }

        public String EndPoint4UpdateDeviceInfo() {
            return select("UpdateDeviceInfo", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "UpdateDeviceInfo");
        }

        /**
         * The key CommonLogging maps to the EventLogging path.
         */
        public String EndPoint4CommonLogging() {
            return select("CommonLogging", EndpointsManager.getOidcDomain(appContext) + IAMAPI_PATH + "EventLogging");
        }
    }
}
