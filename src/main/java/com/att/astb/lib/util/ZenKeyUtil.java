/*
 * Drives the ZenKey sign-in and account-linking flows on top of the ZenKey SDK. The two
 * handle*Response methods turn the SDK result intent into either a server request or a localized
 * failure. Successful server replies become Token objects passed to an AuthCallback, and a second
 * request is made when the server returns an authorization code. handleZenkeyEligibilityAndLinking
 * runs once a login token exists and uses id_token claims, three device flags in the
 * "attsdk_default" shared preferences and the SIM carrier to choose between the enable screen, the
 * linking screen and handing the token straight back. State is shared through static
 * VariableKeeper fields (client id, eligible user id, device CTN, collision flag) and the static
 * subjectId, so those values and the device flags must be set before these flows run.
 */
package com.att.astb.lib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.ZenKeyDataFromDeviceAuthToken;
import com.att.astb.lib.comm.util.beans.ZenkeyAuthBean;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ui.zenkey.EnableZenKeyActivityPhone;
import com.att.astb.lib.ui.zenkey.LinkingZenKeyActivityPhone;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.HaloXUtils;
import com.att.halox.common.utils.MyError;
import com.att.halox.plugin.utils.LogUtil;
import com.xci.zenkey.sdk.AuthorizationError;
import com.xci.zenkey.sdk.AuthorizationResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for Zenkey.
 */
public abstract class ZenKeyUtil {

    /**
     * Subject claim from the last code exchange. It is static, so all callers share it, and it
     * keeps its previous value when a later id_token has no "sub" claim.
     */
    private static String subjectId = "";

    /**
     * Checks if Zenkey is enabled/disabled for this device
     *
     * @return true for enabled and false for disabled
     */
    public static boolean isZenKeyEnabledForDevice() {
        // Reads the flag written by setZenKeyEnabledForDevice. Returns false when no login context
        // is loaded yet or the flag was never stored.
        return LoginConfigLoader.getContext() != null && LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).getBoolean("com.att.astb.zenkeyenabledeviceid", false);
    }

    /**
     * Collects the "key" string of each object in the "zkAuthIds" array; for example
     * {"zkAuthIds":[{"key":"u1"},{"key":"u2"}]} gives [u1, u2]. A missing or empty array gives an
     * empty list. A null argument is caught and also yields an empty list. If an element is not an
     * object, getJSONObject throws, and the list keeps only the keys read before that element.
     */
    public static ArrayList getZkAuthIds(JSONObject zkAuthIdsJson) {
        ArrayList<String> zkAuthIds = new ArrayList<>();
        try {
            JSONArray zkAuthArray = zkAuthIdsJson.optJSONArray("zkAuthIds");
            if (zkAuthArray != null && zkAuthArray.length() > 0) {
                for (int idx = 0; idx < zkAuthArray.length(); idx++) {
                    JSONObject authId = zkAuthArray.getJSONObject(idx);
                    zkAuthIds.add(authId.optString("key"));
                }
            }
        } catch (Exception e) {
            LogUtil.LogMe("ZenKeyUtil: getZkAuthIds Error reading json: " + e.getLocalizedMessage());
        }
        return zkAuthIds;
    }

    /**
     * Handles the linking response returned by Zenkey SDK after linking is completed
     */
    public static void handleLinkingResponse(Context context, Intent data, Token token, String state, AuthCallback callback) {
        // A null parse result is reported as a failure before isSuccessful is ever called on it.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        new StringBuilder().append("ZenkeyLinkingProcces   : ").append(response);

        if (response == null) {
            callback.onFailed("Zenkey response is null", AuthenticationMethod.ZENKEY);
            return;
        }
        // Success goes on to the server-side linking call with the caller's token. Any other
        // outcome is mapped to a localized message.
        if (response.isSuccessful()) {
            finishZenkeyLinking(context, state, token, response, callback);
        } else {
            handleZenKeyError(context, response, callback);
        }
    }

    /**
     * Handles the authorization response returned by Zenkey SDK after authorization is completed
     */
    public static void handleAuthorizationResponse(Context context, Intent data, String state, AuthCallback callback) {
        // Uses the same null check as the linking handler. A successful result here leads to
        // authentication, which needs no existing token.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        new StringBuilder().append("handleAuthorizationResponse").append(response);
        if (response == null) {
            callback.onFailed("Zenkey response is null", AuthenticationMethod.ZENKEY);
            return;
        }
        if (response.isSuccessful()) {
            finishZenKeyAuthentication(context, state, response, callback);
        } else {
            handleZenKeyError(context, response, callback);
        }
    }

    /**
     * Maps the SDK error kind to a localized string from ResourceIds and reports it through
     * onFailed. A response that is unsuccessful but carries no error object gets a fixed English
     * message instead.
     */
    private static void handleZenKeyError(Context context, AuthorizationResponse response, AuthCallback callback) {
        AuthorizationError zenKeyError = response.getError();
        if (zenKeyError == null) {
            callback.onFailed("Zenkey error is null", AuthenticationMethod.ZENKEY);
            return;
        }
        new StringBuilder().append("handleZenKeyError, error: ").append(zenKeyError);
        // Holds the resolved message text that the switch fills in from context.getString.
        String errorMsgResId = null;
        switch (zenKeyError) {
            case INVALID_CONFIGURATION:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorInvalidConfiguration);
                break;
            case INVALID_REQUEST:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorInvalidRequest);
                break;
            case REQUEST_DENIED:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorRequestDenied);
                break;
            case REQUEST_TIMEOUT:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorRequestTimeout);
                break;
            case SERVER_ERROR:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorServerError);
                break;
            case NETWORK_FAILURE:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorNetworkFailure);
                break;
            case DISCOVERY_STATE:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorDiscoveryState);
                break;
            case UNKNOWN:
                errorMsgResId = context.getString(ResourceIds.zenKeyErrorUnknown);
                break;
        }

        callback.onFailed(errorMsgResId, AuthenticationMethod.ZENKEY);
    }

    /**
     * Finish Zenkey linking
     *
     * @param context  Context from which this method is called
     * @param response response from zenkey.
     */
    private static void finishZenkeyLinking(Context context, String deviceTokenStateString, Token token, AuthorizationResponse response, AuthCallback zenkeyAuthListener) {
        new StringBuilder().append("finishZenkeyLinking, response : ").append(response);
        // Reads the authorization code, redirect URI, MCC/MNC and code verifier from the SDK
        // result. The redirect URI is converted to a string only when present; otherwise null is
        // sent.
        String mCode = response.getAuthorizationCode();
        String mRedirectUri = response.getRedirectUri() != null ? response.getRedirectUri().toString() : null;
        String mMccMNC = response.getMccMnc();
        String mCodeVerifier = response.getCodeVerifier();

        String correlation_id = response.getCorrelationId();
        new StringBuilder().append("correlation_id.isEmpty() : ").append(correlation_id);
        // Linking always sends a correlation id: when the SDK gives none, an 8-character random
        // one is made here. Authentication does not do this and passes the SDK value unchanged.
        if (correlation_id == null) {
            correlation_id = generateCorrelationId();
            new StringBuilder().append("Random correlation_id : ").append(correlation_id);
        }

        // Linking posts to the endpoint from EndpointsManager, while authentication and the
        // collision retry use SdkUtils.getAuthServiceUrl.
        String requestUrlForZenKey = EndpointsManager.getRequestUrlForZenKey(LoginConfigLoader.getContext());
        new StringBuilder().append("getZKLinkgUrl() : ").append(requestUrlForZenKey);

        String clientId = VariableKeeper.currentClientID;

        // Requests the code, id_token and token response types with the openid, profile and email
        // scopes. All four requests in this class build these same two sets.
        ResponseType[] responseTypes = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] scopes = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};
        // The bean bundles the SDK result, the caller's state string, client settings, a fresh
        // UUID per request and device details from DeviceInfo. The three ZenkeyAuthBean builders
        // in this class share this argument order, so a constructor change must be made in all
        // three.
        ZenkeyAuthBean zenKeyAuthListenern = new ZenkeyAuthBean(mCode, mMccMNC, mCodeVerifier, mRedirectUri, deviceTokenStateString,
                responseTypes, clientId, IntentConstants.redirectUri,
                scopes, "QJT8RbymFk", "fragment", UUID.randomUUID().toString(),
                DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getDeviceType(), DeviceInfo.getDeviceId(), DeviceInfo.getOsName(),
                DeviceInfo.getOsVersion(), DeviceInfo.getPushToken(), IntentConstants.mkUUId, DeviceInfo.getSdkBuildVersion(), DeviceInfo.getSdkVersion(), SdkUtils.getCurrentCCLanguage(), correlation_id);

        new StringBuilder().append("finishZenkeyLinking, zenKeyAuthListenern : ").append(zenKeyAuthListenern);
        // The linking reply body is not parsed. On success, the same token object given to this
        // method is passed back; any error object goes to onFailed as is.
        AuthRequests.zenkeyLinkingRequest(requestUrlForZenKey, zenKeyAuthListenern, token, new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                new StringBuilder().append("finishZenkeyLinking, msg  : ").append(success);
                zenkeyAuthListener.onSuccess(token, context);
            }

            @Override
            public void onError(Object error) {
                new StringBuilder().append("finishZenkeyLinking, error  : ").append(error);
                zenkeyAuthListener.onFailed(error, AuthenticationMethod.ZENKEY);

            }
        });
    }

    /**
     * Finish ZenKey authentication
     *
     * @param context  Context from which this method is called
     * @param response response from zenkey.
     */
    private static void finishZenKeyAuthentication(Context context, String state, AuthorizationResponse response, AuthCallback zenkeyAuthListener) {
        new StringBuilder().append("finishZenKeyAuthentication, response : ").append(response);
        String mCode = response.getAuthorizationCode();
        String mRedirectUri = response.getRedirectUri() != null ? response.getRedirectUri().toString() : null;
        String mMccMNC = response.getMccMnc();
        String mCodeVerifier = response.getCodeVerifier();

        String correlation_id = response.getCorrelationId();
        // Unlike linking, no fallback correlation id is made here, so a null value from the SDK
        // goes into the bean as null.
        String requestUrlForZenKey = SdkUtils.getAuthServiceUrl();
        String clientId = VariableKeeper.currentClientID;

        ResponseType[] responseTypes = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] scopes = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};
        ZenkeyAuthBean zenkeyAuthBeaIn = new ZenkeyAuthBean(mCode, mMccMNC, mCodeVerifier, mRedirectUri, state,
                responseTypes, clientId, IntentConstants.redirectUri,
                scopes, "QJT8RbymFk", "fragment", UUID.randomUUID().toString(),
                DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getDeviceType(), DeviceInfo.getDeviceId(), DeviceInfo.getOsName(),
                DeviceInfo.getOsVersion(), DeviceInfo.getPushToken(), IntentConstants.mkUUId, DeviceInfo.getSdkBuildVersion(), DeviceInfo.getSdkVersion(), SdkUtils.getCurrentCCLanguage(), correlation_id);


        new StringBuilder().append("finishZenKeyAuthentication, zenkeyAuthBeaIn authorizeZenKeyResponse zenKeyAuthListenern : ").append(zenkeyAuthBeaIn);

        // The false flag and the four empty strings take the collision positions (opType,
        // stateToken, trID, user id) that handleZkIdCollision fills in on its retry.
        AuthRequests.authorizeZenKey(requestUrlForZenKey, false, "", "", "", "", zenkeyAuthBeaIn, new AuthsvcRequestListener() {
            @Override
            public void onSuccess(AuthsvcResponse authsvcResponse) {
                // A non-empty code means the server issued an authorization code that must still
                // be exchanged for tokens. Otherwise the reply already holds the tokens, and they
                // are copied into a Token here.
                if (authsvcResponse.getCode() != null && !authsvcResponse.getCode().isEmpty()) {
                    //send this code to Halo+ authorize / token to get the ID token for LinKed ZenKey user
                    exchangeCodeForToken(context, authsvcResponse.getCode(), zenkeyAuthListener, null);
                } else {
                    //successfull token responce = else part

                    String userId = AccountTypes.removeDummyUserIdDomain(VariableKeeper.ZKeligibleUserId);
                    // The Token's user id comes from VariableKeeper.ZKeligibleUserId with its
                    // dummy domain removed, not from the reply, so that value must be set before
                    // this flow starts. Kms is false here, unlike on the code-exchange path.
                    Token oAuthToken = new Token(authsvcResponse.getAccess_token(), userId);
                    oAuthToken.setId_token(authsvcResponse.getId_token());
                    oAuthToken.setRefresh_token(authsvcResponse.getRefresh_token());
                    oAuthToken.setKms(false);
                    oAuthToken.setState(authsvcResponse.getState());
                    oAuthToken.setScope(authsvcResponse.getScope());
                    oAuthToken.setToken_type(authsvcResponse.getToken_type());
                    oAuthToken.setExpires_in(authsvcResponse.getExpires_in());
                    oAuthToken.setAuthNType(AuthenticationType.DEVICE);
                    oAuthToken.setAuthNMethod(AuthenticationMethod.ZENKEY);
                    oAuthToken.setClientID(VariableKeeper.currentClientID);
                    oAuthToken.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userId));

                    zenkeyAuthListener.onSuccess(oAuthToken, context);
                }
            }

            @Override
            public void onFailed(AuthsvcError authsvcError) {
                // Every authentication failure goes through the collision handler. It retries only
                // for one specific error code and otherwise passes the error on.
                handleZkIdCollision(context, authsvcError, zenkeyAuthListener, state);
            }
        });
    }

    /**
     * Entry point once a login yields a token. It either opens one ZenKey screen and returns,
     * leaving the final callback to that screen's AuthCallback, or falls through to
     * SdkUtils.handleTokenResponse with the unchanged token. In every screen callback, a failure
     * still delivers the original login token and a success delivers the screen's token, so the
     * client receives a token either way.
     */
    public static void handleZenkeyEligibilityAndLinking(Token token, Object error) {
        LogUtil.LogMe("ZenKeyUtil: In handleZenkeyEligibilityAndLinking");
        // Without a token or id_token none of the claim checks can run, so a generic 500 error is
        // sent instead of a token. The error argument only changes the log line.
        if (token == null || TextUtils.isEmpty(token.getId_token())) {

            if (error == null) {
                LogUtil.LogMe("ZenKeyUtil: ZenKey error: token is null");
                SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
            } else {
                LogUtil.LogMe("ZenKeyUtil: ZenKey error:\t" + error.toString());
                SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
            }
            return;
        }

        // All eligibility inputs are computed up front: the three stored device flags, two claim
        // checks on the id_token, a user-match check and the carrier check.
        if (SdkUtils.shouldShowZenKey()) {
            String title = getZenKeyTitle();
            boolean isNoAccessTiedToDevice = isZenKeyNoDeviceIdReturned();
            boolean isZenKeyEnabledForDevice = isZenKeyEnabledForDevice();
            boolean isZenKeyEligibleForDevice = isZenKeyEligibleForDevice();
            boolean isZenKeyEligibleForLoggedInUser = isZenKeyEligibleForUser(token);
            boolean isZenKeyLinkingEligibleForLoggedInUser = isZenKeyLinkingEligible(token);
            // Both ids have the dummy domain removed and are compared with equalsIgnoreCase, so
            // ids that differ only by that domain or by letter case count as the same user.
            boolean isLoggedInIdSameAsLoggedInId = AccountTypes.removeDummyUserIdDomain(VariableKeeper.ZKeligibleUserId).equalsIgnoreCase(AccountTypes.removeDummyUserIdDomain(token.getUserId()));
            boolean isATTSim = SdkUtils.isAttCarrier();

            LogUtil.LogMe("ZenKeyUtil: is no access id tied to device CTN: " + isNoAccessTiedToDevice);
            LogUtil.LogMe("ZenKeyUtil: isZenKeyEnabled for device ID: " + isZenKeyEnabledForDevice);
            LogUtil.LogMe("ZenKeyUtil: isZenKeyEligible for device ID: " + isZenKeyEligibleForDevice);
            LogUtil.LogMe("ZenKeyUtil: isZenKeyLinkingEligible for logged in user id: " + isZenKeyLinkingEligibleForLoggedInUser);
            LogUtil.LogMe("ZenKeyUtil: isZenKeyEligible for logged in user id: " + isZenKeyEligibleForLoggedInUser);
            LogUtil.LogMe("ZenKeyUtil: isExampleTelSIM:  " + isATTSim);

            // With a carrier SIM the branches are tried in order. The no-access-plus-user-eligible
            // case wins over the enabled-device case, which wins over the eligible-device case.
            // For example, no-access true, user eligible false, device enabled true and linking
            // eligible true opens the linking screen.
            if (isATTSim) {
                if (isNoAccessTiedToDevice && isZenKeyEligibleForLoggedInUser) {
                    LogUtil.LogMe("ZenKeyUtil: no access id tied to DeviceAuth CTN and logged in user is ZK eligible - show Enable screen");
                    // The fourth argument is false here, while the eligible-device branch passes
                    // isZenKeyLinkingEligibleForLoggedInUser in the same position.
                    EnableZenKeyActivityPhone.startMe(LoginConfigLoader.getContext(), title, token, false, new AuthCallback() {
                        @Override
                        public void onFailed(Object error, AuthenticationMethod zenkey) {
                            LogUtil.LogMe("ZenKeyUtil: EnableZenKeyActivityPhone onFailed, error: " + error.toString());

                            LogUtil.LogMe("ZenKeyUtil: ZK Enable for logged in user failed, but HaloC Token available: Enter app");
                            //no need to send the error call the callback with the IdToken
                            SdkUtils.handleTokenResponse(token);
                        }

                        @Override
                        public void onSuccess(Token tokenIn, Context context) {
                            LogUtil.LogMe("ZenKeyUtil: EnableZenKeyActivityPhone onSuccess, token" + tokenIn);

                            SdkUtils.handleTokenResponse(tokenIn);
                        }
                    });
                    return;
                } else if (isZenKeyEnabledForDevice) {
                    //we don't have NO ACCESS for this ctn...
                    // so let's now check if this CTN is Enabled
                    LogUtil.LogMe("ZenKeyUtil: Device ID is ZK Enabled");
                    if (isZenKeyLinkingEligibleForLoggedInUser) {
                        LogUtil.LogMe("ZenKeyUtil: Device ID is ZK Enabled and logged in user is linking eligible - show linking screen");
                        LinkingZenKeyActivityPhone.startMe(LoginConfigLoader.getContext(), title, token, new AuthCallback() {
                            @Override
                            public void onFailed(Object error, AuthenticationMethod zenkey) {
                                LogUtil.LogMe("ZenKeyUtil: LinkingZenKeyActivityPhone onFailed, error: " + error.toString());
                                //Zenkey Linking failed, so return the Token
                                LogUtil.LogMe("ZenKeyUtil: ZK Linking failed but logged in user Token available - send callback to client");
                                SdkUtils.handleTokenResponse(token);
                            }

                            @Override
                            public void onSuccess(Token tokenIn, Context context) {
                                new StringBuilder().append("LinkingZenKeyActivityPhone onSuccess, token").append(tokenIn);
                                SdkUtils.handleTokenResponse(tokenIn);
                            }
                        });
                        return;
                    } else {
                        LogUtil.LogMe("ZenKeyUtil: DeviceAuth ID is ZK Enabled but logged in user is NOT linking eligible - send callback to client");
                    }
                } else if (isZenKeyEligibleForDevice) {
                    // The enable screen opens when the device user is the logged-in user or the
                    // logged-in user can link. If neither holds, nothing opens and the token is
                    // returned at the end.
                    if (isLoggedInIdSameAsLoggedInId || isZenKeyLinkingEligibleForLoggedInUser) {
                        EnableZenKeyActivityPhone.startMe(LoginConfigLoader.getContext(), title, token, isZenKeyLinkingEligibleForLoggedInUser, new AuthCallback() {
                            @Override
                            public void onFailed(Object error, AuthenticationMethod zenkey) {
                                LogUtil.LogMe("ZenKeyUtil: EnableZenKeyActivityPhone onFailed, error: " + error.toString());
                                SdkUtils.handleTokenResponse(token);
                            }

                            @Override
                            public void onSuccess(Token tokenIn, Context context) {
                                LogUtil.LogMe("ZenKeyUtil: EnableZenKeyActivityPhone onSuccess, token" + tokenIn);
                                SdkUtils.handleTokenResponse(tokenIn);
                            }
                        });

                        if (isLoggedInIdSameAsLoggedInId) {
                            LogUtil.LogMe("ZenKeyUtil: logged in user matches DeviceAuth id and is zenkey eligible - show zenkey screen");
                        } else {
                            LogUtil.LogMe("ZenKeyUtil: logged in user is linking eligible and does not match device id, and device id is zenkey eligible - show zenkey screen");
                        }
                        return;
                    }
                } else {
                    LogUtil.LogMe("ZenKeyUtil: not zenkey eligible, send callback to client");
                }
            } else if (isZenKeyLinkingEligibleForLoggedInUser && HaloXUtils.isSIMReady(LoginConfigLoader.getContext())) {
                //SIM of another carrier...
                LogUtil.LogMe("ZenKeyUtil: non-ExampleTel SIM is detected and logged in user is linking eligible - show linking screen");
                // With another carrier's SIM only linking is offered, and only when HaloXUtils
                // reports the SIM ready. The enable screen is never shown on this path.
                LinkingZenKeyActivityPhone.startMe(LoginConfigLoader.getContext(), title, token, new AuthCallback() {
                    @Override
                    public void onFailed(Object error, AuthenticationMethod zenkey) {
                        LogUtil.LogMe("ZenKeyUtil: LinkingZenKeyActivityPhone onFailed, error: " + error.toString());
                        LogUtil.LogMe("ZenKeyUtil: ZK Linking failed but logged in user Token available - send callback to client");
                        SdkUtils.handleTokenResponse(token);
                    }

                    @Override
                    public void onSuccess(Token tokenIn, Context context) {
                        new StringBuilder().append("LinkingZenKeyActivityPhone onSuccess, token").append(tokenIn);
                        SdkUtils.handleTokenResponse(tokenIn);
                    }
                });
                return;
            } else {
                LogUtil.LogMe("ZenKeyUtil: not zenkey eligible, send callback to client");
            }
        } else {
            LogUtil.LogMe("ZenKeyUtil: shouldShowZK is false, send callback to client");
        }

        // Reached whenever no screen was opened, including the branches that only log, so the
        // caller still receives the login token.
        SdkUtils.handleTokenResponse(token);
    }

    /**
     * Copies device-auth claims into the bean. zkLinked and zkEligible become true only for "Y" in
     * any case, and missing keys default to "" or "N"; for example {"zkEligible":"y"} sets
     * eligible true and linked false. The setters run in order and any exception is swallowed, so
     * fields set before it stay set and the rest keep their earlier values.
     */
    public static void populateZenKeyData(JSONObject jsonObject, ZenKeyDataFromDeviceAuthToken zenKeyData) {
        try {
            zenKeyData.setCtn(jsonObject.optString("ctn_id", ""));
            zenKeyData.setZkLinked(jsonObject.optString("zkLinked", "N").equalsIgnoreCase("Y"));
            zenKeyData.setZkEligible(jsonObject.optString("zkEligible", "N").equalsIgnoreCase("Y"));
            zenKeyData.setMkidStatus(jsonObject.optString("mkidStatus", ""));
            zenKeyData.setMkidGUID(jsonObject.optString("mkidGUID", ""));
            zenKeyData.setUserId(SdkUtils.resolveUserId(jsonObject));
        } catch (Exception e) {
        }
    }

    /**
     * Stored in the same preferences file as the other device flags. apply updates the value in
     * memory at once and writes it to disk in the background. Nothing is stored when no login
     * context is loaded.
     */
    public static void setZenKeyEligibleForDevice(boolean eligible) {
        if (LoginConfigLoader.getContext() != null)
            LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).edit().putBoolean("com.att.astb.zenkeyeligibledeviceid", eligible).apply();
    }

    /**
     * All five id_token claim conditions must hold: zkEligible is "Y"; mkidStatus is empty or the
     * text "null"; zkLinked is "N" in any case, so a missing claim fails; userid is non-empty; and
     * ctn_id is either missing or its CTN from SdkUtils.getCtnId matches the device-auth CTN in
     * VariableKeeper. For example, zkEligible Y, zkLinked N, userid u1 and no ctn_id gives true.
     * Any decode or parse error leaves the result false.
     */
    public static boolean isZenKeyEligibleForUser(Token token) {
        boolean isEligible = false;
        try {
            if (token == null || TextUtils.isEmpty(token.getId_token()))
                return false;

            JSONObject tokenJson = SdkUtils.decodeJwtPayload(token.getId_token());
            LogUtil.LogMe("ZenKeyUtil: isZenKeyEligible - JSON: " + tokenJson.toString());
            String zkAuthCtn = SdkUtils.getCtnId(tokenJson);
            isEligible = (tokenJson.optString("zkEligible", "").equalsIgnoreCase("Y") &&
                    (TextUtils.isEmpty(tokenJson.optString("mkidStatus", "")) || tokenJson.optString("mkidStatus").equalsIgnoreCase("null")) &&
                    tokenJson.optString("zkLinked", "").equalsIgnoreCase("N") &&
                    !TextUtils.isEmpty(tokenJson.optString("userid", "")) &&
                    (TextUtils.isEmpty(tokenJson.optString("ctn_id", "")) || zkAuthCtn.equalsIgnoreCase(VariableKeeper.ctnFromDeviceAuthResponse)));

        } catch (Exception e) {
            new StringBuilder().append("isZenKeyEligible, Error reading json: ").append(e.getLocalizedMessage());
        }

        return isEligible;
    }

    /**
     * Works on bean data from populateZenKeyData, where mkidStatus defaults to "". Unlike the
     * id_token checks, the text "null" counts as a status here and makes the data ineligible.
     */
    public static boolean isZenKeyEligibleForNewLink(ZenKeyDataFromDeviceAuthToken zkData) {
        // eligible only when not linked, without MKID status, and with both a user id and a CTN
        return (zkData != null && zkData.getZkEligible() && TextUtils.isEmpty(zkData.getMkidStatus()) && !zkData.getZkLinked() && !TextUtils.isEmpty(zkData.getUserId()) && !TextUtils.isEmpty(zkData.getCtn()));

    }

    /**
     * Builds an 8-character id by drawing each character from the set with SecureRandom.
     * nextInt(length) keeps each index in range, so each substring is one character; for example,
     * drawn indexes 0 and 26 give a and A.
     */
    private static String generateCorrelationId() {
        Random r = new SecureRandom();
        char[] charSet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890".toCharArray();

        StringBuilder correlation = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int index = r.nextInt(charSet.length);
            correlation.append(String.valueOf(charSet).substring(index, index + 1));
        }
        return correlation.toString();
    }

    /**
     * Unlike getZkAuthIds, each array element is read as a plain string and wrapped in a UserInfo
     * with only the user id set. optString turns an object element into its JSON text rather than
     * failing. For example, {"zkAuthIds":["u1","u2"]} gives two UserInfo objects.
     */
    public static ArrayList getZkAuthIdModels(JSONObject zkAuthIdsJson) {
        ArrayList<UserInfo> zkAuthIds = new ArrayList<>();
        try {
            JSONArray zkAuthArray = zkAuthIdsJson.optJSONArray("zkAuthIds");
            if (zkAuthArray != null && zkAuthArray.length() > 0) {
                for (int idx = 0; idx < zkAuthArray.length(); idx++) {
                    UserInfo authId = new UserInfo();
                    authId.setUserId(zkAuthArray.optString(idx));
                    zkAuthIds.add(authId);
                }
            }
        } catch (Exception e) {
            LogUtil.LogMe("ZenKeyUtil: getZkAuthIds Error reading json: " + e.getLocalizedMessage());
        }
        return zkAuthIds;
    }

    /**
     * Runs on every authentication failure, and the error description is itself parsed as JSON.
     * When its inner error_description is "205.35", the request is sent again with the opType,
     * stateToken and trID from that JSON, plus the eligible user id and the collision flag set.
     * Any other code, or any parse failure such as a description that is not JSON, reports the
     * original error unchanged.
     */
    private static void handleZkIdCollision(Context context, AuthsvcError authsvcError, AuthCallback zenkeyAuthListener, String state) {
        // The list of user ids kept for ZenKey is reset to empty at the start of each failure
        // handling.
        VariableKeeper.userIDsForZK = new ArrayList<>();
        try {
            String authDesc = authsvcError.getError_description();

            JSONObject responseJSON = new JSONObject(authDesc);
            // get throws when a key is missing, which sends the flow to the catch and reports the
            // original error.
            String errorDesc = responseJSON.get("error_description").toString();
            if (errorDesc.equalsIgnoreCase("205.35")) {
                String opType = responseJSON.get("opType").toString();
                String stateToken = responseJSON.get("stateToken").toString();
                String trID = responseJSON.get("trID").toString();
                String userIdStr = VariableKeeper.ZKeligibleUserId;

                // The flag is set before the request and passed into it, then cleared in both
                // callbacks once the retry ends.
                VariableKeeper.isZKIdCollision = true;
                String requestUrlForZenKey = SdkUtils.getAuthServiceUrl();
                String clientId = VariableKeeper.currentClientID;

                ScopeItem[] scopes = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};
                ResponseType[] responseTypes = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
                // The retry carries no SDK data: the code, MCC/MNC, code verifier and correlation
                // id are empty, and the redirect URI is a fixed literal. The state, client
                // settings and device details are built as in the first request.
                ZenkeyAuthBean zenkeyAuthBeaIn = new ZenkeyAuthBean("", "", "", "com.att.cso.haloc.mkapp://code", state,
                        responseTypes, clientId, IntentConstants.redirectUri,
                        scopes, "QJT8RbymFk", "fragment", UUID.randomUUID().toString(),
                        DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getDeviceType(), DeviceInfo.getDeviceId(), DeviceInfo.getOsName(),
                        DeviceInfo.getOsVersion(), DeviceInfo.getPushToken(), IntentConstants.mkUUId, DeviceInfo.getSdkBuildVersion(), DeviceInfo.getSdkVersion(), SdkUtils.getCurrentCCLanguage(), "");
                new StringBuilder().append("finishZenKeyAuthentication, zenkeyAuthBeaIn authorizeZenKeyResponse zenKeyAuthListenern : ").append(zenkeyAuthBeaIn);
                // Success is handled as in finishZenKeyAuthentication. A failure here is final and
                // is not checked for a collision again.
                AuthRequests.authorizeZenKey(requestUrlForZenKey, VariableKeeper.isZKIdCollision, opType, stateToken, trID, userIdStr, zenkeyAuthBeaIn, new AuthsvcRequestListener() {
                    @Override
                    public void onSuccess(AuthsvcResponse authsvcResponse) {
                        VariableKeeper.isZKIdCollision = false;
                        if (authsvcResponse.getCode() != null && !authsvcResponse.getCode().isEmpty()) {
                            //send this code to Halo+ authorize / token to get the ID token for LinKed ZenKey user
                            exchangeCodeForToken(context, authsvcResponse.getCode(), zenkeyAuthListener, null);
                        } else {
                            //successfull token responce = else part

                            String eligibleUserId = AccountTypes.removeDummyUserIdDomain(VariableKeeper.ZKeligibleUserId);
                            Token oAuthToken = new Token(authsvcResponse.getAccess_token(), eligibleUserId);
                            oAuthToken.setId_token(authsvcResponse.getId_token());
                            oAuthToken.setRefresh_token(authsvcResponse.getRefresh_token());
                            oAuthToken.setKms(false);
                            oAuthToken.setState(authsvcResponse.getState());
                            oAuthToken.setScope(authsvcResponse.getScope());
                            oAuthToken.setToken_type(authsvcResponse.getToken_type());
                            oAuthToken.setExpires_in(authsvcResponse.getExpires_in());
                            oAuthToken.setAuthNType(AuthenticationType.DEVICE);
                            oAuthToken.setAuthNMethod(AuthenticationMethod.ZENKEY);
                            oAuthToken.setClientID(VariableKeeper.currentClientID);
                            oAuthToken.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(eligibleUserId));
                            zenkeyAuthListener.onSuccess(oAuthToken, context);
                        }
                    }

                    @Override
                    public void onFailed(AuthsvcError authsvcError) {
                        VariableKeeper.isZKIdCollision = false;
                        zenkeyAuthListener.onFailed(authsvcError, AuthenticationMethod.ZENKEY);
                    }
                });
            } else {
                new StringBuilder().append("finishZenKeyAuthentication: ZK tokenauthenticator call failed - ").append(authsvcError.getError_description());
                zenkeyAuthListener.onFailed(authsvcError, AuthenticationMethod.ZENKEY);
            }
        } catch (Exception e) {
            zenkeyAuthListener.onFailed(authsvcError, AuthenticationMethod.ZENKEY);
        }
    }

    /**
     * Falls back to an empty title when no login context is loaded. Both ZenKey screens receive
     * this title.
     */
    public static String getZenKeyTitle() {
        return LoginConfigLoader.getContext() != null ? LoginConfigLoader.getContext().getResources().getString(ResourceIds.zenKeyTitle) : "";
    }

    /**
     * Stores the flag that handleZenkeyEligibilityAndLinking reads as isNoAccessTiedToDevice.
     * Nothing is written without a login context.
     */
    public static void setZenKeyNoDeviceIdReturned(boolean eligible) {
        if (LoginConfigLoader.getContext() != null)
            LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).edit().putBoolean("com.att.astb.zenkeynodeviceidreturned", eligible).apply();
    }

    public static boolean isZenKeyNoDeviceIdReturned() {
        return LoginConfigLoader.getContext() != null && LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).getBoolean("com.att.astb.zenkeynodeviceidreturned", false);
    }

    /**
     * Differs from isZenKeyEligibleForUser in two ways. It needs the value "G_SLID" in the
     * id_token's Groups array instead of zkEligible, and ctn_id must be absent or empty, so a user
     * whose token carries a CTN never qualifies. The mkidStatus, zkLinked and userid rules are the
     * same. A null token, an empty id_token or a parse error gives false.
     */
    public static boolean isZenKeyLinkingEligible(Token token) {
        boolean isEligible = false;
        if (token == null)
            return false;
        try {
            if (!TextUtils.isEmpty(token.getId_token())) {
                JSONObject tokenJson = SdkUtils.decodeJwtPayload(token.getId_token());
                LogUtil.LogMe("ZenKeyUtil: isZenKeyLinkingEligible JSON: " + tokenJson.toString());

                boolean hasGSLID = false;
                JSONArray groups = tokenJson.optJSONArray("Groups");
                if (groups != null) {
                    for (int i = 0; i < groups.length(); i++) {
                        // equals matches only string elements equal to G_SLID exactly, case
                        // included. The loop keeps scanning after a match, which does not change
                        // the result.
                        if (groups.get(i).equals("G_SLID")) {
                            hasGSLID = true;
                        }
                    }
                }

                LogUtil.LogMe("ZenKeyUtil: isZenKeyLinkingEligible hasGslid: " + hasGSLID);

                isEligible = (hasGSLID &&
                        (TextUtils.isEmpty(tokenJson.optString("mkidStatus", "")) || tokenJson.optString("mkidStatus").equalsIgnoreCase("null")) &&
                        tokenJson.optString("zkLinked", "").equalsIgnoreCase("N") &&
                        !TextUtils.isEmpty(tokenJson.optString("userid", "")) &&
                        TextUtils.isEmpty(tokenJson.optString("ctn_id", "")));

            }

        } catch (Exception e) {
            LogUtil.LogMe("ZenKeyUtil: isZenKeyLinkingEligible Error reading json: " + e.getLocalizedMessage());
        }

        return isEligible;
    }

    /**
     * True only for an mkidStatus of "active" in any case. Null data or an empty status gives
     * false.
     */
    public static boolean isMkidActive(ZenKeyDataFromDeviceAuthToken zkData) {
        return (zkData != null && !TextUtils.isEmpty(zkData.getMkidStatus()) && zkData.getMkidStatus().equalsIgnoreCase("active"));
    }

    /**
     * Reads the flag set by setZenKeyEligibleForDevice. Returns false when the flag is absent or
     * no login context is loaded.
     */
    public static boolean isZenKeyEligibleForDevice() {
        return LoginConfigLoader.getContext() != null && LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).getBoolean("com.att.astb.zenkeyeligibledeviceid", false);
    }

    /**
     * Exchanges a server authorization code for tokens through the OAuth context, using the
     * current client id and the token endpoint from EndpointsManager. On success it saves the
     * Token for single sign-on and then calls onSuccess. Both call sites pass null fingerprints,
     * which are handed to the loader as is.
     */
    private static void exchangeCodeForToken(Context context, String authZCode, AuthCallback authCallback, Map virtiFingerPrints) {

        ResponseType[] responseTypes = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] scopes = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};
        String tempClientId = VariableKeeper.currentClientID;

        // Only the client id, redirect URI, fixed literal, response types and scopes are filled
        // in; the other fields are empty strings.
        ClientAppInforBean clientAppInforBean = new ClientAppInforBean(tempClientId, "", IntentConstants.redirectUri,
                "QJT8RbymFk", "", "", responseTypes, scopes, "");
        String accessTokenJsonUrl = EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext());
        clientAppInforBean.setRequestUrl(accessTokenJsonUrl);
        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(context, authZCode, clientAppInforBean, new AccessTokenResponse() {
            @Override
            public void onTokenSuccess(AuthsvcResponse authsvcResponse) {
                Token oAuthToken = new Token();
                try {
                    String accessTokenStr = authsvcResponse.getAccess_token();
                    String refreshTokenStr = authsvcResponse.getRefresh_token();
                    new StringBuilder().append(": refreshtoken - loadAccessTokenByCode : access_token - ").append(accessTokenStr);
                    new StringBuilder().append(": refreshtoken - loadAccessTokenByCode : refresh_token - ").append(refreshTokenStr);
                    // The user id comes from the id_token's sub claim, stored in the static
                    // subjectId. Without that claim, the value left from an earlier call is used,
                    // or "" on the first call.
                    JSONObject userInfo = SdkUtils.decodeJwtPayload(authsvcResponse.getId_token());

                    if (userInfo.has("sub")) {
                        subjectId = userInfo.getString("sub");
                    }

                    oAuthToken.setTokenValue(accessTokenStr);
                    oAuthToken.setRefresh_token(refreshTokenStr);
                    // Kms is true here, whereas tokens built directly from the authorization reply
                    // set it false.
                    oAuthToken.setKms(true);
                    oAuthToken.setClientID(tempClientId);
                    oAuthToken.setUserId(subjectId);
                    oAuthToken.setId_token(authsvcResponse.getId_token());
                    oAuthToken.setScope(authsvcResponse.getScope());
                    oAuthToken.setToken_type(authsvcResponse.getToken_type());
                    oAuthToken.setExpires_in(authsvcResponse.getExpires_in());
                    oAuthToken.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(subjectId));
                    oAuthToken.setAuthNType(AuthenticationType.DEVICE);
                    oAuthToken.setAuthNMethod(AuthenticationMethod.ZENKEY);
                    // Saved before onSuccess. If decoding or saving throws, the catch reports the
                    // exception text and returns, so onSuccess is not called.
                    SdkUtils.saveTokenForSso(oAuthToken, UserInfo.AuthType.DEVICE);

                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append(":In HaloCZKUtil, loadAccessTokenByCode : success - parsing error - ").append(e.toString());
                    authCallback.onFailed(e.toString(), AuthenticationMethod.ZENKEY);
                    return;
                }
                authCallback.onSuccess(oAuthToken, context);
            }

            @Override
            public void onTokenFailed(MyError erMsg) {
                authCallback.onFailed(erMsg, AuthenticationMethod.ZENKEY);
            }
        }, virtiFingerPrints);
    }

    /**
     * Writes the flag read by isZenKeyEnabledForDevice, which the carrier branch of the
     * eligibility flow checks. Skipped when no login context is loaded.
     */
    public static void setZenKeyEnabledForDevice(boolean enabled) {
        if (LoginConfigLoader.getContext() != null)
            LoginConfigLoader.getContext().getSharedPreferences("attsdk_default", Context.MODE_PRIVATE).edit().putBoolean("com.att.astb.zenkeyenabledeviceid", enabled).apply();
    }
}
