/*
 * Runs SIM-based device authentication and reports the outcome to one AuthListener. The
 * constructor copies its arguments into static fields, which authenticate, the token-fetch methods
 * and the static invokeDeviceAuth all read, so a DeviceAuthenticator must be constructed before
 * any of them run. authenticate checks the carrier and picks EAP when EAP_AUTH is configured, or
 * SNAP when only SNAP is configured and the SIM is ready. The EAP path uses a cached token or
 * loads one, falling back to SNAP if loading fails. invokeDeviceAuth posts the token to the
 * authorize endpoint and stores values from the reply in VariableKeeper.
 */
package com.att.astb.lib.authentication;

import android.text.TextUtils;

import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.util.AkaTokenCache;
import com.att.astb.lib.util.DeviceInfo;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.HaloCHotUpdate.utils.RemoteConfigLoader;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.conf.EapAkaSIM;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.EapAkaTokenListener;
import com.att.halox.common.utils.HaloXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * DeviceAuthenticator runs device authentication with an EAP token, falling back to a SNAP token
 */

public class DeviceAuthenticator {

    /**
     * Static, so every instance shares one set of values and each new construction replaces the
     * previous one's.
     */
    private static Set authMethods;
    private static AuthListener listener;
    /**
     * Default to empty strings until a constructor call sets them; both are sent with every
     * device-auth and SNAP request.
     */
    private static String clientId = "";
    private static String redirectUri = "";
    private static Map extraParams;

    /**
     * Tells the listener which token kind an attempt used.
     */
    public enum DeviceAuthType{
        EAP("EAP"), SNAP("SNAP");

        DeviceAuthType(String value) {

        }
    }

    /**
     * Stores the arguments in the shared static fields; no request is made until authenticate is
     * called.
     */
    public DeviceAuthenticator(final AuthListener listener, Set authMethods, String clientId, String redirectUri,  Map extraParams){
        DeviceAuthenticator.listener = listener;
        DeviceAuthenticator.authMethods = authMethods;
        DeviceAuthenticator.clientId = clientId;
        DeviceAuthenticator.redirectUri = redirectUri;
        DeviceAuthenticator.extraParams = extraParams;

    }

    /**
     * Starts at most one token fetch; when the carrier does not match or no usable option exists,
     * the listener's onFailed is called at once with null error, JSON and description.
     */
    public void authenticate(){

        // The type reported on early failure: EAP whenever EAP_AUTH is configured, otherwise SNAP,
        // even if SNAP is not configured either.
        DeviceAuthType deviceAuthType = authMethods.contains(AuthenticationMethod.EAP_AUTH) ?
                DeviceAuthType.EAP : DeviceAuthType.SNAP;

        if(SdkUtils.isAttCarrier()){
            if(authMethods.contains(AuthenticationMethod.EAP_AUTH)){
                tryEapToken();
            } else if (authMethods.contains(AuthenticationMethod.SNAP) && HaloXUtils.isSIMReady(LoginConfigLoader.getContext())) {
                trySnapToken();
            } else {
                LogUtil.LogMe("Device auth: no options available for performing device auth");
                listener.onFailed(null, null, null, deviceAuthType);
            }
        } else {
            LogUtil.LogMe("Device auth: Acme SIM not detected - device auth will not be invoked");
            listener.onFailed(null, null, null, deviceAuthType);
        }

    }

    /**
     * Gets an EAP token and passes it to invokeDeviceAuth. A cached token is reused without
     * loading; otherwise one is loaded asynchronously and cached on success.
     */
    void tryEapToken(){
        LogUtil.LogMe("Device auth: attempt to retrieve EAP token");
        if (AkaTokenCache.getAkaToken() != null) {
            LogUtil.LogMe("Device auth: EAP token available from cache. Invoke device auth with EAP token");
            invokeDeviceAuth(AkaTokenCache.getAkaToken(), DeviceAuthType.EAP, extraParams);
        }
        else {
            LoginConfigLoader.getOAuthContext().loadEapAkaToken(LoginConfigLoader.getContext(), new EapAkaTokenListener() {
                @Override
                public void onSuccess(EapAkaToken tokenResponse) {
                    LogUtil.LogMe("Device auth: retrieved EAP token. Invoke device auth with EAP token");
                    // Saved before use so that a later tryEapToken call can find it through
                    // AkaTokenCache.getAkaToken().
                    AkaTokenCache.saveAkaToken(tokenResponse.getAka_token());
                    invokeDeviceAuth(tokenResponse.getAka_token(), DeviceAuthType.EAP, extraParams);
                }

                @Override
                public void onFailed(EapAkaError authsvcError) {
                    LogUtil.LogMe("Device auth: " + "failed to retrieve device auth token");
                    // Falls back to SNAP under the same conditions authenticate uses; otherwise
                    // the failure is reported as EAP.
                    if(authMethods.contains(AuthenticationMethod.SNAP) && HaloXUtils.isSIMReady(LoginConfigLoader.getContext())){
                        trySnapToken();
                    } else {
                        listener.onFailed(null, null, null, DeviceAuthType.EAP);
                    }
                }
            }, EapAkaSIM.SIM_PROD, null, null, RemoteConfigLoader.loadHSIMPackagesList(LoginConfigLoader.getContext()), 0);
        }
    }

    /**
     * Requests a SNAP token. This call is not expected to produce a token directly: an error whose
     * description contains "205.51" means a push notification is awaited and the listener is not
     * called, while any other error, and even a success, is reported as a SNAP failure.
     */
    void trySnapToken(){

        LogUtil.LogMe("Device auth: attempt to retrieve SNAP token");

        // Same response types and scopes as invokeDeviceAuth; only the first two constructor
        // arguments differ (empty strings here, "fragment" and null there).
        ResponseType[] arrResType = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] arrScopeItem = new ScopeItem[]{ScopeItem.ScopeItem_openid,ScopeItem.ScopeItem_profile,ScopeItem.ScopeItem_email };

        DeviceAuthsvcRequestBean requestBean = new DeviceAuthsvcRequestBean("", "",
                null,
                DeviceInfo.getManufacturer(),
                DeviceInfo.getModel(),
                DeviceInfo.getDeviceType(),
                DeviceInfo.getDeviceId(),
                DeviceInfo.getOsName(),
                DeviceInfo.getOsVersion(),
                DeviceInfo.getPushToken(),
                IntentConstants.mkUUId,
                DeviceInfo.getSdkBuildVersion(),
                DeviceInfo.getSdkVersion(),
                SdkUtils.getCurrentCCLanguage(),
                arrResType,
                clientId,
                redirectUri,
                arrScopeItem,
                "YOUR_APP_ID", "YOUR_APP_ID","","");

        // The device bean targets the authorize endpoint, while the SNAP bean below targets the
        // SNAP endpoint; both URLs come from EndpointsManager.
        requestBean.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));

        SnapApiRequestBean snapRequestBean = new SnapApiRequestBean("identity", 1,
                "https://oauth-callback.example", "https://oauth-callback.example", "YOUR_APP_ID");
        snapRequestBean.setRequestUrl(EndpointsManager.getRequestUrlForSnap((LoginConfigLoader.getContext())));

        LoginConfigLoader.getOAuthContext().getSnapToken(LoginConfigLoader.getContext(), requestBean, snapRequestBean, new AuthsvcRequestListener() {
            @Override
            public void onFailed(AuthsvcError authsvcError) {
                String userMessage = "SNAP failed";
                boolean waitingForPush = false;

                // A null error or an empty description keeps the generic "SNAP failed" text and
                // counts as a real failure.
                if(authsvcError != null && !TextUtils.isEmpty(authsvcError.getError_description())){
                    userMessage = authsvcError.getError_description();
                    // Substring match, so a description such as "code 205.51 pending" also counts
                    // as waiting for push.
                    if(userMessage.contains("205.51")){
                        waitingForPush = true;
                    }
                }
                if(waitingForPush){
                    LogUtil.LogMe("Device auth: error code 205.51 returned from getSnapToken, so waiting for receipt of push notification");
                } else {
                    LogUtil.LogMe("Device auth: " + userMessage);
                    listener.onFailed(null, null, null, DeviceAuthType.SNAP);
                }
            }

            @Override
            public void onSuccess(AuthsvcResponse authsvcResponse) {
                // A success here means no push will follow, so it is treated as a failure.
                LogUtil.LogMe("Device auth: " + "unexpected response for getSnapToken - 205.51 was not returned, so push will not be sent");
                listener.onFailed(null, null, null, DeviceAuthType.SNAP);
            }
        }, extraParams);

    }

    /**
     * Sends a device-auth request carrying the token and reports to the shared listener. It is
     * static, yet it reads the static listener, clientId and redirectUri, so these must already be
     * set by a constructor call; the extraParams argument, not the static field, is forwarded.
     */
    public static void invokeDeviceAuth(String token, DeviceAuthType deviceAuthType, Map extraParams){
        ResponseType[] arrResType = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] arrScopeItem = new ScopeItem[]{ScopeItem.ScopeItem_openid,ScopeItem.ScopeItem_profile,ScopeItem.ScopeItem_email };

        DeviceAuthsvcRequestBean requestBeanDevice = new DeviceAuthsvcRequestBean("fragment",
                null,
                null,
                DeviceInfo.getManufacturer(),
                DeviceInfo.getModel(),
                DeviceInfo.getDeviceType(),
                DeviceInfo.getDeviceId(),
                DeviceInfo.getOsName(),
                DeviceInfo.getOsVersion(),
                DeviceInfo.getPushToken(),
                IntentConstants.mkUUId,
                DeviceInfo.getSdkBuildVersion(),
                DeviceInfo.getSdkVersion(),
                SdkUtils.getCurrentCCLanguage(),
                arrResType,
                clientId,
                redirectUri,
                arrScopeItem,
                "YOUR_APP_ID", "YOUR_APP_ID","","");

        // EAP tokens go into the bean's own EAP field; any other type is sent as an extra POST
        // parameter named haloAuthNToken.
        if(deviceAuthType == DeviceAuthType.EAP){
            LogUtil.LogMe("Device auth: invoke device auth with EAP token");
            requestBeanDevice.setEapToken(token);
        }else {
            LogUtil.LogMe("Device auth: invoke device auth with SNAP token");
            Map map = new HashMap();
            map.put("haloAuthNToken", token);
            requestBeanDevice.buildExtraHttpPostDataParameters(map);
        }

        requestBeanDevice.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));

        LoginConfigLoader.getOAuthContext().EapAkaDeviceAuthentication(LoginConfigLoader.getContext(), requestBeanDevice, new AuthsvcRequestListener() {
            @Override
            public void onFailed(AuthsvcError authsvcError) {
                // Defaults kept when parsing fails: any exception leaves description empty and
                // jobj null, and the listener is still called with them.
                String description = "";
                JSONObject jobj = null;

                try {
                    jobj = new JSONObject(authsvcError.getError_description());
                    // The CTN and auth_progress_token from the error body are kept in
                    // VariableKeeper; the token defaults to an empty string when absent.
                    VariableKeeper.ctnFromDeviceAuthResponse = SdkUtils.getCtnId(jobj);
                    VariableKeeper.authProgressToken = jobj.optString("auth_progress_token", "");
                    description = jobj.optString("error_description");

                } catch (Exception jsonException) {
                }
                LogUtil.LogMe("Device auth: " + "onFailed for deviceAuth - " + description);
                listener.onFailed(authsvcError, jobj, description, deviceAuthType);
            }

            @Override
            public void onSuccess(final AuthsvcResponse authsvcResponse) {
                LogUtil.LogMe("Device auth: onSuccess for deviceAuth");

                // The id_token's payload is decoded, and the same two VariableKeeper values are
                // taken from it before the listener gets the decoded JSON.
                JSONObject jobj = SdkUtils.decodeJwtPayload(authsvcResponse.getId_token());
                VariableKeeper.ctnFromDeviceAuthResponse = SdkUtils.getCtnId(jobj);
                VariableKeeper.authProgressToken = jobj.optString("auth_progress_token", "");
                listener.onSuccess(authsvcResponse, jobj, deviceAuthType);

            }
        }, extraParams);
    }

}
