/*
 * Hosts the sign-in screen. onCreate puts either a ReloginUI or a LoginUI inside a ScrollView.
 * Then, depending on static flags set by startMe, it exchanges a code from the launch intent,
 * shows a biometric prompt for re-authentication, or starts a background device authentication.
 * Pressing sign in sends an ID/password authorization request. Failures are sorted by ErrorCodeMap
 * into an inline error, a dialog or an interstitial web screen. A success builds a Token and, when
 * the password is to be saved and a code came back, first exchanges that code for a refresh token.
 * Every password path ends in offerBiometricRegistrationOrSendResponse, onActivityResult finishes
 * the child-screen flows, and because startMe fills shared static state, it must run before the
 * activity is created.
 */
package com.att.astb.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.authentication.AuthListener;
import com.att.astb.lib.authentication.DeviceAuthenticator;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.StepUpBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.handler.AttLoginListener;
import com.att.astb.lib.comm.util.handler.ForgetListener;
import com.att.astb.lib.comm.util.handler.RegisterListener;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.exceptions.SDKError;
import com.att.astb.lib.exceptions.handler.ErrorCodeMap;
import com.att.astb.lib.login.LoginButtonConfig;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.login.biometric.BiometricHelper;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.AuthRedirectParser;
import com.att.astb.lib.util.DeviceInfo;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.ZenKeyUtil;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.HaloCHotUpdate.utils.HttpResourceProvider;
import com.att.halox.HaloCHotUpdate.utils.ServiceInfoListener;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on showErrorDialog and sendResponse inherited from BaseActivity. Every caller-supplied
 * setting arrives through the static fields that startMe fills before launch, so all instances
 * share one set of flags, one callback and one header map.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code for LoginInterstitialWebActivity, which the type-3 failure branch starts;
     * onActivityResult expects the resulting access token as a string extra under
     * WEB_VIEW_TOKEN_KEY.
     */
    public static final int WEB_VIEW_INTENT_CODE = 1;
    public static final String WEB_VIEW_TOKEN_KEY = "WEB_TOKEN";
    private static final String TAG = "LoginActivity - ";
    /**
     * Caller's callback from startMe. Every sendResponse call in this class passes it, whether the
     * token came from the password flow, the launch-intent code, the interstitial web view,
     * biometric registration or the third-party authorization result.
     */
    private static AuthCallback listenerForAlternateAuthenticationPaths;
    /**
     * Set by startMe; when true, onBackPressed finishes the activity instead of sending the caller
     * a cancel response.
     */
    private static boolean isFromPriorScreen = false;
    /**
     * Not assigned in this class; onResume clears the text of the ID and password fields whenever
     * they are non-null, so credentials typed before leaving the screen are gone on return.
     */
    public static EditText userID_EditText;
    public static EditText password_EditText;
    public static CheckBox savePassword_CheckBox;
    /**
     * These three flags come from startMe: isReloginView picks ReloginUI over LoginUI,
     * maskUserIDforRelogin is passed to ReloginUI, and isShowExpiredTokenMsg makes that view call
     * setDisplayMessage.
     */
    public static boolean isReloginView;
    public static boolean maskUserIDforRelogin;
    public static boolean isShowExpiredTokenMsg;
    /**
     * Optional step-up context from startMe. When non-null, submitLoginRequest adds its
     * stateToken, trID and opType as extra POST parameters and replaces the request's user ID with
     * the bean's state user ID.
     */
    private static StepUpBean stepUpBean;
    public static boolean isZenKeyTabletReg;
    /**
     * Set by startMe; when true and no launch-intent code is present, onCreate shows the biometric
     * prompt that refreshes the stored session instead of waiting for a typed password.
     */
    public static boolean showBioPromptForInvocationFromReAuth = false;
    /**
     * The next four flags hold the password submit back behind the optional device authentication.
     * onCreate starts the device call when invokeDeviceAuthToObtainAuthProgressToken is set,
     * marking it invoked and not returned. A press meanwhile only records
     * hasUserSubmittedLoginRequest, and whichever of press and device return comes last triggers
     * submitLoginRequest, which clears the three gate flags.
     */
    public static boolean isDeviceAuthCallReturned;
    public static boolean invokeDeviceAuthToObtainAuthProgressToken;
    public static boolean isDeviceAuthInvokedForAuthProgressToken;
    public static boolean hasUserSubmittedLoginRequest;
    /**
     * Extra headers from startMe. They are passed to the password, code-exchange and launch-code
     * requests and copied into the intents of the interstitial, registration and forgot-flow
     * screens.
     */
    private static Map<String, String> idPassShapeHeaders;
    /**
     * Static so that finish can dismiss the redirect dialog built by the static
     * showThirdPartyRedirectDialog; it holds only the most recently shown one.
     */
    private static Dialog errorInfoDialog;
    /**
     * Checkbox state captured at the press. With a returned code, true makes the success path
     * exchange that code for a refresh token; the value is also forwarded to metrics and to
     * biometric registration.
     */
    private Boolean savePassword;
    /**
     * Typed credentials captured by attlogin, plus code: the authorization code from the password
     * response that setRefreshTokenForSavedPassword later exchanges.
     */
    private String userID, pwd, code;
    private LoginViewProcessor loginView;
    /**
     * Built by the password success path, then completed by the code exchange or replaced by the
     * launch-code exchange. The biometric branch of onActivityResult sends this field as it
     * stands.
     */
    private Token token;
    private String accessToken, refreshToken;
    /**
     * Filled by submitLoginRequest and reused by setRefreshTokenForSavedPassword, so the code
     * exchange depends on an earlier submit in this instance.
     */
    private ResponseType[] responseType;
    private ScopeItem[] scopeItem;
    private String clientID, pvcode;
    /**
     * progressDialog is the general wait indicator created in onCreate. tokenRefreshProgressDialog
     * is created only after a successful re-auth biometric prompt and is handed to
     * SdkUtils.refreshSessionForUser.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog tokenRefreshProgressDialog;
    /**
     * SDK language, which onCreate defaults to EN; it is read only by the page-tracking call for
     * cancelled results.
     */
    private SDKLIB_LANGUAGE language = null;

    /**
     * Scroll container that hosts the login view.
     */
    private ScrollView rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to EN when no language setting exists, so the later language.toString() in
        // onActivityResult has a value while the activity is alive.
        language = SdkUtils.getSdkLibLanguageSetting();
        if (language == null) {
            language = SDKLIB_LANGUAGE.EN;
        }
        // Everything below runs only on a fresh launch. When the activity is recreated with saved
        // state, no view is added and none of the authentication steps start.
        if (savedInstanceState == null) {

            // Clears the VariableKeeper welcome-screen flag for this launch.
            VariableKeeper.showWelcomeScreen = false;
            // A non-empty code extracted from the launch intent makes onCreate exchange it through
            // authenticatePVCode instead of waiting for user input.
            pvcode = AuthRedirectParser.extractAuthCodeOrState(getIntent());
            // Writes the screen metrics to VariableKeeper before either login view is constructed.
            initSystemVariables();
            rootView = new ScrollView(this);
            initProgressDialog();
            // ReloginUI and LoginUI are both handled through LoginViewProcessor; onActivityResult
            // later tells them apart with instanceof.
            if (isReloginView) {
                loginView = new ReloginUI(this, maskUserIDforRelogin);
                if (isShowExpiredTokenMsg)
                    ((ReloginUI) loginView).setDisplayMessage();
            } else {
                loginView = new LoginUI(this, isZenKeyTabletReg);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            loginView.setRegistrationListener(getRegistrationListener());
            setForgotRegistrationListener(loginView);
            // Invoked when the user presses sign in. It only captures the input and defers to the
            // device-auth gate, so the network request may start later from the device-auth
            // callback.
            loginView.setAttLoginListner(new AttLoginListener() {

                @Override
                public void attlogin(EditText userName, EditText password,
                                     boolean savePassword) {
                    // Offline, the loading view shown by the press is reverted and the message
                    // keyed 600 is displayed and logged; nothing is submitted.
                    if (!SdkUtils.isNetworkAvailable()) {
                        resetLoadingView(loginView);
                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                        LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                    } else {
                        // The user ID is trimmed; the password is kept exactly as typed.
                        userID = userName.getText().toString().trim();
                        LoginActivity.this.savePassword = savePassword;
                        pwd = password.getText().toString();
                        // Recording the press before the gate check lets a device-auth callback
                        // that arrives later find it and complete the submission.
                        hasUserSubmittedLoginRequest = true;
                        checkForCompletionOfDeviceAuthCallBeforeSubmittingLoginRequest();
                    }

                }
            });
            // The login body sits inside the ScrollView, which fills the viewport so that short
            // layouts still stretch to the full screen height.
            View loginViewBody = loginView.getLoginView();
            rootView.addView(loginViewBody);
            rootView.setFillViewport(true);
            addContentView(rootView, lp);

            // At most one of these three starts: a launch-intent code wins over the re-auth
            // biometric prompt, and the offline message appears only when neither applies.
            if (!TextUtils.isEmpty(pvcode)) {
                authenticatePVCode();
            } else if (showBioPromptForInvocationFromReAuth) {
                showBiometricForReAuth();
            } else if (!SdkUtils.isNetworkAvailable()) {
                showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
            }

            // Runs independently of the branch above, so the background device call can start even
            // while a launch-intent code is being exchanged.
            if (invokeDeviceAuthToObtainAuthProgressToken) {
                invokeDeviceAuthForAuthProgressToken(idPassShapeHeaders);
            }
        }
    }

    /**
     * Shows the biometric prompt for re-authentication. On success it puts up a non-cancelable
     * progress dialog and lets SdkUtils.refreshSessionForUser refresh the stored session. Errors
     * and cancellation are ignored, which leaves the login form usable.
     */
    private void showBiometricForReAuth() {
        BiometricHelper.showBiometricPrompt(this, new BiometricHelper.BiometricCallback() {
            @Override
            public void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result) {
                tokenRefreshProgressDialog = new ProgressDialog(LoginActivity.this);
                tokenRefreshProgressDialog.setCancelable(false);
                tokenRefreshProgressDialog.setMessage(getString(ResourceIds.o));
                tokenRefreshProgressDialog.show();

                // Example: a device passcode unlock reports
                // AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL and yields User_Passcode. A
                // biometric match, or a null result, keeps User_TouchID.
                String eventName = "User_TouchID";

                if (result != null && result.getAuthenticationType() == BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL) {
                    eventName = "User_Passcode";
                }

                SdkUtils.refreshSessionForUser(LoginActivity.this, tokenRefreshProgressDialog, null, eventName);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
            }
        });
    }

    /**
     * Submits at once when no device call was started; otherwise it submits only after the call
     * has returned and a press is pending. Trace: the device call is started and the user presses
     * first, so the flags are invoked true, returned false, submitted true, and nothing happens.
     * The callback then sets returned to true, calls this again, and the request goes out. If the
     * callback comes first, the later press submits directly.
     */
    private void checkForCompletionOfDeviceAuthCallBeforeSubmittingLoginRequest() {
        if (!isDeviceAuthInvokedForAuthProgressToken || (isDeviceAuthCallReturned && hasUserSubmittedLoginRequest)) {
            submitLoginRequest();
        }
    }

    /**
     * Starts the device authenticator on a new thread when the carrier check passes. Otherwise it
     * only logs, leaving isDeviceAuthInvokedForAuthProgressToken false so that the next press is
     * not held back.
     */
    private void invokeDeviceAuthForAuthProgressToken(final Map<String, String> idPassShapeHeaders) {
        if (SdkUtils.isAttCarrier()) {
            // The flags are set before the thread starts, so a press made while the call is in
            // flight waits for it.
            isDeviceAuthInvokedForAuthProgressToken = true;
            isDeviceAuthCallReturned = false;
            Thread backGroundThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceAuthenticator deviceAuth = new DeviceAuthenticator(new AuthListener() {
                        @Override
                        public void onFailed(AuthsvcError error, JSONObject authErrorInfo, String errorMessage, DeviceAuthenticator.DeviceAuthType deviceAuthType) {
                            // Failure and success are handled alike. The device result itself is
                            // not read here; returning only releases a pending submit.
                            isDeviceAuthCallReturned = true;
                            if (hasUserSubmittedLoginRequest) {
                                checkForCompletionOfDeviceAuthCallBeforeSubmittingLoginRequest();
                            }
                        }

                        @Override
                        public void onSuccess(AuthsvcResponse response, JSONObject authResultInfo, DeviceAuthenticator.DeviceAuthType deviceAuthType) {
                            isDeviceAuthCallReturned = true;
                            if (hasUserSubmittedLoginRequest) {
                                checkForCompletionOfDeviceAuthCallBeforeSubmittingLoginRequest();
                            }
                        }
                    }, LoginConfigLoader.authenticationMethods, VariableKeeper.currentClientID, IntentConstants.redirectUri, idPassShapeHeaders);
                    // authenticate is called on the background thread, keeping this call off the
                    // thread that ran onCreate.
                    deviceAuth.authenticate();

                }
            });
            backGroundThread.start();
        } else {
            LogUtil.LogMe(TAG + "Carrier SIM not detected - device auth will not be invoked");
        }

    }

    /**
     * Sends the ID/password authorization request. Clearing the three gate flags first means the
     * next press starts a fresh gate cycle. The credentials are copied to VariableKeeper because
     * the interstitial intent, onActivityResult and the redirect dialog read them from there.
     */
    private void submitLoginRequest() {
        hasUserSubmittedLoginRequest = false;
        isDeviceAuthInvokedForAuthProgressToken = false;
        isDeviceAuthCallReturned = false;
        VariableKeeper.savePassword = savePassword;
        VariableKeeper.userID = userID;
        VariableKeeper.userPwd = pwd;
        // Asks for a code, an ID token and an access token together; the code is what the
        // saved-password path later exchanges for a refresh token.
        responseType = new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN,
                ResponseType.ResponseType_TOKEN};
        scopeItem = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email,
                ScopeItem.ScopeItem_address};
        clientID = VariableKeeper.currentClientID;


        LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : clientID - " + clientID);

        // A failure reading the device ID is swallowed, and the request then carries an empty
        // device ID.
        String deviceId = "";
        try {
            deviceId = DeviceInfo.getDeviceId();
        } catch (Exception e) {

        }
        // Positional constructor: the argument order must match AaidPwdAuthsvcRequestBean's
        // parameters, including the empty strings and the trailing nulls.
        AaidPwdAuthsvcRequestBean requestMessage = new AaidPwdAuthsvcRequestBean(userID,
                VariableKeeper.userPwd, responseType, clientID, IntentConstants.redirectUri, scopeItem, "QJT8RbymFk", "QJT8RbymFk",
                "fragment", "", "", DeviceInfo.getManufacturer(), DeviceInfo.getModel(), DeviceInfo.getDeviceType(), deviceId,
                DeviceInfo.getOsName(), DeviceInfo.getOsVersion(), DeviceInfo.getPushToken(), IntentConstants.mkUUId, DeviceInfo.getSdkBuildVersion(),
                DeviceInfo.getSdkVersion(), SdkUtils.getCurrentCCLanguage(), "", "", null, null);
        // The target URL is resolved by EndpointsManager from the application context.
        requestMessage.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));
        if (stepUpBean != null) {
            Map<String, String> stepUpReq = new HashMap<String, String>();
            stepUpReq.put("stateToken", stepUpBean.getStateToken());
            stepUpReq.put("trID", stepUpBean.getTrID());
            stepUpReq.put("opType", stepUpBean.getOpType());
            requestMessage.buildExtraPostParameters(stepUpReq);
            requestMessage.setUserID(stepUpBean.getStateUserId());
        }
        // An auth progress token is sent once and then cleared. The failure path can store a new
        // one from the error JSON, so a retry sends it again.
        if (!TextUtils.isEmpty(VariableKeeper.authProgressToken)) {
            Map<String, String> authProgressResponse = new HashMap<String, String>();
            authProgressResponse.put("auth_progress_token", VariableKeeper.authProgressToken);
            requestMessage.buildExtraPostParameters(authProgressResponse);
            VariableKeeper.authProgressToken = "";
        }
        // Metrics events in this class fire only when SSAFMetricsProvider holds a non-empty MCID.
        // The show-password and hide-password counters from LoginUI ride along and are reset after
        // the attempt is reported.
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().eventTracking("IPW", "User_IPW", "formSubmit", "Common_Login_Submit",
                    SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In", "Body", savePassword, "-2", -2, 0, "", "", "Native", "", LoginUI.showPasswordCount, LoginUI.hidePasswordCount);
        }

        // The two callbacks of this request drive the rest of the flow: onFailed sorts the error,
        // and onSuccess builds the token and decides between finishing now and exchanging the code
        // first.
        LoginConfigLoader.getOAuthContext().XID_PassWordAuthentication(this, requestMessage,
                new AuthsvcRequestListener() {

                    @Override
                    public void onFailed(AuthsvcError error) {
                        LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : Failure - "
                                + error.getError_code() + " : " + error.getError_description());
                        Token tokenError = new Token();
                        tokenError.setError_code(error.getError_code());
                        tokenError.setError_msg(error.getError_description());
                        tokenError.setState(error.getState());

                        try {
                            // The LoadingBarEvent is posted before any branch, so every failure
                            // outcome sends it.
                            EventBus.getDefault().post(new LoadingBarEvent());
                            String errorDescription = error.getError_description();
                            // A description containing ERROR--> is not parsed; the caller receives
                            // the 601 error response instead. Any other description is parsed as
                            // JSON, and text that is not JSON throws and ends in the catch block's
                            // 500 dialog.
                            if (!TextUtils.isEmpty(errorDescription) && errorDescription.contains("ERROR-->")) {
                                SdkUtils.sendErrorResponse("601", ErrorConfigHelper.getLocalizedErrorMessage("601"));
                                LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("601") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("601") + " error_code: " + "601");
                            } else {
                                final JSONObject errorObj = new JSONObject(errorDescription);
                                // Stores the server's auth_progress_token, or an empty string when
                                // it is absent, for submitLoginRequest to send on the next
                                // attempt.
                                VariableKeeper.authProgressToken = errorObj.optString("auth_progress_token", "");
                                if (errorObj.has("error_description")) {
                                    // ErrorCodeMap maps the error_description code to a handling
                                    // type. Type 1 shows the message inline through EventBus, 2
                                    // shows a dialog, 3 moves to the interstitial web screen, and
                                    // anything else shows the 500 dialog.
                                    int type = new ErrorCodeMap().getTypeForCode(errorObj.get("error_description")
                                            .toString());
                                    final String displayMessage = ErrorConfigHelper.getLocalizedErrorMessage(errorObj.get("error_description").toString());
                                    String errorCode = errorObj.get("error_description").toString();
                                    SdkUtils.trackLoginSubmit(errorCode, userID, LoginUI.showPasswordCount, LoginUI.hidePasswordCount);

                                    // Integer.parseInt("1") is just 1, and likewise for 2 and 3
                                    // below.
                                    if (type == Integer.parseInt("1")) {
                                        LogUtil.LogMe(TAG + ": Failure - ERRORCODE : " + errorCode);

                                        // Code 205.6 with VariableKeeper.showPrepaidRedirect set
                                        // replaces the inline error with the redirect dialog for
                                        // error_uri. The early return skips the EventBus message
                                        // and the progress hide at the end of onFailed, so the
                                        // progress is hidden inside the posted runnable.
                                        if (VariableKeeper.showPrepaidRedirect
                                                && errorObj.get("error_description").toString().equalsIgnoreCase("205.6")) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    hideProgressDialog();
                                                    showThirdPartyRedirectDialog(new LoginButtonConfig(LoginActivity.this, ResourceIds.p,
                                                            errorObj.optString("error_uri"), rootView, savePassword), LoginActivity.this);
                                                }
                                            });
                                            return;
                                        }

                                        // The localized message is posted on the default EventBus.
                                        // The button restore goes through runOnUiThread, so it is
                                        // applied on the UI thread whichever thread delivers this
                                        // callback.
                                        ErrorEventObject message = new ErrorEventObject(displayMessage);
                                        EventBus.getDefault().post(message);
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                resetLoadingView(loginView);
                                            }
                                        });

                                    } else if (type == Integer.parseInt("2")) {
                                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage(errorCode));
                                        LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText(errorCode) + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage(errorCode) + " error_code: " + errorCode);
                                    } else if (type == Integer.parseInt("3")) {
                                        // Type 3 sets the ID-collision flag and hands the user to
                                        // LoginInterstitialWebActivity with the credentials,
                                        // client ID, error code and headers; its token comes back
                                        // in onActivityResult under WEB_VIEW_INTENT_CODE.
                                        VariableKeeper.is_idcollision = true;

                                        if (errorObj.get("error_description").toString().equalsIgnoreCase("205.5")) {
                                            // For 205.5, each entry of saved_ids is stored as a
                                            // saved user. Example: [{"uid":"a"},{"uid":"b"}] makes
                                            // two saveUserToPrefs calls. An entry without uid
                                            // stores an empty ID, and a missing or empty array
                                            // stores nothing.
                                            JSONArray savedIdsArray = errorObj.optJSONArray("saved_ids");
                                            if (savedIdsArray != null && savedIdsArray.length() > 0) {
                                                String uid;
                                                for (int i = 0; i < savedIdsArray.length(); i++) {
                                                    uid = savedIdsArray.getJSONObject(i).optString("uid", "");
                                                    SdkUtils.saveUserToPrefs(new Token(null, uid, null), true);
                                                }
                                            }

                                        }
                                        Intent intent = new Intent(LoginActivity.this, LoginInterstitialWebActivity.class);
                                        intent.putExtra("userID", VariableKeeper.userID);
                                        intent.putExtra("password", VariableKeeper.userPwd);
                                        intent.putExtra("client_id", clientID);
                                        intent.putExtra("errorCode", errorObj.get("error_description")
                                                .toString());
                                        // The header map is copied into a HashMap because putExtra
                                        // needs a Serializable value and the Map interface is not
                                        // one; a null map is passed as null.
                                        intent.putExtra("shape_headers", idPassShapeHeaders !=null ? new HashMap<String, String>(idPassShapeHeaders): null);

                                        startActivityForResult(intent, WEB_VIEW_INTENT_CODE);
                                    } else {
                                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                                    }
                                } else {
                                    showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                                }
                            }
                            // Reached after types 1 to 3 and both 500 fallbacks, but not after the
                            // 205.6 early return.
                            hideProgressDialog();
                            resetShowHidePasswordCount();

                        } catch (Exception e) {
                            showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (loginView != null && loginView.getLoadingView() != null && loginView.getLoadingView().getVisibility() == View.VISIBLE) {
                                        resetLoadingView(loginView);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(AuthsvcResponse response) {
                        try {
                            LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : success - " + response.toString());
                            accessToken = response.getAccess_token();
                            code = response.getCode();

                            token = new Token(accessToken, userID);
                            token.setId_token(response.getId_token());
                            token.setState(response.getState());
                            token.setToken_type(response.getToken_type());
                            token.setExpires_in(response.getExpires_in());
                            // The account type is derived from the domain of the typed user ID.
                            token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userID));
                            token.setKms(savePassword);
                            token.setAuthNType(AuthenticationType.USER);
                            token.setAuthNMethod(AuthenticationMethod.ID_PWD);
                            token.setClientID(clientID);
                            String activeGroups = "";
                            // Decoding failures are swallowed. The token then lacks a CTN and
                            // activeGroups stays empty, which rules out the group redirect below.
                            try {
                                JSONObject parseObject = SdkUtils.decodeJwtPayload(response.getId_token());
                                token.setCTN(SdkUtils.getCtnId(parseObject));
                                if (parseObject.has("Groups"))
                                    activeGroups = parseObject.getString("Groups");

                                try {
                                    // Strips the brackets and replaces the separators. Example:
                                    // [G_A, G_B] becomes G_A  •  G_B, with two spaces on each side
                                    // of the bullet.
                                    activeGroups = activeGroups.replace("[", "");
                                    activeGroups = activeGroups.replace("]", "");
                                    activeGroups = activeGroups.replace(", ", "  \u2022  ");
                                } catch (Exception e) {
                                }

                            } catch (Exception e) {

                            }

                            // When the VariableKeeper redirect flag is set and the groups contain
                            // one of the three listed markers, login stops at the redirect dialog
                            // and no token is sent to the caller.
                            if (VariableKeeper.showDigitalLifeRedirect && activeGroups.trim().length() > 0 && (activeGroups.contains("G_DLIFE")
                                    || activeGroups.contains("DLIFE_FRIEND")
                                    || activeGroups.contains("G_DLIGHT"))) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        resetLoadingView(loginView);
                                        hideProgressDialog();
                                        showThirdPartyRedirectDialog(new LoginButtonConfig(LoginActivity.this, ResourceIds.k,
                                                "https://my-digitallife.carrier.example/learn/home-security-and-automation#", rootView, savePassword), LoginActivity.this);
                                    }
                                });
                            } else {
                                LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : access_token received - " + !TextUtils.isEmpty(accessToken));
                                LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : code received - " + !TextUtils.isEmpty(code));

                                // Example: savePassword false with a code present, or an empty
                                // code, finishes immediately. savePassword true with a code
                                // present first exchanges the code so that a refresh token can be
                                // stored.
                                if (code == null || "".equals(code) || !savePassword) {
                                    offerBiometricRegistrationOrSendResponse();
                                    reportSSAFSuccessEvent();
                                } else {
                                    setRefreshTokenForSavedPassword();
                                }
                            }
                        } catch (Exception e) {
                            // A failure while building the token shows the 500 dialog instead of
                            // sending a partial token.
                            LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : success response - parsing error - " + e.toString());

                            showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (loginView != null && loginView.getLoadingView() != null && loginView.getLoadingView().getVisibility() == View.VISIBLE) {
                                        resetLoadingView(loginView);
                                    }
                                }
                            });
                        }
                        // Runs after every outcome of the success handler; the redirect branch
                        // also hides the dialog inside its runnable.
                        hideProgressDialog();
                    }

                }, idPassShapeHeaders);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String str = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            str = "landscape";
            LogUtil.LogMe(str);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            str = "portrait";
            LogUtil.LogMe(str);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the density, the pixel area, and a width and height normalised to portrait in
     * VariableKeeper. Example: a 2340x1080 landscape display gives screenResolution 2527200,
     * screenWidthPixel 1080 and screenHeightPixel 2340, the same as in portrait, and both are then
     * converted to dp.
     */
    protected void initSystemVariables() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        VariableKeeper.density = metrics.density;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        VariableKeeper.screenResolution = width * height;
        if (width > height) {
            VariableKeeper.screenWidthPixel = height;
            VariableKeeper.screenHeightPixel = width;
        } else {
            VariableKeeper.screenWidthPixel = width;
            VariableKeeper.screenHeightPixel = height;
        }
        VariableKeeper.screenWidthDip = SdkUtils.pxToDp(
                LoginConfigLoader.getContext(), VariableKeeper.screenWidthPixel);
        VariableKeeper.screenHeightDip = SdkUtils.pxToDp(LoginConfigLoader.getContext(),
                VariableKeeper.screenHeightPixel);

        LogUtil.LogMe("screenResolution:" + VariableKeeper.screenResolution + ","
                + "density:" + VariableKeeper.density + "," + "screenWidthPixel:"
                + VariableKeeper.screenWidthPixel + "," + "screenHeightPixel:"
                + VariableKeeper.screenHeightPixel + "," + "screenWidthDip:"
                + VariableKeeper.screenWidthDip + "," + "screenHeightDip:"
                + VariableKeeper.screenHeightDip + "," + "xdpi:" + metrics.xdpi + "," + "ydpi:"
                + metrics.ydpi);

    }

    /**
     * Exchanges the stored authorization code at the token endpoint for a refresh token. It is
     * called from the password success path and from onActivityResult when biometric registration
     * asks for it, and it relies on clientID, code, responseType and scopeItem set by
     * submitLoginRequest.
     */
    private void setRefreshTokenForSavedPassword() {
        ClientAppInforBean requestMessage = new ClientAppInforBean(clientID, "", IntentConstants.redirectUri, "QJT8RbymFk",
                "", "", responseType, scopeItem, "");
        requestMessage.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));
        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(LoginActivity.this, code,
                requestMessage, new AccessTokenResponse() {

                    @Override
                    public void onTokenFailed(MyError error) {
                        LogUtil.LogMe(TAG + ": loadAccessTokenByCode : Failure - "
                                + error.getErrorCode() + " : " + error.getErrorMsg());
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                resetLoadingView(loginView);
                            }
                        });
                        Token tokenError = new Token();
                        tokenError.setError_code(error.getErrorCode());
                        tokenError.setError_msg(error.getErrorMsg());
                        SDKError sdkError = SdkUtils.buildSdkError(error);
                        showErrorDialog(sdkError.getError_msg());
                        SdkUtils.trackLoginSubmit(error.getErrorCode(), userID, LoginUI.showPasswordCount, LoginUI.hidePasswordCount);
                        resetShowHidePasswordCount();
                    }

                    @Override
                    public void onTokenSuccess(AuthsvcResponse response) {
                        LogUtil.LogMe(TAG + ": loadAccessTokenByCode : success - " + response.toString());
                        try {
                            accessToken = response.getAccess_token();
                            refreshToken = response.getRefresh_token();
                            // Creates the token when none exists yet, using the user ID kept in
                            // VariableKeeper; otherwise the password success path has already
                            // built it.
                            if (token == null) {
                                token = new Token(accessToken, VariableKeeper.userID);
                                token.setState(response.getState());
                                token.setAuthNType(AuthenticationType.USER);
                                token.setAuthNMethod(AuthenticationMethod.ID_PWD);
                                token.setClientID(clientID);
                            }
                            // KMS is forced to true here whatever the token held before, and the
                            // finished token is saved for SSO before the caller receives it.
                            token.setTokenValue(accessToken);
                            token.setRefresh_token(refreshToken);
                            token.setKms(true);
                            token.setId_token(response.getId_token());
                            token.setScope(response.getScope());
                            token.setToken_type(response.getToken_type());
                            token.setExpires_in(response.getExpires_in());
                            token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userID));
                            SdkUtils.saveTokenForSso(token, UserInfo.AuthType.USER);

                            LogUtil.LogMe(TAG + "Token KMS : " + token.isKms());
                            LogUtil.LogMe(TAG + "Token save  : " + true);
                            // fetch the directory services data and send the
                            // response

                            if (!VariableKeeper.isFromIDCollision) {
                                HttpResourceProvider.fetchServicesData(LoginActivity.this,
                                        token.getRefresh_token(), new ServiceInfoListener() {
                                            @Override
                                            public void onResponse(String serviceInfo) {
                                                token.setServiceInfo(serviceInfo);
                                                offerBiometricRegistrationOrSendResponse();
                                            }

                                            @Override
                                            public void onFailure() {
                                                offerBiometricRegistrationOrSendResponse();
                                            }
                                        });
                            } else {
                                offerBiometricRegistrationOrSendResponse();
                            }

                            // Recorded right after starting the fetch, without waiting for its
                            // callbacks.
                            reportSSAFSuccessEvent();


                        } catch (Exception e) {
                            // A failure while filling the token still hands off whatever token
                            // exists.
                            offerBiometricRegistrationOrSendResponse();
                            LogUtil.LogMe(TAG + ": loadAccessTokenByCode : success - parsing error - " + e.toString());
                        }
                    }

                }, idPassShapeHeaders);
    }

    /**
     * Final step of the password paths. It hides the progress dialog, then opens
     * BiometricRegistrationActivity while BiometricHelper reports no biometric set; that
     * activity's result under LoginUI.BIOMETRIC_UI completes the flow in onActivityResult.
     * Otherwise the token is sent to the caller now.
     */
    private void offerBiometricRegistrationOrSendResponse() {
        hideProgressDialog();

        if (BiometricHelper.isBiometricUnset(this)) {
            try {
                Intent biometrcRegistrationIntent = new Intent(this, BiometricRegistrationActivity.class);
                biometrcRegistrationIntent.putExtra("savePassword", savePassword);
                startActivityForResult(biometrcRegistrationIntent, LoginUI.BIOMETRIC_UI);
            } catch (Exception e) {
                LogUtil.LogMe(toString() + ": in UserLoginUI()...exception:" + e.toString());
                // A launch failure is logged and rethrown, so the exception propagates into the
                // callback that called this method.
                throw e;
            }
        } else {
            sendResponse(token, listenerForAlternateAuthenticationPaths);
        }
    }

    /**
     * Reports a successful sign-in with the account type mapped from the user ID's domain, then
     * resets the password-visibility counters.
     */
    private void reportSSAFSuccessEvent() {
        String accountTypeByUserId = AccountTypes.getAccountTypeByUserIdDomain(userID);
        String adobeAccountType = AccountTypes.getAdobeAccountType(accountTypeByUserId);

        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().eventTracking("IPW", "User_IPW", "formResponse", "Common_Login_Submit",
                    SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In", "Body", savePassword, "0",
                    1,
                    0, userID, "", "Native", adobeAccountType, LoginUI.showPasswordCount, LoginUI.hidePasswordCount);
        }

        resetShowHidePasswordCount();
    }

    /**
     * Hides the loading indicator and brings back the login button; it does nothing when the view
     * or its loading view is null.
     */
    private static void resetLoadingView(LoginViewProcessor loginView) {
        if (loginView != null && loginView.getLoadingView() != null) {
            loginView.getLoadingView().setVisibility(View.GONE);
            loginView.getLoginButton().setVisibility(View.VISIBLE);

        }
    }

    /**
     * The counters are LoginUI statics, so resetting them after each reported attempt makes the
     * next attempt count from zero.
     */
    private void resetShowHidePasswordCount() {
        LoginUI.showPasswordCount = 0;
        LoginUI.hidePasswordCount = 0;
    }

    /**
     * Created once per launch. Neither back nor an outside touch closes it, so only
     * hideProgressDialog, finish or onDestroy removes it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");

    }

    /**
     * The showing and finishing checks run on the caller's thread; only the message update and
     * show are posted to the UI thread.
     */
    private void showProgressDialog(final String msg2show) {
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(msg2show);
                    progressDialog.show();
                }
            });

        }
    }

    private void hideProgressDialog() {
        SdkUtils.dismissDialogSafely(this, progressDialog);
    }

    /**
     * Registration link handler. Offline it shows the 600 message. Otherwise it builds the URL
     * from the registration domain, records the link and opens AccountRegistrationWebActivity with
     * that URL and a copy of the headers.
     */
    private RegisterListener getRegistrationListener() {
        return new RegisterListener() {
            @Override
            public void onRegister() {
                if (!SdkUtils.isNetworkAvailable()) {
                    showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                    LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                } else {
                    String registrationDomainUrl = getRegistrationDomain();
                    String registrationUrl = getRegistrationUrl(registrationDomainUrl);
                    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                        SSAFMetricsProvider.getInstance().linkTracking(registrationDomainUrl, "Create one now", "Body");
                    Intent registrationIntent = new Intent(LoginActivity.this,
                            AccountRegistrationWebActivity.class);
                    registrationIntent.putExtra("shape_headers",idPassShapeHeaders != null ? new HashMap<String, String>(idPassShapeHeaders): null );

                    registrationIntent.putExtra("registration_url", registrationUrl);
                    startActivity(registrationIntent);
                }
            }
        };
    }

    /**
     * Builds the registration URL. An authorize URL that returns to the SDK redirect URI is
     * URL-encoded into return_url, next to the origination point, two tracking parameters, an
     * encoded cancel URL and fixed SDK flags, and everything is appended after the given domain.
     * An encoding failure is logged and yields an empty string.
     */
    public static String getRegistrationUrl(String registrationDomainUrl) {
        String registrationUrl = "";
        try {
            String returnURL = "";

            // The authorize host prefix is set only for an empty or prod environment; other
            // environments leave returnURL starting at response_type.
            if (TextUtils.isEmpty(VariableKeeper.environment) ||
                    VariableKeeper.environment.equalsIgnoreCase("prod")) {
                returnURL = "https://oidc.idp.carrier.example/mga/sps/oauth/oauth20/authorize?";
            }

            returnURL = returnURL + "response_type=code&client_id="
                    + VariableKeeper.currentClientID
                    + "&redirect_uri=" + IntentConstants.redirectUri
                    + "&scope=openid%20profile%20emailAddress&state=QJT8RbymFk&response_mode=fragment&nonce=QJT8RbymFk";

            // Encoding the whole URL turns its & and = into parts of a single return_url value.
            // Example: a=1&b=2 becomes a%3D1%26b%3D2.
            returnURL = URLEncoder.encode(returnURL, VariableKeeper.charset);

            String cancelUrl = "";
            cancelUrl = URLEncoder.encode("https://registration.cancel.carrier.example/", VariableKeeper.charset);

            String originationPoint = "";

            originationPoint = SdkUtils.getOriginationPoint();
            registrationUrl = "?origination_point=" + originationPoint
                    + "&"
                    + "return_url"
                    + "="
                    + returnURL
                    + "&"
                    + SSAFMetricsProvider.getInstance().encoded_appendAdobe_mc()
                    + "&"
                    + SSAFMetricsProvider.getInstance().encodes_VisitorCookie()
                    + "&"
                    + "cancel_url"
                    + "="
                    + cancelUrl
                    + "&halosdk=true&&device_type=android&";

            // Example: domain D gives
            // D?origination_point=P&return_url=...&cancel_url=...&halosdk=true&&device_type=android&,
            // keeping the doubled and trailing ampersands exactly as built.
            registrationUrl = registrationDomainUrl + registrationUrl;

            LogUtil.LogMe("Registration url: " + registrationUrl);


        } catch (Exception e) {
            LogUtil.LogMe("Error forming registration url: " + e.getMessage());
        }

        return registrationUrl;
    }

    /**
     * A configured registration domain is used only if it contains http in any letter case.
     * Otherwise an empty or prod environment picks the Spanish or English default, and any other
     * environment returns an empty string. The three forgot-flow getters below follow the same
     * rule with their own override fields.
     */
    private String getRegistrationDomain() {
        String registrationUrl = "";
        if (!TextUtils.isEmpty(VariableKeeper.registrationDomain) && VariableKeeper.registrationDomain.toLowerCase().contains("http")) {
            registrationUrl = VariableKeeper.registrationDomain;
        } else {
            boolean isSpanish = SdkUtils.isSpanish();
            if (TextUtils.isEmpty(VariableKeeper.environment) ||
                    VariableKeeper.environment.equalsIgnoreCase("prod")) {
                registrationUrl = isSpanish ? "https://m.carrier.example/es-us/my/#/welcome" : "https://m.carrier.example/my/#/welcome";
            }
        }

        return registrationUrl;
    }

    /**
     * Same selection rule, with VariableKeeper.forgotUserDomain as the override.
     */
    private String getForgotUserDomain() {
        String registrationUrl = "";
        if (!TextUtils.isEmpty(VariableKeeper.forgotUserDomain) && VariableKeeper.forgotUserDomain.toLowerCase().contains("http")) {
            registrationUrl = VariableKeeper.forgotUserDomain;
        } else {
            boolean isSpanish = SdkUtils.isSpanish();
            if (TextUtils.isEmpty(VariableKeeper.environment) ||
                    VariableKeeper.environment.equalsIgnoreCase("prod")) {
                registrationUrl = isSpanish ? "https://www.carrier.example/es-us/acctmgmt/fid/lander" : "https://www.carrier.example/acctmgmt/fid/lander";
            }
        }

        return registrationUrl;
    }

    /**
     * Same selection rule, with VariableKeeper.forgotPWDDomain as the override.
     */
    private String getForgotPasswordDomain() {
        String registrationUrl = "";

        if (!TextUtils.isEmpty(VariableKeeper.forgotPWDDomain) && VariableKeeper.forgotPWDDomain.toLowerCase().contains("http")) {
            registrationUrl = VariableKeeper.forgotPWDDomain;
        } else {
            boolean isSpanish = SdkUtils.isSpanish();
            if (TextUtils.isEmpty(VariableKeeper.environment) ||
                    VariableKeeper.environment.equalsIgnoreCase("prod")) {
                registrationUrl = isSpanish ? "https://www.carrier.example/es-us/acctmgmt/fpwd/lander" : "https://www.carrier.example/acctmgmt/fpwd/lander";
            }
        }

        return registrationUrl;
    }

    /**
     * Same selection rule, with forgotPWDReAuthDomain as the override. Its defaults are identical
     * to the forgot-password ones, so only the override can point re-auth elsewhere.
     */
    private String getForgotPasswordReAuthDomain() {
        String registrationUrl = "";
        if (!TextUtils.isEmpty(VariableKeeper.forgotPWDReAuthDomain) && VariableKeeper.forgotPWDReAuthDomain.toLowerCase().contains("http")) {
            registrationUrl = VariableKeeper.forgotPWDReAuthDomain;
        } else {
            boolean isSpanish = SdkUtils.isSpanish();
            if (TextUtils.isEmpty(VariableKeeper.environment) ||
                    VariableKeeper.environment.equalsIgnoreCase("prod")) {
                registrationUrl = isSpanish ? "https://www.carrier.example/es-us/acctmgmt/fpwd/lander" : "https://www.carrier.example/acctmgmt/fpwd/lander";
            }
        }

        return registrationUrl;
    }

    /**
     * Wires the forgot links. Type 0 is forgot user ID, 1 is forgot password and 2 is forgot
     * password during re-auth, each with its own domain getter; other types are ignored. The link
     * is recorded before the network check, so an offline tap is still tracked but only shows the
     * 600 message.
     */
    private void setForgotRegistrationListener(LoginViewProcessor loginView) {

        if (null != loginView) {
            loginView.setForgetListener(new ForgetListener() {
                @Override
                public void onForget(int forgotType, Object obj) {
                    ForgotFlowUrlParams uRLparams;
                    if (forgotType == 0) {
                        String domain = getForgotUserDomain();
                        uRLparams = new ForgotFlowUrlParams(domain);
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                            SSAFMetricsProvider.getInstance().linkTracking(domain, "Forgot user ID", "Body");

                        if (SdkUtils.isNetworkAvailable()) {
                            ForgotFlowsWebActivity.startMe(LoginActivity.this, uRLparams, idPassShapeHeaders);
                        } else {
                            showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                            LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                        }
                    } else if (forgotType == 1) {
                        String domain = getForgotPasswordDomain();
                        uRLparams = new ForgotFlowUrlParams(domain);
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                            SSAFMetricsProvider.getInstance().linkTracking(domain, "Forgot Password", "Body");
                        if (SdkUtils.isNetworkAvailable()) {
                            ForgotFlowsWebActivity.startMe(LoginActivity.this, uRLparams, idPassShapeHeaders);

                        } else {
                            showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                            LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                        }
                    } else if (forgotType == 2) {
                        String domain = getForgotPasswordReAuthDomain();
                        uRLparams = new ForgotFlowUrlParams(domain);
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                            SSAFMetricsProvider.getInstance().linkTracking(domain, "Forgot Password", "Body");
                        if (SdkUtils.isNetworkAvailable()) {
                            ForgotFlowsWebActivity.startMe(LoginActivity.this, uRLparams, idPassShapeHeaders);

                        } else {
                            showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("600"));
                            LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600") + " error_code: " + "600");
                        }
                    }
                }
            });
        }
    }

    /**
     * Parameter holder for ForgotFlowsWebActivity. The domain is the page URL, and getParameters
     * builds the query string at call time from VariableKeeper.
     */
    public static class ForgotFlowUrlParams {

        String domainUrl;
        String returnURLDecoded = "";

        public ForgotFlowUrlParams(String domain) {
            domainUrl = domain;
        }

        public int getRequestMethod() {
            return 0;
        }

        public String getUrl() {
            return domainUrl;
        }

        /**
         * Builds the forgot-flow query: the same encoded authorize return URL as registration, an
         * encoded cancel URL, and the encoded client ID used as both tokenAppId and appID. Unlike
         * getRegistrationUrl, it has no leading ? and uses the unencoded variants of the two
         * tracking parameters.
         */
        public String getParameters() {
            String returnURL = "";
            String cancelUrl = "";
            String siteID = "";

            try {
                returnURL = "";

                if (TextUtils.isEmpty(VariableKeeper.environment) ||
                        VariableKeeper.environment.equalsIgnoreCase("prod")) {
                    returnURL = "https://oidc.idp.carrier.example/mga/sps/oauth/oauth20/authorize?";
                }

                returnURL = returnURL + "response_type=code&client_id="
                        + VariableKeeper.currentClientID
                        + "&redirect_uri=" + IntentConstants.redirectUri
                        + "&scope=openid%20profile%20emailAddress&state=QJT8RbymFk&response_mode=fragment&nonce=QJT8RbymFk";

                // The unencoded return URL is kept for getReturnUrl, so that getter returns an
                // empty string until getParameters has run.
                returnURLDecoded = returnURL;
                returnURL = URLEncoder.encode(returnURL, VariableKeeper.charset);

                cancelUrl = URLEncoder.encode("https://registration.cancel.carrier.example/", VariableKeeper.charset);

                // Example: a client ID of my app is encoded as my+app.
                siteID = URLEncoder.encode(VariableKeeper.currentClientID, VariableKeeper.charset);


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = "origination_point=" + SdkUtils.getOriginationPoint()
                    + "&HaloSDK=Y&"
                    + "Return_URL=" + returnURL
                    + "&Cancel_URL=" + cancelUrl
                    + "&generateToken=Y"
                    + "&tokenAppId=" + siteID
                    + "&appID=" + siteID
                    + "&Flow_Indicator=FPWD&"
                    + SSAFMetricsProvider.getInstance().appendAdobe_mc() + "&" + SSAFMetricsProvider.getInstance().appendVisitorCookie();

            return url;
        }


        public String getReturnUrl() {
            return returnURLDecoded;
        }
    }

    /**
     * Exchanges the code taken from the launch intent at the token endpoint for ID and access
     * tokens, with no scopes. A failure delivers an error bean through SdkUtils.deliverResponse; a
     * success sends the caller a token with an empty user ID.
     */
    private void authenticatePVCode() {
        ResponseType[] responseType = {ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ClientAppInforBean requestMessage = new ClientAppInforBean(VariableKeeper.currentClientID, "", IntentConstants.redirectUri, "QJT8RbymFk",
                null, null, responseType, null, null);
        requestMessage.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));
        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(LoginActivity.this, pvcode,
                requestMessage, new AccessTokenResponse() {

                    @Override
                    public void onTokenFailed(MyError error) {
                        LogUtil.LogMe(TAG + ": loadAccessTokenByCode : Failure - "
                                + error.getErrorCode() + " : " + error.getErrorMsg());
                        // The error goes straight to the caller inside an SDKDeliveryBean; no
                        // dialog is shown on this screen.
                        hideProgressDialog();
                        SDKError sdkError = SdkUtils.buildSdkError(error);
                        SDKDeliveryBean deliveryBean = new SDKDeliveryBean(true, null, sdkError);
                        SdkUtils.deliverResponse(deliveryBean);
                    }

                    @Override
                    public void onTokenSuccess(AuthsvcResponse response) {
                        LogUtil.LogMe(TAG + ": loadAccessTokenByCode : success - " + response.toString());
                        try {
                            accessToken = response.getAccess_token();
                            refreshToken = response.getRefresh_token();

                            LogUtil.LogMe(TAG + ": loadAccessTokenByCode : access_token received - " + !TextUtils.isEmpty(accessToken));

                            LogUtil.LogMe(TAG + ": loadAccessTokenByCode : refresh_token received - " + !TextUtils.isEmpty(refreshToken));
                            // The user ID is empty because this path has no typed credentials.
                            token = new Token(accessToken, "");
                            token.setTokenValue(accessToken);
                            token.setRefresh_token(refreshToken);
                            token.setId_token(response.getId_token());
                            token.setScope(response.getScope());
                            token.setToken_type(response.getToken_type());
                            token.setExpires_in(response.getExpires_in());
                            token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userID));
                            sendResponse(token, listenerForAlternateAuthenticationPaths);

                        } catch (Exception e) {
                            LogUtil.LogMe(TAG + ": loadAccessTokenByCode : success - parsing error - " + e.toString());
                            // A failure while building the token sends the 500 error response to
                            // the caller.
                            SdkUtils.sendErrorResponse("500", ErrorConfigHelper.getLocalizedErrorMessage("500"));
                        }
                        hideProgressDialog();
                    }

                }, idPassShapeHeaders);
    }

    /**
     * Runs on every return to the screen, including after child screens, wiping the static ID and
     * password fields and focusing the ID field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != userID_EditText) {
            userID_EditText.getText().clear();
            userID_EditText.requestFocus();
        }
        if (null != password_EditText) {
            password_EditText.getText().clear();
        }
    }

    /**
     * Leaving the screen restores the login button if the loading indicator is still up, so the
     * indicator does not linger when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loginView != null && loginView.getLoadingView() != null && loginView.getLoadingView().getVisibility() == View.VISIBLE) {
                    resetLoadingView(loginView);
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog, lets the login view release its resources, and drops the
     * references to the views and the language.
     */
    @Override
    protected void onDestroy() {
        SdkUtils.dismissDialogSafely(this, progressDialog);

        if (loginView != null) {
            loginView.releaseView();
        }
        loginView = null;
        rootView = null;
        language = null;
        super.onDestroy();
    }

    /**
     * All three dialogs are dismissed before finishing. errorInfoDialog is static, so this also
     * covers the redirect dialog shown through the static helper.
     */
    @Override
    public void finish() {
        if (progressDialog != null) {
            SdkUtils.dismissDialogSafely(this, progressDialog);
        }
        if (tokenRefreshProgressDialog != null) {
            SdkUtils.dismissDialogSafely(this, tokenRefreshProgressDialog);
        }
        if (errorInfoDialog != null) {
            SdkUtils.dismissDialogSafely(this, errorInfoDialog);
        }
        super.finish();
    }

    /**
     * super.onBackPressed runs first. Then, when startMe asked for it, finish is called; otherwise
     * SdkUtils sends the caller a cancel response. onActivityResult also calls this when the
     * third-party authorization result is not OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromPriorScreen) {
            finish();
        } else {
            SdkUtils.sendCancelResponse();
        }
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its bounds;
     * both positions are in window coordinates, and the edges count as outside. Example: a field
     * at (100, 400) sized 600x120 keeps the keyboard for a tap at (300, 450) and hides it for a
     * tap at (50, 450).
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only ACTION_DOWN, and the event is still passed to the superclass, so the tap reaches
     * its target after the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up when the user showed it explicitly; a null token or a
     * missing service does nothing.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Entry point. It stores every argument in the static fields read by onCreate and the flows,
     * clears the device-auth gate flags and starts the activity, with FLAG_ACTIVITY_NEW_TASK
     * letting a non-Activity context start it. A later call overwrites the callback, headers and
     * flags that any running instance uses.
     */
    public static void startMe(Context context,
                               AuthCallback callback, boolean isPreviousFragmentNotRequiredOnFinish
            , boolean showBioPromptForInvocationFromReAuth, boolean isRelogin, boolean maskUserIDforRelogin2, boolean isShowExpiredTokenMsg2, boolean isZenKeyTabletReg,
                               boolean invokeDeviceAuth, StepUpBean stepUpBeanInstance, Map<String, String> shapeHeaders) {
        listenerForAlternateAuthenticationPaths = callback;
        idPassShapeHeaders = shapeHeaders;

        isFromPriorScreen = isPreviousFragmentNotRequiredOnFinish;
        isReloginView = isRelogin;
        maskUserIDforRelogin = maskUserIDforRelogin2;
        isShowExpiredTokenMsg = isShowExpiredTokenMsg2;
        stepUpBean = stepUpBeanInstance;
        LoginActivity.isZenKeyTabletReg = isZenKeyTabletReg;
        // The parameter shadows the static field of the same name, so the class-qualified form is
        // needed to assign the field.
        LoginActivity.showBioPromptForInvocationFromReAuth = showBioPromptForInvocationFromReAuth;
        LoginActivity.invokeDeviceAuthToObtainAuthProgressToken = invokeDeviceAuth;
        isDeviceAuthCallReturned = false;
        isDeviceAuthInvokedForAuthProgressToken = false;
        hasUserSubmittedLoginRequest = false;
        Intent intent = new Intent(context,
                LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Completes the flows started from this screen: the interstitial web token, biometric
     * registration and the third-party authorization. It also sends a page-tracking event for any
     * other cancelled result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WEB_VIEW_INTENT_CODE && data != null) {
            // This local string shadows the token field; the web view's access token is wrapped
            // with the user ID kept in VariableKeeper.
            String token = data.getStringExtra(WEB_VIEW_TOKEN_KEY);
            Token tokenObj = new Token(token, VariableKeeper.userID);
            tokenObj.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(VariableKeeper.userID));
            SSAFMetricsProvider.getInstance().eventTracking("IPW", "User_IPW", "formResponse",
                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(),
                    "Sign In", "Body",
                    savePassword, "0", 1, 1, userID, "", "Native", "", 0, 0);
            sendResponse(tokenObj, listenerForAlternateAuthenticationPaths);

        } else if (requestCode == LoginUI.BIOMETRIC_UI && data != null) {
            // A ReloginUI only hides its loading view and sends the current token. For a LoginUI,
            // an isRefreshTokenNeeded result shows progress and runs the code exchange, which
            // reaches the hand-off itself, hence the return; otherwise the loading view is hidden
            // and the token is sent.
            boolean isRefreshTokenNeeded = data.getBooleanExtra("isRefreshTokenNeeded", false);
            if (!(loginView instanceof LoginUI)) {
                if (loginView.getLoadingView() != null) {
                    loginView.getLoadingView().setVisibility(View.GONE);
                }
            } else {
                if (isRefreshTokenNeeded) {
                    showProgressDialog("Loading...");
                    setRefreshTokenForSavedPassword();
                    return;
                } else {
                    if (loginView.getLoadingView() != null) {
                        loginView.getLoadingView().setVisibility(View.GONE);
                    }
                }
            }
            sendResponse(token, listenerForAlternateAuthenticationPaths);
        } else if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ZenKeyUtil.handleAuthorizationResponse(this, data, ZenKeyUtil.getZenKeyTitle(), new AuthCallback() {
                    @Override
                    public void onSuccess(Token token, Context mContext) {
                        hideProgressDialog();
                        sendResponse(token, listenerForAlternateAuthenticationPaths);
                    }

                    @Override
                    public void onFailed(Object error, AuthenticationMethod methodType) {

                        hideProgressDialog();
                        showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (loginView != null && loginView.getLoadingView() != null && loginView.getLoadingView().getVisibility() == View.VISIBLE) {
                                    resetLoadingView(loginView);
                                }
                            }
                        });
                    }
                });
            } else {
                onBackPressed();
            }
        } else if (resultCode == RESULT_CANCELED){
            if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", language.toString());
        }
    }

    /**
     * Shows the localized 203.3 message in a bottom-anchored, full-width dialog and dims the login
     * view to 40 percent. The call button opens the dialer with a fixed number and records the
     * link. Cancel unchecks the given save-password checkbox, restores full opacity and dismisses
     * the dialog.
     */
    public static void showAccountLockedDialog(final View loginView,
                                               final BaseActivity mActivity, final CheckBox savePassword_CheckBox) {
        String message = ErrorConfigHelper.getLocalizedErrorMessage("203.3");
        final Dialog dialog = new Dialog(mActivity, StyleIds.d);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setContentView(LayoutIds.n);

        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.START | Gravity.END);
        }
        loginView.setAlpha(0.4f);
        TextView message_TextView = (TextView) dialog.findViewById(ViewIds.i);
        TextView cancel = (TextView) dialog.findViewById(ViewIds.g);
        Button call = (Button) dialog.findViewById(ViewIds.z);

        message_TextView.setText(message);

        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; the SecurityException catch only logs.
                Uri call = Uri.parse("tel:5555550100");
                Intent surf = new Intent(Intent.ACTION_DIAL, call);

                try {
                    mActivity.startActivity(surf);
                } catch (SecurityException e) {
                    LogUtil.LogMe("invalid phone call");
                }
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("tel:5555550100", "tel:5555550100", "Body");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savePassword_CheckBox.setChecked(false);
                loginView.setAlpha(1f);
                dialog.dismiss();
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Cancel", "Body");
                    SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", SdkUtils.getSdkLibLanguage().toString());
                }

            }
        });
        dialog.show();
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/accountlocked/modal", "Common Login Account Locked Modal Pg", "", SdkUtils.getSdkLibLanguage().toString());
    }

    /**
     * Returns without showing anything when the activity is null, destroyed or finishing. The
     * dialog is not cancelable, so only its two buttons close it, and it is kept in the static
     * errorInfoDialog for finish to dismiss.
     */
    public static void showThirdPartyRedirectDialog(final LoginButtonConfig errorInfoModel, final Activity activity) {
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/redirectconfirmation/modal", "Common Login Redirect Confirmation Modal Pg", "", SdkUtils.getSdkLibLanguageSetting().toString());
        errorInfoDialog = new Dialog(activity, StyleIds.d);
        errorInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = errorInfoDialog.getWindow();

        if (window != null) {
            window.getAttributes().windowAnimations = StyleIds.a;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
        errorInfoDialog.setContentView(LayoutIds.f);
        TextView message_TextView = (TextView) errorInfoDialog.findViewById(ViewIds.X);
        // getType supplies the message text, and getLabel supplies the URI that Continue opens.
        message_TextView.setText(errorInfoModel.getType());

        android.view.View cancel = errorInfoDialog.findViewById(ViewIds.g);
        android.view.View call = errorInfoDialog.findViewById(ViewIds.k);
        errorInfoModel.getView().setAlpha(0.4f);
        errorInfoDialog.setCancelable(false);
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Continue saves the current user ID as a saved user, then restores the login
                    // view's opacity and opens the URI with an ACTION_VIEW intent through the
                    // model's context. A bad URI or a missing handler is only logged, and the
                    // dialog is dismissed either way.
                    SdkUtils.saveUserToPrefs(new Token(null, VariableKeeper.userID), false);
                    if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                        SSAFMetricsProvider.getInstance().linkTracking(errorInfoModel.getLabel(), "Continue", "Body");
                    errorInfoModel.getView().setAlpha(1.0f);
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(errorInfoModel.getLabel()));
                    errorInfoModel.getContext().startActivity(intent);

                } catch (Exception e) {
                    LogUtil.LogMe("invalid redirect error uri");
                }
                errorInfoDialog.dismiss();
            }
        });

        // Cancel restores the opacity, dismisses the dialog and records the return to the login
        // page.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Cancel", "Body");
                errorInfoModel.getView().setAlpha(1.0f);
                errorInfoDialog.dismiss();
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", SdkUtils.getSdkLibLanguage().toString());
            }
        });
        errorInfoDialog.show();

    }

}
