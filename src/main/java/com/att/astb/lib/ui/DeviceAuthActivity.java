/*
 * Runs a device-based sign-in screen. On creation it shows a blocking loading dialog and runs a
 * DeviceAuthenticator, and the success or failure response decides what comes next: one account is
 * shown, a list of accounts is shown, a step-up relogin is prepared, an isZenkeyFlow hand-off
 * starts, or failure is reported. Flow state lives in static fields that startFromAppContext sets
 * before it launches the activity, and onCreate resets the per-run part, so startFromAppContext
 * must be called first. When continue is tapped, the selected account's auth code or stored SSO
 * credentials are exchanged for tokens, which are saved and passed to the static AuthCallback. The
 * discardResult flag lets only the first outcome through.
 */
package com.att.astb.lib.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.authentication.AuthListener;
import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.StepUpBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.ZenKeyDataFromDeviceAuthToken;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.SSOHelper;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.zenkey.ZenKeyWelcomeActivity;
import com.att.astb.lib.util.DeviceInfo;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AaidPwdAuthsvcRequestBean;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.MyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance per run. Static fields carry the caller's settings and the values pulled from the
 * device auth response across the callbacks, and instance fields hold the views inflated by
 * showAccount.
 */
public class DeviceAuthActivity extends BaseActivity {
    private static final String TAG = "DeviceAuthActivity";
    /**
     * Context passed to startFromAppContext. It launches this activity and serves as the context
     * for the code-for-token exchange in getRefreshTokenForDeviceAuthAccount.
     */
    private static Context appContext = null;
    /**
     * Receives the outcome through returnSuccessToListener or returnFailureToListener. When the
     * flow comes from the saved ID screen, startFromAppContext replaces the caller's callback with
     * the one built by createListenerForUseAnotherIdDeviceAuthCheck.
     */
    private static AuthCallback authListener = null;
    /**
     * Once true, showAccount and the three result methods do nothing. The first result sets it,
     * and so do finish and onBackPressed, so responses that arrive late are dropped.
     */
    private static boolean discardResult = false;

    /**
     * User id from the device auth response. A step-up state can overwrite it, and the token,
     * metrics and account display all read it.
     */
    static String userIdFromDeviceAuth = "";
    private static String ctnFromDeviceAuth = "";
    /**
     * Auth code from a successful device auth response. It is kept until continue is tapped and
     * then exchanged for tokens.
     */
    private static String code = "";
    /**
     * Filled by ZenKeyUtil.populateZenKeyData from either response. Its mkid state and user id
     * decide the isZenkeyFlow branches.
     */
    ZenKeyDataFromDeviceAuthToken zenKeyDataFromDeviceAuthToken = new ZenKeyDataFromDeviceAuthToken();
    private static boolean isZenkeyFlow = false;
    /**
     * True when device auth was started from the saved ID screen. Ids already in SDK storage are
     * then filtered out or lead to failure instead of being offered again.
     */
    private static boolean isInvokedFromSavedIdScreenForZenkey = false;
    /**
     * Set by handleStepUpFlow. When it is true, continue opens the relogin screen instead of
     * exchanging the code.
     */
    private static boolean isStepUpRequired = false;
    /**
     * Parsed step-up parameters handed to the relogin screen. They stay null unless the error code
     * is 205.34.
     */
    private static StepUpBean stepUpBean = null;
    /**
     * Becomes true once a non-empty deduplicated account list is shown. It selects the
     * multi-account layout, and in isZenkeyFlow it lets continue sign in through a non-device
     * account.
     */
    private static boolean areMultipleAccountsPresented = false;
    /**
     * Extra headers passed on to every authenticator, authorize and token request and to
     * LoginActivity.
     */
    private static Map<String, String> deviceAuthShapeHeaders = null;

    private Button continueBtn;
    private LinearLayout loadingView;
    protected TextView differentID;
    /**
     * Account chosen for continue. The single-account layout sets it to the device user and
     * enableContinueButton sets it from the list. While it is null, continue does nothing.
     */
    public UserInfo selectedUserInfo = null;

    private ProgressDialog loadingProgressDialog;
    DeviceAuthSelectionAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Accounts shown in the multi-account list. The device auth user is appended last.
     */
    ArrayList<UserInfo> users = new ArrayList<>();
    /**
     * Starts as EAP and is overwritten by the authenticator callbacks. It chooses between EAP_AUTH
     * and SNAP when tokens and failures are reported, and it picks the metrics value.
     */
    DeviceAuthenticator.DeviceAuthType deviceAuthType = DeviceAuthenticator.DeviceAuthType.EAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.LogMe(TAG + ": onCreate");
        super.onCreate(savedInstanceState);
        // These fields are static and outlive the previous instance, so values from an earlier run
        // must not leak into this one.
        discardResult = false;
        userIdFromDeviceAuth = "";
        ctnFromDeviceAuth = "";
        code = "";
        isStepUpRequired = false;
        stepUpBean = null;
        areMultipleAccountsPresented = false;
        // The device flags start cleared and are set again only if this run's response shows an
        // active mkid, new-link eligibility or a missing device id.
        ZenKeyUtil.setZenKeyEnabledForDevice(false);
        ZenKeyUtil.setZenKeyEligibleForDevice(false);
        ZenKeyUtil.setZenKeyNoDeviceIdReturned(false);
        // Device auth starts on every creation. A recreated instance starts it again with the
        // run state reset above, and creates its own loading dialog.
        {
            loadingProgressDialog = new ProgressDialog(this);
            // Cannot be cancelled, so the user cannot reach a half-built screen while
            // authentication is in progress. showAccount or a result method dismisses it.
            loadingProgressDialog.setCancelable(false);
            loadingProgressDialog.setMessage("Loading");
            loadingProgressDialog.show();
            try {
                // A synchronous throw while starting authentication is reported as a failure with
                // the exception message. Asynchronous failures come back through the AuthListener
                // instead.
                retrieveDeviceAccount();
            }
            catch (Exception e) {
                LogUtil.LogMe(DeviceAuthActivity.class.getSimpleName() + TAG + " exception: " + e.getMessage());
                returnFailureToListener(e.getMessage());
            }
        }
    }

    /**
     * Runs after showAccount has inflated a layout and found continueBtn, because
     * setActionForContinue and the view lookups need that layout in place.
     */
    private void configureBtnActions() {
        setActionForContinue();

        loadingView = findViewById(ViewIds.loading_view);
        differentID = (TextView) findViewById(ViewIds.different_id);
        ImageView backBtn = (ImageView) findViewById(ViewIds.back_button);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        differentID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link tracking is sent only when the metrics provider has a non-empty MCID. The
                // same check guards every metrics call here.
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Use different user ID", "Body");
                }
                // Opens the ordinary login screen and forwards the device auth headers. This
                // activity stays open, and discardResult is unchanged.
                LoginActivity.startMe(DeviceAuthActivity.this, null, true, false,
                        false, false, false, VariableKeeper.isZenkeyTabletReg, false, null, deviceAuthShapeHeaders);
            }
        });
    }


    /**
     * Replaces the caller's callback for the saved ID path. A failure or a null token sends the
     * user to LoginActivity, and a token goes to ZenKeyUtil.handleZenkeyEligibilityAndLinking, so
     * the original caller is not notified here.
     */
    private static void createListenerForUseAnotherIdDeviceAuthCheck() {
        AuthCallback useAnotherIdAuthCallBack = new AuthCallback() {
            @Override
            public void onFailed(Object error, AuthenticationMethod authenticationMethod) {
                // return to login screen
                LoginActivity.startMe(LoginConfigLoader.getContext(), null, true, false, false, false, false,
                        VariableKeeper.isZenkeyTabletReg, false, null, null);
            }

            @Override
            public void onSuccess(Token token, Context context) {
                if (token != null) {
                    ZenKeyUtil.handleZenkeyEligibilityAndLinking(token, null);
                } else {
                    // return to login screen
                    LoginActivity.startMe(LoginConfigLoader.getContext(), null, true, false, false, false, false,
                            VariableKeeper.isZenkeyTabletReg, false, null, null);
                }
            }
        };
        authListener = useAnotherIdAuthCallBack;
    }

    /**
     * Goes through SdkUtils.dismissDialogSafely. The dialog may be dismissed from several paths,
     * or after the activity has begun finishing.
     */
    private void dismissLoadingDialog() {
        if (loadingProgressDialog != null) {
            SdkUtils.dismissDialogSafely(DeviceAuthActivity.this, loadingProgressDialog);
        }
    }

    /**
     * Exchanges a device auth code at the token endpoint and builds the resulting Token. When
     * isAccountForCTNTokenExchange is true, the exchange runs with no account screen shown, so a
     * failure goes straight to the listener and no error dialog appears.
     */
    private void getRefreshTokenForDeviceAuthAccount(String authCode, final boolean isAccountForCTNTokenExchange , Map<String , String> deviceAuthShapeHeaders) {

        ResponseType[] responseType = {ResponseType.ResponseType_CODE,
                ResponseType.ResponseType_ID_TOKEN,
                ResponseType.ResponseType_TOKEN
        };
        ScopeItem[] scopeItem = {ScopeItem.ScopeItem_openid,
                ScopeItem.ScopeItem_profile,
                ScopeItem.ScopeItem_email
        };
        // Read once and captured, so the token and the request use the same client id even if
        // VariableKeeper changes during the call.
        final String clientID = VariableKeeper.currentClientID;
        ClientAppInforBean clientAppInforBean = new ClientAppInforBean(clientID, "",
                IntentConstants.redirectUri, "QJT8RbymFk", "", "",
                responseType, scopeItem, "");
        clientAppInforBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));
        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(appContext, authCode, clientAppInforBean,
                new AccessTokenResponse() {
                    @Override
                    public void onTokenSuccess(AuthsvcResponse authsvcResponseTokenizer) {
                        try {
                            String accessToken = authsvcResponseTokenizer.getAccess_token();
                            String refreshToken = authsvcResponseTokenizer.getRefresh_token();
                            // Holds both access and refresh token, so it is marked kms true. User
                            // id and CTN come from the earlier device auth response, not from this
                            // token reply.
                            Token refreshToken1 = new Token();
                            refreshToken1.setTokenValue(accessToken);
                            refreshToken1.setRefresh_token(refreshToken);
                            refreshToken1.setKms(true);
                            refreshToken1.setUserId(userIdFromDeviceAuth);
                            refreshToken1.setCTN(ctnFromDeviceAuth);
                            refreshToken1.setClientID(clientID);
                            refreshToken1.setId_token(authsvcResponseTokenizer.getId_token());
                            refreshToken1.setScope(authsvcResponseTokenizer.getScope());
                            refreshToken1.setToken_type(authsvcResponseTokenizer.getToken_type());
                            refreshToken1.setExpires_in(authsvcResponseTokenizer.getExpires_in());
                            // The account type comes from the domain of the user id.
                            refreshToken1.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(refreshToken1.getUserId()));
                            refreshToken1.setAuthNType(AuthenticationType.DEVICE);
                            // Any device auth type other than SNAP is reported as EAP_AUTH.
                            AuthenticationMethod authNMethod = AuthenticationMethod.EAP_AUTH;
                            if (deviceAuthType == DeviceAuthenticator.DeviceAuthType.SNAP) {
                                authNMethod = AuthenticationMethod.SNAP;
                            }
                            refreshToken1.setAuthNMethod(authNMethod);
                            // In isZenkeyFlow the token and user id are also kept in
                            // VariableKeeper for the later linking steps.
                            if (isZenkeyFlow) {
                                VariableKeeper.ZKeligibleUserId = refreshToken1.getUserId();
                                VariableKeeper.deviceAuthTokenForZK = refreshToken1;
                            }
                            // The token is saved for SSO before the listener hears of it, so a
                            // caller that reads storage in its callback finds it. The login
                            // metrics event follows.
                            SdkUtils.saveTokenForSso(refreshToken1, UserInfo.AuthType.DEVICE);
                            returnSuccessToListener(refreshToken1);
                            submitSSAFLoginEvent(authsvcResponseTokenizer.getId_token());
                        } catch (Exception e) {
                            returnFailureToListener(e.getMessage());
                        }
                    }

                    @Override
                    public void onTokenFailed(MyError error) {
                        // Interactive path: the continue button comes back so the user can retry,
                        // and a readable message is shown in a dialog instead of ending the flow.
                        if (!isAccountForCTNTokenExchange) {
                            setContinueBtnVisible();

                            try {
                                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                    SSAFMetricsProvider.getInstance().eventTracking("NAS",
                                            "Device", "formResponse", "Common_Login_Submit",
                                            SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In",
                                            "Body", true, "500", 0, 0, "", userIdFromDeviceAuth, "Native", "", 0, 0);
                                }

                                // The error message is expected to be JSON with an
                                // error_description key. If parsing fails or the key is missing,
                                // get throws and the raw code:message pair goes to the listener.
                                JSONObject obj = new JSONObject(error.getErrorMsg());
                                String error_description = obj.get("error_description").toString();
                                String error_message = ErrorConfigHelper.getLocalizedErrorMessage(error_description);
                                showErrorDialog(error_message);
                            } catch (Exception e) {
                                // no message other than device auth error
                                returnFailureToListener(error.getErrorCode() + ":" + error.getErrorMsg());
                            }
                        } else {
                            // failed CTN_login - return what we got from device auth only
                            returnFailureToListener(error.getErrorCode() + ":" + error.getErrorMsg());
                        }
                    }
                }, deviceAuthShapeHeaders);
    }

    /**
     * This API returns zkauthorized userids excluding the ones already stored in sdk
     */
    private ArrayList<UserInfo> getZKAuthorizedUsersNotInSavedIdList(Context context, ArrayList<UserInfo> userInfoArrayList) {
        // Keeps the order of the input and drops users whose trimmed id SdkUtils reports as
        // already stored. For example, [a, b] with b stored gives [a], and null or empty input
        // gives an empty list.
        ArrayList<UserInfo> zkAuthorizedUserNotInSDKStorageList = new ArrayList<>();

        if (userInfoArrayList != null && userInfoArrayList.size() > 0) {
            for (UserInfo userInfo : userInfoArrayList) {
                if (!SdkUtils.isUserAlreadyStored(userInfo.getUserId().trim())) {
                    zkAuthorizedUserNotInSDKStorageList.add(userInfo);
                }
            }
        }
        return zkAuthorizedUserNotInSDKStorageList;
    }

    /**
     * Handles error codes in the isZenkeyFlow case, compared without regard to case. Each branch
     * that hands off returns early. Every other case, including 205.29 and matched branches whose
     * user lists are empty, falls through to a failure carrying the code.
     */
    private void handleDeviceAuthErrorCodesForZenkey(boolean isInvokedFromSavedIdScreenForZenkey, ArrayList<UserInfo> zkAuthorizedUsers, String deviceAuthErrorCode, JSONObject errorResponse) {
        LogUtil.LogMe("Is device auth invoked from saved id list: " + isInvokedFromSavedIdScreenForZenkey);
        LogUtil.LogMe("Device auth error code: " + deviceAuthErrorCode);

        // Only the flag is set here. Flow then reaches the failure at the end of the method with
        // the code.
        if (deviceAuthErrorCode.equalsIgnoreCase("205.29")) {
            // device auth returned 205.29
            ZenKeyUtil.setZenKeyNoDeviceIdReturned(true);
        } else if (deviceAuthErrorCode.equalsIgnoreCase("205.54")) {
            // device auth returned 205.54
            if (!isInvokedFromSavedIdScreenForZenkey) {
                // Outside the saved ID screen every authorized user is offered.
                // processDeviceAuthFailureResponse has already added the device user for this
                // code, so the list is not empty.
                handleZenKeyEnabledAuthorizedFlow(zkAuthorizedUsers, zenKeyDataFromDeviceAuthToken.getUserId());
                return;
            } else {
                // device auth from Saved ID list - check to see if zkAuthorizedUsers exist that are not already in SDK storage
                ArrayList<UserInfo> zkAuthorizedUsersNotInSDKStorage = getZKAuthorizedUsersNotInSavedIdList(LoginConfigLoader.getContext(), zkAuthorizedUsers);
                // The shared list is narrowed to the unsaved users, so later screens see the same
                // set that is offered here.
                VariableKeeper.userIDsForZK = zkAuthorizedUsersNotInSDKStorage;
                if (zkAuthorizedUsersNotInSDKStorage.size() != 0) {
                    LogUtil.LogMe("Device auth invoked from Saved ID list - 205.54 - zkAuthorizedUsers present that are not already in SDK storage");
                    handleZenKeyEnabledAuthorizedFlow(zkAuthorizedUsersNotInSDKStorage, zenKeyDataFromDeviceAuthToken.getUserId());
                    return;
                } else {
                    LogUtil.LogMe("Device auth invoked from Saved ID list - 205.54 - zkAuthorizedUsers are already present in SDK storage - display login screen");
                }
            }
        } else if (deviceAuthErrorCode.equalsIgnoreCase("205.4")) {
            // device auth returned 205.4
            if (!isInvokedFromSavedIdScreenForZenkey) {
                // Both conditions are required: an active mkid and at least one id from zkAuthIds,
                // because for 205.4 the device user is not added to the list.
                if (ZenKeyUtil.isMkidActive(zenKeyDataFromDeviceAuthToken) && zkAuthorizedUsers.size() != 0) {
                    handleZenKeyEnabledAuthorizedFlow(zkAuthorizedUsers, zenKeyDataFromDeviceAuthToken.getUserId());
                    return;
                } else {
                    LogUtil.LogMe("Device auth - 205.4 - ZK is not enabled or zkAuthorizedUsers is empty");
                }
            } else {
                // device auth from Saved ID list - check to see if zkAuthorizedUsers exist that are not already in SDK storage
                ArrayList<UserInfo> zkAuthorizedUsersNotInSDKStorage = getZKAuthorizedUsersNotInSavedIdList(LoginConfigLoader.getContext(), zkAuthorizedUsers);
                VariableKeeper.userIDsForZK = zkAuthorizedUsersNotInSDKStorage;
                if (ZenKeyUtil.isMkidActive(zenKeyDataFromDeviceAuthToken) && zkAuthorizedUsersNotInSDKStorage.size() != 0) {
                    LogUtil.LogMe("Device auth from Saved ID list - 205.4 - ZK is enabled and not present in SDK storage");
                    handleZenKeyEnabledAuthorizedFlow(zkAuthorizedUsersNotInSDKStorage, zenKeyDataFromDeviceAuthToken.getUserId());
                    return;
                } else {
                    LogUtil.LogMe("Device auth invoked from Saved ID list - 205.4 - ZK is not enabled, or ZK is enabled but zkAuthorizedUsers are already present in SDK storage - display login screen");
                }
            }
        } else if (deviceAuthErrorCode.equalsIgnoreCase("205.34")) {
            // device auth returned 205.34
            handleStepUpFlow(errorResponse, deviceAuthErrorCode);
            return;
        }
        // Reached by every code not handed off above. The raw code string becomes the failure
        // message.
        returnFailureToListener(deviceAuthErrorCode);
    }

    /**
     * Handles a successful device auth in isZenkeyFlow. The parameter carries the same value as
     * the static userIdFromDeviceAuth, which showAccount reads directly.
     */
    private void handleDeviceAuthResponseForZenkey(boolean isInvokedFromSavedIdScreenForZenkey, String userIdFromDeviceAuth) {
        if (!TextUtils.isEmpty(userIdFromDeviceAuth)) {
            if (!isInvokedFromSavedIdScreenForZenkey) {
                // get all sSO user ids to display if native sso is enabled
                if (LoginConfigLoader.authenticationMethods.contains(AuthenticationMethod.NATIVE_SSO)) {
                    // NATIVE_SSO is added to the secondary set, and the method returns because
                    // showAccount runs later, from the background task's onPostExecute.
                    LoginConfigLoader.secondarySet.add(AuthenticationMethod.NATIVE_SSO);
                    retrieveSSOAccountsToDisplayWithDeviceAccount();
                    return;
                } else {
                    // Without native SSO only the device auth account is shown.
                    showAccount(false, DeviceAuthActivity.userIdFromDeviceAuth, null);
                }
            } else {
                // From the saved ID screen, an id already in storage gives an empty-message
                // failure and does not show the same account again.
                if (SdkUtils.isUserAlreadyStored(userIdFromDeviceAuth)) {
                    LogUtil.LogMe("Device auth returned an ID which is in Saved ID list, display login screen");
                    returnFailureToListener("");
                    return;
                } else {
                    // device auth returned a userid which is not in sdk storage
                    LogUtil.LogMe("Device auth returned an ID which is not in Saved ID list, display Seamless screen. UserID: " + userIdFromDeviceAuth);
                    showAccount(false, DeviceAuthActivity.userIdFromDeviceAuth, null);
                }
            }
        } else {
            // device auth flow and did not return valid userid
            LogUtil.LogMe(" did not return userid value");
            // An empty user id cannot be shown or tokenized, so the run ends here.
            returnFailureToListener("no value populated for userid field");
        }
    }

    /**
     * Prepares a step-up sign-in. The account is still shown, and continue then opens the relogin
     * screen with stepUpBean instead of exchanging the code.
     */
    private void handleStepUpFlow(JSONObject errorResponse, String deviceAuthErrorCode) {
        LogUtil.LogMe("Device auth - step up");
        // Only 205.34 carries parameters to parse. For 205.15 stepUpBean keeps the null that
        // onCreate set.
        if (deviceAuthErrorCode.equalsIgnoreCase("205.34")) {
            stepUpBean = parseJSONForStepUpParams(errorResponse);
            // A state user id that is present replaces the device auth user id, so the screen and
            // relogin show the account being stepped up.
            if (!TextUtils.isEmpty(stepUpBean.getStateUserId())) {
                userIdFromDeviceAuth = stepUpBean.getStateUserId();
            }
        }
        isStepUpRequired = true;
        showAccount(false, userIdFromDeviceAuth, null);
    }

    /**
     * Hands off to another screen according to the number of authorized users: one user opens
     * ZenKeyWelcomeActivity for that id, more than one opens MultipleUserScreen preset to
     * defaultUserID, and none is a failure.
     */
    private void handleZenKeyEnabledAuthorizedFlow(ArrayList<UserInfo> userInfosAuthorized, String defaultUserID) {
        if (userInfosAuthorized != null && userInfosAuthorized.size() > 0) {
            if (userInfosAuthorized.size() == 1) {
                UserInfo userInfo = userInfosAuthorized.get(0);
                // The eligible id is set before the screen starts, so the screen and
                // VariableKeeper agree on the user.
                VariableKeeper.ZKeligibleUserId = userInfo.getUserId();
                // Call zenkey
                ZenKeyWelcomeActivity.startMe(LoginConfigLoader.getContext(),
                        VariableKeeper.ZKeligibleUserId, new AuthCallback() {
                            @Override
                            public void onFailed(Object error, AuthenticationMethod authenticationMethod) {
                                String result = error.toString();
                                LogUtil.LogMe("ZenKeyWelcomeActivity, onFailed : " + result);
                                returnFailureToListener(result);
                            }

                            @Override
                            public void onSuccess(Token token, Context context) {
                                LogUtil.LogMe("ZenKeyWelcomeActivity, onSuccess callback from ZK app");
                                // Success goes through sendTokenToClient, that is
                                // SdkUtils.handleTokenResponse, not through authListener, but it
                                // is still guarded by discardResult.
                                sendTokenToClient(token);
                            }
                        });
            } else {
                // With several candidates the default id from the device auth data preselects the
                // user, not the first list entry.
                VariableKeeper.ZKeligibleUserId = defaultUserID;
                MultipleUserScreen.startMe(LoginConfigLoader.getContext(),
                        VariableKeeper.ZKeligibleUserId, new AuthCallback() {
                            @Override
                            public void onFailed(Object error, AuthenticationMethod authenticationMethod) {
                                String result = error.toString();
                                LogUtil.LogMe("MultipleUserScreen, onFailed : " + result);
                                returnFailureToListener(result);
                            }

                            @Override
                            public void onSuccess(Token token, Context context) {
                                LogUtil.LogMe("MultipleUserScreen, onSuccess for device auth Multiple ID flow");
                                sendTokenToClient(token);
                            }
                        });
            }
        } else {
            LogUtil.LogMe("handleZenKeyEnabledAuthorizedFlow, No Authorized users");
            returnFailureToListener("No Authorized users");
        }
    }

    /**
     * Signs in with an SSO account that differs from the device user. The stored credentials first
     * get an authorize response with a code and access token, and that code is then exchanged for
     * a refresh token. Both steps send deviceAuthShapeHeaders.
     */
    private void loginForSSOAccount(UserInfo userInfo) {
        setLoadingBtnVisible();
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().eventTracking("NAS", "Device", "formSubmit",
                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Continue",
                    "Body", true, "-2", -2, users.size(), "", "", "Native", "", 0, 0);
        }
        ResponseType[] responseType = {ResponseType.ResponseType_CODE,
                ResponseType.ResponseType_ID_TOKEN,
                ResponseType.ResponseType_TOKEN
        };
        // This request also asks for the address scope, which the device code exchange does not.
        ScopeItem[] scopeItem = {ScopeItem.ScopeItem_openid,
                ScopeItem.ScopeItem_profile,
                ScopeItem.ScopeItem_email,
                ScopeItem.ScopeItem_address
        };
        final String clientID = VariableKeeper.currentClientID;
        LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : clientID - " + clientID);
        AaidPwdAuthsvcRequestBean aaidPwdAuthsvcRequestBean = new AaidPwdAuthsvcRequestBean(userInfo.getUserId(),
                "",
                responseType,
                clientID,
                IntentConstants.redirectUri,
                scopeItem,
                "QJT8RbymFk",
                "QJT8RbymFk",
                "fragment",
                null,
                null,
                null,
                null,
                null,
                DeviceInfo.getDeviceId(),
                null,
                null,
                DeviceInfo.getPushToken(),
                null,
                null,
                null,
                null,
                null, null, null, null);
        // The stored auth token is used only when it is non-empty and does not contain "RT:".
        // Anything else becomes "" and only the refresh credential is sent.
        String authToken = userInfo.getAuthToken() != null && !userInfo.getAuthToken().equals("") && !userInfo.getAuthToken().contains("RT:") ?
                userInfo.getAuthToken() : "";
        String credential;
        // Credential is appId and refresh token joined by a colon. For example, appId "a1" and
        // refresh token "r9" give "a1:r9". With no refresh token it is "".
        if (userInfo.getRefreshToken() != null && !userInfo.getRefreshToken().equals("")) {
            credential = userInfo.getAppId() + ":" + userInfo.getRefreshToken();
        } else {
            credential = "";
        }
        aaidPwdAuthsvcRequestBean.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));
        LoginConfigLoader.getOAuthContext().loadCodebyTokenauthenticator(DeviceAuthActivity.this,
                authToken,
                credential,
                aaidPwdAuthsvcRequestBean, new AuthsvcRequestListener() {
                    @Override
                    public void onSuccess(AuthsvcResponse header) {
                        final String accessToken = header.getAccess_token();
                        // This local code belongs to this authorize response and hides the static
                        // device auth code.
                        String code = header.getCode();
                        // Built from the authorize response before the exchange, so it can be
                        // returned even if the exchange fails.
                        final Token token = new Token(accessToken, userInfo.getUserId());
                        token.setId_token(header.getId_token());
                        token.setState(header.getState());
                        token.setToken_type(header.getToken_type());
                        token.setExpires_in(header.getExpires_in());
                        token.setKms(false);
                        token.setAuthNType(AuthenticationType.DEVICE);
                        token.setAuthNMethod(AuthenticationMethod.NATIVE_SSO);
                        token.setClientID(clientID);
                        token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId()));
                        // The CTN comes from the id token payload here, not from a device auth
                        // response.
                        JSONObject idTokenBodyJSON = SdkUtils.decodeJwtPayload(header.getId_token());
                        String ctnID = SdkUtils.getCtnId(idTokenBodyJSON);
                        token.setCTN(ctnID);
                        String accountType = AccountTypes.getAdobeAccountType(AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId()));
                        // Service data from the id token is read for the signed-in user before the
                        // success metrics are sent.
                        UserInfo.extractTitanServiceList(header.getId_token());
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                            SSAFMetricsProvider.getInstance().eventTracking("NAS", "Device", "formResponse",
                                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In",
                                    "Body", true, "0", 1, 1, userInfo.getUserId(), "", "Native", accountType, 0, 0);
                        }

                        ClientAppInforBean clientAppInforBean = new ClientAppInforBean(clientID,
                                "",
                                IntentConstants.redirectUri,
                                "QJT8RbymFk",
                                "",
                                "",
                                responseType,
                                scopeItem,
                                "");
                        clientAppInforBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));
                        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(DeviceAuthActivity.this,
                                code,
                                clientAppInforBean,
                                new AccessTokenResponse() {
                                    // A failed exchange still counts as success. The first token,
                                    // with kms false and no refresh token, is saved and returned.
                                    @Override
                                    public void onTokenFailed(MyError error) {
                                        // Return back the token the authenticator gave us
                                        SdkUtils.saveTokenForSso(token, UserInfo.AuthType.DEVICE);
                                        returnSuccessToListener(token);
                                    }

                                    @Override
                                    public void onTokenSuccess(AuthsvcResponse authsvcResponse) {
                                        String accessToken = authsvcResponse.getAccess_token();
                                        String refreshToken = authsvcResponse.getRefresh_token();

                                        token.setTokenValue(accessToken);
                                        token.setRefresh_token(refreshToken);
                                        token.setKms(true);
                                        token.setId_token(authsvcResponse.getId_token());
                                        token.setState(authsvcResponse.getState());
                                        token.setScope(authsvcResponse.getScope());
                                        token.setToken_type(authsvcResponse.getToken_type());
                                        token.setExpires_in(authsvcResponse.getExpires_in());
                                        token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId()));
                                        SdkUtils.saveTokenForSso(token, UserInfo.AuthType.DEVICE);
                                        returnSuccessToListener(token);
                                    }
                                }, deviceAuthShapeHeaders);
                    }

                    @Override
                    public void onFailed(AuthsvcError error) {
                        // The button is restored so the user can pick again or retry.
                        setContinueBtnVisible();
                        try {
                            if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                                SSAFMetricsProvider.getInstance().eventTracking(SSAFMetricsProvider.getSSAFDeviceAuthValue(deviceAuthType), "Device", "formResponse",
                                        "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In",
                                        "Body", true, "500", 0, 0, "", userInfo.getUserId(), "Native", "", 0, 0);
                            }
                            JSONObject obj = new JSONObject(error.getError_description());
                            // optString returns "" for a missing key, so only non-JSON text
                            // reaches the catch and the listener.
                            String error_description = obj.optString("error_description");
                            String error_message = ErrorConfigHelper.getLocalizedErrorMessage(error_description);
                            showErrorDialog(error_message);
                        } catch (Exception e) {
                            returnFailureToListener(error.getError_code() + ":" + error.getError_description());
                        }
                    }
                },
                deviceAuthShapeHeaders);
    }

    /**
     * Reads the step-up fields from an error response. "state" may be an array, whose first
     * element is taken, or a single value. Both fall back to the current device auth user id. For
     * example, {"state":["u1","x"]} gives u1. If "state" is missing, get throws and the bean comes
     * back with none of the fields set.
     */
    private StepUpBean parseJSONForStepUpParams(JSONObject errorResponse) {
        StepUpBean stepUp = new StepUpBean();
        try {
            Object results = errorResponse.get("state");
            if (results instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) results;
                stepUp.setStateUserId(jsonArray.optString(0, userIdFromDeviceAuth));
            } else {
                stepUp.setStateUserId(errorResponse.optString("state", userIdFromDeviceAuth));
            }
            stepUp.setOpType(errorResponse.optString("opType", ""));
            stepUp.setStateToken(errorResponse.optString("stateToken", ""));
            stepUp.setTrID(errorResponse.optString("trID", ""));
        } catch (Exception e) {
        }
        return stepUp;
    }

    /**
     * Action for continue on the device auth account. A pending step-up opens the relogin screen,
     * and otherwise the stored code is exchanged in interactive mode, so a failure shows a dialog.
     */
    private void performActionForDeviceAccountSelection() {
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().eventTracking(SSAFMetricsProvider.getSSAFDeviceAuthValue(deviceAuthType), "Device", "formSubmit",
                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Continue",
                    "Body", true, "-2", -2, 0, "", "", "Native", "", 0, 0);
        }
        if (isStepUpRequired) {
            proceedToStepUpScreen();
        } else {
            setLoadingBtnVisible();
            getRefreshTokenForDeviceAuthAccount(code, false, deviceAuthShapeHeaders);
        }
    }

    private void proceedToStepUpScreen() {
        // The relogin screen reads the user id from VariableKeeper, so it must be set first.
        VariableKeeper.userID = userIdFromDeviceAuth;
        ReloginUI.showReLoginScreen(LoginConfigLoader.getContext(), true, false, false, stepUpBean, false);
    }

    /**
     * Reads user id, CTN and error code from the error JSON. Its error_description holds a code
     * string such as 205.4, not text.
     */
    private void processDeviceAuthFailureResponse(AuthsvcError error, JSONObject errorResponseJSON) {
        ArrayList<UserInfo> zkAuthorizedUsers = new ArrayList<>();
        userIdFromDeviceAuth = SdkUtils.resolveUserId(errorResponseJSON);
        ctnFromDeviceAuth = SdkUtils.getCtnId(errorResponseJSON);
        String deviceAuthErrorCode = errorResponseJSON.optString("error_description");
        // In isZenkeyFlow the device flags are updated first, so the code handling below and later
        // screens see this run's state.
        if (isZenkeyFlow) {
            ZenKeyUtil.populateZenKeyData(errorResponseJSON, zenKeyDataFromDeviceAuthToken);
            if (ZenKeyUtil.isMkidActive(zenKeyDataFromDeviceAuthToken)) {
                ZenKeyUtil.setZenKeyEnabledForDevice(true);
            }
            if (ZenKeyUtil.isZenKeyEligibleForNewLink(zenKeyDataFromDeviceAuthToken)) {
                ZenKeyUtil.setZenKeyEligibleForDevice(true);
            }
            VariableKeeper.ZKeligibleUserId = zenKeyDataFromDeviceAuthToken.getUserId();
            if (errorResponseJSON.has("zkAuthIds")) {
                zkAuthorizedUsers = ZenKeyUtil.getZkAuthIdModels(errorResponseJSON);
            }
            // For every code except 205.4 the device auth user itself is added as an authorized
            // candidate, so those lists have at least one entry.
            if (!deviceAuthErrorCode.equalsIgnoreCase("205.4")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(zenKeyDataFromDeviceAuthToken.getUserId());
                zkAuthorizedUsers.add(userInfo);
            }
            VariableKeeper.userIDsForZK = zkAuthorizedUsers;
            handleDeviceAuthErrorCodesForZenkey(isInvokedFromSavedIdScreenForZenkey, zkAuthorizedUsers, deviceAuthErrorCode, errorResponseJSON);
        } else if (deviceAuthErrorCode.equalsIgnoreCase("205.15") || deviceAuthErrorCode.equalsIgnoreCase("205.34")) {
            handleStepUpFlow(errorResponseJSON, deviceAuthErrorCode);
        } else {
            returnFailureToListener(deviceAuthErrorCode);
        }
    }

    private void processDeviceAuthSuccessResponse(AuthsvcResponse header, JSONObject deviceAuthSuccessResponseJSON) {
        // Kept statically for the continue step, and copied into VariableKeeper for code outside
        // this class.
        code = header.getCode();
        VariableKeeper.eapAuthsvcCode = code;
        ZenKeyUtil.populateZenKeyData(deviceAuthSuccessResponseJSON, zenKeyDataFromDeviceAuthToken);
        if (ZenKeyUtil.isMkidActive(zenKeyDataFromDeviceAuthToken)) {
            ZenKeyUtil.setZenKeyEnabledForDevice(true);
        }
        if (ZenKeyUtil.isZenKeyEligibleForNewLink(zenKeyDataFromDeviceAuthToken)) {
            ZenKeyUtil.setZenKeyEligibleForDevice(true);
        }
        userIdFromDeviceAuth = SdkUtils.resolveUserId(deviceAuthSuccessResponseJSON);
        ctnFromDeviceAuth = SdkUtils.getCtnId(deviceAuthSuccessResponseJSON);
        if (isZenkeyFlow) {
            // Handle Zenkey related flow
            handleDeviceAuthResponseForZenkey(isInvokedFromSavedIdScreenForZenkey, userIdFromDeviceAuth);
        } else {
            if (!TextUtils.isEmpty(userIdFromDeviceAuth)) {
                // ctn_login defaults to "N". A "Y" in any case exchanges the code at once with no
                // account screen.
                String ctnLogin = deviceAuthSuccessResponseJSON.optString("ctn_login", "N");
                if (ctnLogin.equalsIgnoreCase("Y")) {
                    getRefreshTokenForDeviceAuthAccount(code, true, deviceAuthShapeHeaders);
                } else {
                    showAccount(false, userIdFromDeviceAuth, null);
                }
            } else {
                // device auth flow did not return userid
                returnFailureToListener("no value for userid field");
            }
        }
    }

    /**
     * Starts device authentication with the configured methods, client id, redirect uri and
     * headers. The results come back through the AuthListener below.
     */
    private void retrieveDeviceAccount() {
        new DeviceAuthenticator(new AuthListener() {

            @Override
            public void onFailed(AuthsvcError error, JSONObject deviceAuthRawResponseJSON, String errorMessage, DeviceAuthenticator.DeviceAuthType type) {
                // The type is recorded before processing, so every later token, failure and
                // metrics call uses the method that actually ran.
                deviceAuthType = type;
                // Without both the error and the raw JSON there is nothing to read codes from, so
                // a generic failure is reported.
                if (error != null && deviceAuthRawResponseJSON != null) {
                    processDeviceAuthFailureResponse(error, deviceAuthRawResponseJSON);
                } else {
                    returnFailureToListener("failed to obtain device auth token");
                }
            }

            @Override
            public void onSuccess(AuthsvcResponse authsvcResponseTokenizer, JSONObject deviceAuthSuccessResponseJSON, DeviceAuthenticator.DeviceAuthType type) {
                deviceAuthType = type;
                processDeviceAuthSuccessResponse(authsvcResponseTokenizer, deviceAuthSuccessResponseJSON);
            }
        }, LoginConfigLoader.authenticationMethods, VariableKeeper.currentClientID, IntentConstants.redirectUri, deviceAuthShapeHeaders).authenticate();
    }

    /**
     * Retrieve the Native saved Id's to be displayed with the Device Auth account userId
     */
    @SuppressLint("StaticFieldLeak")
    private void retrieveSSOAccountsToDisplayWithDeviceAccount() {
        // Accounts are read on a background thread, and the result is handled in onPostExecute on
        // the UI thread.
        final SSOHelper ssoHelper = new SSOHelper(LoginConfigLoader.getContext());
        new AsyncTask<String, Void, ArrayList<UserInfo>>() {
            protected ArrayList<UserInfo> doInBackground(String... input) {
                return ssoHelper.getAllAccounts(true, true, true);
            }

            protected void onPostExecute(ArrayList<UserInfo> userInfoList) {
                // A null result falls back to the single device account.
                if (userInfoList != null) {
                    VariableKeeper.userIDsForZK = userInfoList;

                    // The device user is already stored: the list is shown only when the SDK
                    // allows several users on this screen, and otherwise the run ends with an
                    // empty-message failure.
                    if (SdkUtils.isUserAlreadyStored(userIdFromDeviceAuth)) {
                        if (SdkUtils.isMultipleUsersAllowedInSeamlessScreen()) {
                            ArrayList<UserInfo> userInfosToDisplay = SdkUtils.getUsersToDisplayOnSeamlessPage(userInfoList);
                            // The shared authenticationMethods set is cleared and replaced by the
                            // single device method. EAP maps to EAP_AUTH and any other type
                            // to SNAP.
                            LoginConfigLoader.authenticationMethods.clear();
                            AuthenticationMethod authenticationMethod = AuthenticationMethod.SNAP;
                            if (deviceAuthType == DeviceAuthenticator.DeviceAuthType.EAP) {
                                authenticationMethod = AuthenticationMethod.EAP_AUTH;
                            }
                            LoginConfigLoader.authenticationMethods.add(authenticationMethod);
                            showAccount(true, userIdFromDeviceAuth, userInfosToDisplay);
                        } else {
                            LogUtil.LogMe("multipleUserIds is false");
                            returnFailureToListener("");
                        }
                    } else {
                        // The device user is not stored, so the full SSO list is offered, and
                        // showAccount appends the device user.
                        showAccount(true, userIdFromDeviceAuth, userInfoList);
                    }
                } else {
                    showAccount(false, userIdFromDeviceAuth, null);
                }
            }
        }.execute();
    }


    /**
     * Reports failure once. UI cleanup is posted to the UI thread, the callback runs on the
     * calling thread, and the activity then finishes.
     */
    private void returnFailureToListener(String error) {
        if (!discardResult) {
            discardResult = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    setContinueBtnVisible();
                }
            });

            // Any type other than SNAP is reported as EAP_AUTH.
            AuthenticationMethod authenticationMethod = AuthenticationMethod.EAP_AUTH;
            if (deviceAuthType == DeviceAuthenticator.DeviceAuthType.SNAP) {
                authenticationMethod = AuthenticationMethod.SNAP;
            }
            authListener.onFailed(error, authenticationMethod);
            finish();
        }
    }

    /**
     * Reports success once. Unlike failure it does not call finish, so closing the screen is left
     * to the callback.
     */
    private void returnSuccessToListener(Token token) {
        if (!discardResult) {
            discardResult = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    setContinueBtnVisible();
                }
            });
            authListener.onSuccess(token, DeviceAuthActivity.this);
        }
    }

    /**
     * Used by the hand-off screens. It sets discardResult so authListener is not called later, and
     * it does no UI cleanup.
     */
    private void sendTokenToClient(Token token) {
        if (!discardResult) {
            discardResult = true;
            SdkUtils.handleTokenResponse(token);
        }
    }

    /**
     * Continue does nothing until an account is selected. With no network it shows the localized
     * "600" message. A non-device account is signed in only in isZenkeyFlow with the multi-account
     * list shown, and every other selection, matched without regard to case, takes the device
     * account path.
     */
    private void setActionForContinue() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUserInfo != null) {
                    if (!SdkUtils.isNetworkAvailable()) {
                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                        LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                    } else if (isZenkeyFlow && areMultipleAccountsPresented && !(selectedUserInfo.getUserId().equalsIgnoreCase(userIdFromDeviceAuth))) {
                        loginForSSOAccount(selectedUserInfo);
                    } else {
                        performActionForDeviceAccountSelection();
                    }
                }
            }
        });
    }

    /**
     * The null checks cover calls made before showAccount has inflated a layout, when neither view
     * exists yet.
     */
    private void setContinueBtnVisible() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (continueBtn != null) {
                        continueBtn.setVisibility(View.VISIBLE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Swaps continue for the loading view while a request is running, so it cannot be tapped
     * twice.
     */
    private void setLoadingBtnVisible() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (continueBtn != null) {
                        continueBtn.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the account screen on the UI thread unless a result has already been sent. Each call
     * inflates a new layout, looks up continueBtn again and rebinds the listeners.
     */
    final void showAccount(boolean multipleUsersExists, final String userName, final ArrayList<UserInfo> userNameList) {
        if (!discardResult) {
            runOnUiThread(new Runnable() {
                public void run() {
                    dismissLoadingDialog();
                    UserInfo deviceAuthUserInfo = new UserInfo();
                    deviceAuthUserInfo.setUserId(userIdFromDeviceAuth);
                    // A list is used only when multipleUsersExists is true and the list is
                    // non-empty. Duplicates are removed first, and the device auth user is
                    // appended after that.
                    if (multipleUsersExists && userNameList != null && !userNameList.isEmpty()) {
                        users = SdkUtils.removeDuplicateUsers(userNameList);
                        if (users != null && !users.isEmpty()) {
                            areMultipleAccountsPresented = true;
                        }
                        users.add(deviceAuthUserInfo);
                    }

                    // Reads the static flag, so a value set earlier in this run also counts.
                    if (areMultipleAccountsPresented) {
                        DeviceAuthActivity.this.setContentView(LayoutIds.device_auth_multiple_accounts);
                        continueBtn = (Button) findViewById(ViewIds.continue_button);
                        adapter = new DeviceAuthSelectionAdapter(users, DeviceAuthActivity.this);
                        recyclerView = findViewById(ViewIds.account_list);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(DeviceAuthActivity.this));
                        recyclerView.setAdapter(adapter);
                        // Continue stays disabled until a list item is chosen through
                        // enableContinueButton.
                        continueBtn.setEnabled(false);
                    } else {
                        DeviceAuthActivity.this.setContentView(LayoutIds.device_auth_single_account);
                        continueBtn = (Button) findViewById(ViewIds.continue_button);
                        String displayedUserID = userName;
                        if (!TextUtils.isEmpty(userName)) {
                            // Only the displayed text drops the dummy domain. selectedUserInfo
                            // keeps the full userIdFromDeviceAuth.
                            displayedUserID = AccountTypes.removeDummyUserIdDomain(userName);
                        }
                        // The text is the prefix resource, two spaces, the id, two spaces and the
                        // login label.
                        String content = getString(ResourceIds.device_auth_account_prefix) + "  " + displayedUserID + "  "
                                + VariableKeeper.loginLabel;
                        TextView fourthScreenText = findViewById(ViewIds.device_user_text);
                        fourthScreenText.setText(content);
                        selectedUserInfo = deviceAuthUserInfo;
                        continueBtn.setEnabled(true);
                    }
                    configureBtnActions();
                    ImageView logo = findViewById(ViewIds.logo);
                    SdkUtils.loadImageFromAssets(logo, VariableKeeper.logoName, DeviceAuthActivity.this);
                    // The network check runs after the layout is shown, so the error dialog
                    // appears over the account screen.
                    if (!SdkUtils.isNetworkAvailable()) {
                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                        LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                    }
                    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                        SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/seamlesslogin", "Common Login Seamless Pg", userIdFromDeviceAuth, SdkUtils.getSdkLibLanguage().toString());
                    }
                }
            });
        }
    }

    /**
     * Stores the caller's settings in static fields and launches the activity. NEW_TASK is set
     * because the context need not be an activity. On the saved ID path, the callback set at the
     * start is then replaced.
     */
    public static void startFromAppContext(Context context, boolean isZenkeyFlow,
                                           boolean isInvokedFromSavedIdScreenForZenkey,
                                           AuthCallback authCallback, Map<String, String> deviceAuthShapeHeaders) {
        appContext = context;
        authListener = authCallback;
        DeviceAuthActivity.isZenkeyFlow = isZenkeyFlow;
        DeviceAuthActivity.isInvokedFromSavedIdScreenForZenkey = isInvokedFromSavedIdScreenForZenkey;
        if (isInvokedFromSavedIdScreenForZenkey) {
            createListenerForUseAnotherIdDeviceAuthCheck();
        }
        DeviceAuthActivity.deviceAuthShapeHeaders = deviceAuthShapeHeaders;
        Intent intent = new Intent(appContext, DeviceAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * The account type is derived only when there is a user id. With no user id the event is sent
     * with an empty type.
     */
    private void submitSSAFLoginEvent(String id_token) {
        String accountTypeForUserSignedIn = "";

        if (!TextUtils.isEmpty(userIdFromDeviceAuth)) {
            accountTypeForUserSignedIn = AccountTypes.getAdobeAccountType(AccountTypes.getAccountTypeByUserIdDomain(userIdFromDeviceAuth));
            UserInfo.extractTitanServiceList(id_token);
        }
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().eventTracking(SSAFMetricsProvider.getSSAFDeviceAuthValue(deviceAuthType), "Device", "formResponse",
                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In",
                    "Body", true, "0", 1, 1, userIdFromDeviceAuth, "", "Native", accountTypeForUserSignedIn, 0, 0);
        }
    }

    /**
     * Needs the multi-account layout, where recyclerView and adapter exist. It stores the
     * selection, enables continue and posts a list refresh.
     */
    protected void enableContinueButton(UserInfo userInfo) {
        this.selectedUserInfo = userInfo;

        continueBtn.setEnabled(true);
        // Refresh the list so it reflects the new selection
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        // Sets discardResult before closing, so callbacks that arrive after the screen is gone
        // report nothing.
        if (loadingProgressDialog != null) {
            SdkUtils.dismissDialogSafely(DeviceAuthActivity.this, loadingProgressDialog);
        }
        discardResult = true;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A response still in flight is dropped. On the saved ID path the screen just closes, and
        // otherwise SdkUtils.sendCancelResponse reports a cancel.
        discardResult = true;
        if (isInvokedFromSavedIdScreenForZenkey) {
            finish();
        } else {
            SdkUtils.sendCancelResponse();
        }
    }
}
