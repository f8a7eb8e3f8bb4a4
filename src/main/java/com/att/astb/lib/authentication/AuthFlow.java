/*
 * Chooses and starts the sign-in method for the SDK. authenticate sends callers with no configured
 * methods straight to LoginSavedSelectionActivity or the login launcher, and otherwise hands off
 * to routeAuthentication. routeAuthentication tries the configured methods one at a time and
 * records each attempt in the shared LoginConfigLoader.secondarySet, so a failure callback can
 * call it again and land on the next untried method. When ZENKEY is configured the order is device
 * auth, then SSO, then ID/password, and successful tokens go to ZenKeyUtil; otherwise SSO comes
 * first and tokens go to SdkUtils.handleTokenResponse. When no configured method is left untried,
 * error 3001 is sent.
 */
package com.att.astb.lib.authentication;

import android.content.Context;

import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.HaloCSDKInvokerID;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ui.DeviceAuthActivity;
import com.att.astb.lib.ui.LoginSavedSelectionActivity;
import com.att.astb.lib.ui.SSOActivity;
import com.att.astb.lib.util.ConsumerSdkConfig;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.ZenKeyUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * AuthFlow routes authentication through the configured authentication methods, moving on to the next one on failure
 */

public abstract class AuthFlow {
    /**
     * Picks the first configured method not yet in secondarySet, marks it before starting it, and
     * passes a callback whose failure path re-enters this method. This method only adds entries,
     * so each pass moves forward and the chain ends after at most one attempt per method. Example:
     * with methods {NATIVE_SSO, ID_PWD} and no ZENKEY, the first call starts SSO; its failure
     * re-enters, SSO is now marked, so ID/password is shown.
     */
    private static void routeAuthentication(final Context context, final Map map) {
        String message;
        // Read only by the ID/password branches, to check whether the current invoker is a
        // MULTIPLE_ID_CLIENT.
        final ConsumerSdkConfig configInstance = LoginConfigLoader.getSdkConfig();
        // With ZENKEY configured, device auth is tried before SSO; the non-ZENKEY order further
        // down puts SSO first.
        if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.ZENKEY)) {
            // Device auth is eligible when either EAP_AUTH or SNAP is configured and has not been
            // marked yet.
            if ((LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.EAP_AUTH))
                    || (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.SNAP))) {

                ZenKeyUtil.setZenKeyEnabledForDevice(false);
                ZenKeyUtil.setZenKeyEligibleForDevice(false);
                ZenKeyUtil.setZenKeyNoDeviceIdReturned(false);
                // EAP_AUTH and SNAP are marked together, so device auth runs at most once per
                // chain even when only one of them is configured; marking just one would let a
                // failure re-enter this branch through the other.
                LoginConfigLoader.secondarySet.add(AuthenticationMethod.EAP_AUTH);
                LoginConfigLoader.secondarySet.add(AuthenticationMethod.SNAP);

                // Without a matching carrier no activity is started; the immediate recursive call
                // finds device auth already marked and moves on to the next method.
                if (SdkUtils.isAttCarrier()) {
                    // Passes true as the second flag, where the non-ZENKEY device-auth call passes
                    // false; success hands the token to ZenKeyUtil instead of the general token
                    // handler.
                    DeviceAuthActivity.startFromAppContext(context, true, false, new AuthCallback() {
                        @Override
                        public void onSuccess(Token tokenResponse, Context context) {
                            ZenKeyUtil.handleZenkeyEligibilityAndLinking(tokenResponse,  null);
                        }

                        @Override
                        public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                            routeAuthentication(context, map);
                        }
                    }, map);
                } else {
                    LogUtil.LogMe("Acme SIM not detected - device auth will not be invoked");
                    routeAuthentication(context, map);
                }
            }
            else if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.NATIVE_SSO) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.NATIVE_SSO)) {
                message = "Attempt SSO";
                LogUtil.LogMe(message);
                LoginConfigLoader.secondarySet.add(AuthenticationMethod.NATIVE_SSO);
                // Started with LoginConfigLoader's context rather than the context argument; the
                // argument is still the one used when the failure callback recurses.
                SSOActivity.startFromAppContext(LoginConfigLoader.getContext(), new AuthCallback() {
                    @Override
                    public void onSuccess(Token tokenResponse, Context context) {
                        LogUtil.LogMe("SSO successful");
                        ZenKeyUtil.handleZenkeyEligibilityAndLinking(tokenResponse,  null);
                    }

                    @Override
                    public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                        LogUtil.LogMe("SSO unsuccessful: " + type);
                        routeAuthentication(context, map);
                    }
                }, map);
            }
            else if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.ID_PWD) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.ID_PWD)) {
                LoginConfigLoader.secondarySet.add(AuthenticationMethod.ID_PWD);
                message = "Show ID_PWD auth";
                LogUtil.LogMe(message);
                // The stored-account list only matters for MULTIPLE_ID_CLIENT invokers with at
                // least one saved user; everyone else gets the regular login launcher.
                ArrayList uiList = SdkUtils.getRecentUserInfos();
                if (uiList != null && uiList.size() > 0 && configInstance.getCurrentInvokerID() == HaloCSDKInvokerID.MULTIPLE_ID_CLIENT) {
                    // No callback is passed here, so this path does not return to
                    // routeAuthentication on failure.
                    LoginSavedSelectionActivity.startFromAppContext(context);
                } else {
                    LoginLauncher loginLauncher = new LoginLauncher();
                    loginLauncher.launch(context, new AuthCallback() {
                        @Override
                        public void onSuccess(Token tokenResponse, Context context) {
                            ZenKeyUtil.handleZenkeyEligibilityAndLinking(tokenResponse,  null);
                        }

                        @Override
                        public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                            // ID/password is the last method in this order, so its failure is
                            // reported instead of recursing; the failure object's string form is
                            // parsed by reportFailure.
                            reportFailure(type.toString());
                        }
                    }, map);
                }
            } else {
                message = "The authentication failed and no other authentication methods are configured";
                // Reached when every configured method is marked, or when none of the recognised
                // methods is configured at all.
                SdkUtils.sendErrorResponse("3001", message);
            }
            // Stops the ZENKEY path from falling into the non-ZENKEY chain below.
            return;
        }

        // Without ZENKEY, SSO is tried first and all successes go through
        // SdkUtils.handleTokenResponse.
        if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.NATIVE_SSO) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.NATIVE_SSO)) {
            message = "Attempt SSO";
            LogUtil.LogMe(message);
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.NATIVE_SSO);
            SSOActivity.startFromAppContext(LoginConfigLoader.getContext(), new AuthCallback() {
                @Override
                public void onSuccess(Token tokenResponse, Context context) {
                    LogUtil.LogMe("SSO successful");
                    SdkUtils.handleTokenResponse(tokenResponse);
                }

                @Override
                public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                    LogUtil.LogMe("SSO unsuccessful: " + type);
                    routeAuthentication(context, map);
                }
            }, map);
        }
        else if ((LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.EAP_AUTH) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.EAP_AUTH))
                || (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.SNAP) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.SNAP))) {
            // As in the ZENKEY path, EAP_AUTH and SNAP are marked together so device auth is
            // attempted once per chain.
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.EAP_AUTH);
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.SNAP);

            if (SdkUtils.isAttCarrier()) {
                // Unlike the ZENKEY path, the second flag is false.
                DeviceAuthActivity.startFromAppContext(context, false, false, new AuthCallback() {
                    @Override
                    public void onSuccess(Token tokenResponse, Context context) {
                        LogUtil.LogMe("Device auth successful");
                        SdkUtils.handleTokenResponse(tokenResponse);
                    }

                    @Override
                    public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                        LogUtil.LogMe("Device auth unsuccessful: " + type);
                        routeAuthentication(context, map);
                    }
                }, map);
            } else {
                LogUtil.LogMe("Acme SIM not detected - device auth will not be invoked");
                routeAuthentication(context, map);
            }
        } else if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.ID_PWD) && !LoginConfigLoader.secondarySet.contains(AuthenticationMethod.ID_PWD)) {
            LoginConfigLoader.secondarySet.add(AuthenticationMethod.ID_PWD);
            message = "Show ID_PWD auth";
            LogUtil.LogMe(message);
            ArrayList uiList = SdkUtils.getRecentUserInfos();
            if (uiList != null && uiList.size() > 0 && configInstance.getCurrentInvokerID() == HaloCSDKInvokerID.MULTIPLE_ID_CLIENT) {
                LoginSavedSelectionActivity.startFromAppContext(context);
            } else {
                LoginLauncher loginLauncher = new LoginLauncher();
                loginLauncher.launch(context, new AuthCallback() {
                    @Override
                    public void onSuccess(Token tokenResponse, Context context) {
                        SdkUtils.handleTokenResponse(tokenResponse);
                    }

                    @Override
                    public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                    }
                }, map);
            }
        } else {
            message = "The authentication failed and no other authentication methods are configured";
            SdkUtils.sendErrorResponse("3001", message);
        }
    }

    /**
     * Turns a failure string into an error code and message. It starts from code "500" and the raw
     * string; if the string parses as a JSON object, it takes the error_description value as the
     * code and the error value as the message. Example: {"error":"denied"} gives ("500",
     * "denied"). A non-JSON string throws, the exception is printed, and the defaults are sent.
     */
    private static void reportFailure(String responseMessage) {
        String errorCode = "500";
        String message = responseMessage;
        try {
            JSONObject jobj = new JSONObject(responseMessage);
            if (jobj.has("error_description")) {
                errorCode = jobj.get("error_description").toString();
            }
            if (jobj.has("error")) {
                message = jobj.get("error").toString();
            }

        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }
        SdkUtils.sendErrorResponse(errorCode, message);
    }

    /**
     * Public entry point. A null or empty authenticationMethods collection bypasses routing
     * entirely and goes to ID/password sign-in; otherwise the ordered chain in routeAuthentication
     * decides.
     */
    public static void authenticate(final Context context, final Map map){
        //decision to move to SSO, ID/PWD, or device auth flow


        ConsumerSdkConfig configInstance = LoginConfigLoader.getSdkConfig();
        if(LoginConfigLoader.authenticationMethods == null || LoginConfigLoader.authenticationMethods.isEmpty()){

            // Same saved-user check as the routed ID/password branches: a MULTIPLE_ID_CLIENT with
            // at least one recent user opens the selection activity.
            ArrayList uiList = SdkUtils.getRecentUserInfos();
            if (uiList != null && uiList.size() > 0 && configInstance.getCurrentInvokerID() == HaloCSDKInvokerID.MULTIPLE_ID_CLIENT) {
                LoginSavedSelectionActivity.startFromAppContext(context);
            }
            else {
                LoginLauncher loginLauncher = new LoginLauncher();
                loginLauncher.launch(context, new AuthCallback() {
                    @Override
                    public void onSuccess(Token tokenResponse, Context context) {
                        LogUtil.LogMe("Id pass Auth Success. Client Config Authentication method was null.");
                        SdkUtils.handleTokenResponse(tokenResponse);
                    }

                    @Override
                    public void onFailed(Object type, AuthenticationMethod authenticationMethod) {
                    }
                }, map);
            }
            // Returns so routeAuthentication is not reached with a null method set, which its
            // contains checks would dereference.
            return;
        }

       routeAuthentication(context, map);
    }

}
