/*
 * Shows the accounts that single sign-on can reuse and turns the chosen one into a token for the
 * caller. startFromAppContext puts the context, callback and headers in static fields, then
 * onCreate fetches the user list on a background task while a loading dialog and a 60-second timer
 * run. When the list arrives, displayResults builds either a radio list through SSOUsersAdapter or
 * a single-user screen, and a lone user is signed in without a tap. triggerLoginToken asks the
 * authorize endpoint for a code using the stored tokens, exchanges the code for tokens, saves them
 * and reports to the static callback. ssoResultsRetrieved stops the timer once results are
 * handled, and discardResult makes a late result do nothing.
 */
package com.att.astb.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ResourceIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.authentication.AuthCallback;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.sso.model.UserInfo;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.DeviceInfo;
import com.att.astb.lib.util.ErrorConfigHelper;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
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
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class SSOActivity extends BaseActivity {

    private static final String TAG = "SSOActivity - ";
    /**
     * Set by initLanguage; doInBackground only checks that it is non-null, and it starts as EN, so
     * the lookup runs.
     */
    SDKLIB_LANGUAGE language = SDKLIB_LANGUAGE.EN;
    private LinearLayout loadingView;
    private Button continueBtn;
    SSOUsersAdapter adapter;
    RecyclerView recyclerView;
    ProgressDialog mProgressDialog;

    /**
     * Full ID of the row the user picked; the adapter compares rows with it, ignoring case, to
     * decide which radio button is checked, and updateUserInfoData uses it to restore userInfo.
     */
    public String selectedUserId;
    /**
     * Starts empty and is replaced by the deduplicated list in updateUserInfoData.
     */
    ArrayList<UserInfo> users = new ArrayList<>();
    ProgressDialog loadingProgressDialog;
    private ImageView logoImageView;
    /**
     * These statics are filled by startFromAppContext before the activity starts, since the intent
     * carries no extras, so each launch must go through that method.
     */
    static Context appContext;
    static AuthCallback ssoAuthenticatorListener;
    /**
     * Account that continue signs in; null until a row is chosen or the single-user screen sets
     * it, and the click handler ignores taps while it is null.
     */
    UserInfo userInfo = null;
    /**
     * True only when the lookup returned exactly one entry; then no list is built and sign-in
     * starts at once.
     */
    static boolean isSingleUser;
    /**
     * Passed unchanged to the user lookup, to LoginActivity and to both OAuth requests.
     */
    private static Map<String, String> ssoShapeHeaders;
    /**
     * Kept so that finish and the timeout can cancel the lookup.
     */
    private static AsyncTask asyncTask;
    /**
     * Set by finish and by the timeout so that onPostExecute ignores a result that arrives
     * afterwards.
     */
    boolean discardResult = false;
    /**
     * Set once the lookup result or a start failure is handled; the 60-second timer fails the
     * sign-in only while this is false.
     */
    boolean ssoResultsRetrieved = false;

    /**
     * Binds the logo, loading view, continue button, back button and different-user link of
     * whichever layout is current. It must run again after every setContentView, because the views
     * are looked up anew, and it leaves continue disabled.
     */
    private void configureBtnActions() {
        logoImageView = findViewById(ViewIds.logoImage);
        SdkUtils.loadImageFromAssets(logoImageView, VariableKeeper.logoName, this);
        loadingView = findViewById(ViewIds.loadingView);
        continueBtn = findViewById(ViewIds.continueButton);
        continueBtn.setEnabled(false);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userInfo != null) {
                    if (SdkUtils.isNetworkAvailable())
                    {
                        // Metrics events are sent only when the metrics ID is not empty; the same
                        // check guards every tracking call here.
                        if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                            SSAFMetricsProvider.getInstance().eventTracking("NAS", "Device", "formSubmit", 
                                    "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Continue", "Body", true, "-2", -2, users.size(), "", "", "Native", "", 0, 0);
                        }

                        // Sign-in is asynchronous, so the loading view replaces the button until a
                        // callback calls setContinueBtnVisible.
                        triggerLoginToken();
                        setLoadingBtnVisible();

                    }
                    else
                    {
                        // Without a network, error 600 is shown and logged, and the button stays
                        // usable for a retry.
                        showErrorDialog( ErrorConfigHelper.getLocalizedErrorMessage("600"));
                        LogUtil.LogMe(TAG + "error_description: " + ErrorConfigHelper.getErrorText("600") + " error_message: " + ErrorConfigHelper.getLocalizedErrorMessage("600")+ " error_code: " + "600");
                    }
                }
            }
        });

        ImageView backBtn = findViewById(ViewIds.backButton);
        // The back arrow is shown only when the configuration allows leaving the login screen.
        backBtn.setVisibility(VariableKeeper.isBackKeyEnabledOnLoginPage ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView continueAnotherLoginId = findViewById(ViewIds.differentUserIdText);
        continueAnotherLoginId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().linkTracking("/halocsdk/virtual/login", "Use different user ID",
                            "Body");
                }
                // Opens the manual login screen with the same SSO headers.
                LoginActivity.startMe(SSOActivity.this, null, true, false, false, false, false,
                        VariableKeeper.isZenkeyTabletReg, false, null, ssoShapeHeaders);
            }
        });

    }

    /**
     * Called once from onPostExecute. For several users it sets up the RecyclerView with an
     * adapter over the users field, which is still the empty initial list; updateUserInfoData then
     * deduplicates the new list and attaches a fresh adapter. For one user nothing is set up here,
     * because updateUserInfoData switches layout.
     */
    final void displayResults(ArrayList<UserInfo> userInfo) {
        configureBtnActions();
        if (!isSingleUser) {
            continueBtn.setEnabled(false);
            adapter = new SSOUsersAdapter(users, this);
            recyclerView = findViewById(ViewIds.usersRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
        updateUserInfoData(userInfo);
    }

    /**
     * Dismisses whichever dialogs exist, marks any pending result as discarded and cancels the
     * lookup before closing, so that a lookup completing afterwards is ignored.
     */
    @Override
    public void finish() {
        if(mProgressDialog!=null)
            SdkUtils.dismissDialogSafely(this, mProgressDialog);
        if(loadingProgressDialog!=null)
            SdkUtils.dismissDialogSafely(this, loadingProgressDialog);
        this.discardResult = true;
        if(this.asyncTask!=null)
            this.asyncTask.cancel(true);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports a cancel to the caller after the default back handling.
        SdkUtils.sendCancelResponse();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssoResultsRetrieved = false;
        discardResult = false;

        // Only a fresh start runs the lookup; a recreated instance with saved state loads nothing.
        if (savedInstanceState == null) {
            // The non-cancelable dialog blocks the screen while the lookup runs; onPostExecute or
            // finish dismisses it.
            loadingProgressDialog = new ProgressDialog(this);
            loadingProgressDialog.setCancelable(false);
            loadingProgressDialog.setMessage("Loading");
            loadingProgressDialog.show();
            try {
                this.asyncTask = new AsyncTask<String, String, ArrayList<UserInfo>>() {
                    @Override
                    protected ArrayList<UserInfo> doInBackground(String... strings) {
                        if(language != null) {
                            TokenProvider tokenProvider = new TokenProvider();
                            UserTokenStorageHandler tokenStorageHandler = tokenProvider.getUserTokenStorageHandlerInstance();
                            // The storage handler gets the context saved by startFromAppContext
                            // before the SSO users are fetched with the shape headers.
                            tokenStorageHandler.setContext(appContext);
                            SSOManager ssoManager = new SSOManager();
                            return ssoManager.getSSOUsers(ssoShapeHeaders);
                        }
                        return null;
                    }

                    protected void onPostExecute(ArrayList<UserInfo> userInfo) {
                        super.onPostExecute(userInfo);
                        // Drops results that arrive after finish or the timeout.
                        if(!isFinishing() && !discardResult) {
                            // A null result is handled like an empty list; the list layout is set
                            // only when at least one entry exists.
                            if (userInfo == null)
                                userInfo = new ArrayList<>();
                            // Set before displayResults, which reads it to choose between the list
                            // and the single-user path.
                            isSingleUser = userInfo.size() == 1;
                            if (userInfo.size() > 0)
                                setContentView(LayoutIds.ssoUsersLayout);
                            // Marked before the screen is built so that the 60-second timer does
                            // not also report a failure.
                            ssoResultsRetrieved = true;
                            SdkUtils.dismissDialogSafely(SSOActivity.this, loadingProgressDialog);
                            try {
                                initLanguage(SSOActivity.this);
                                displayResults(userInfo);
                            } catch (Exception e) {
                                // Any exception while building the screen closes the activity and is
                                // reported to the caller as a NATIVE_SSO failure.
                                finish();
                                ssoAuthenticatorListener.onFailed(e.getMessage(), AuthenticationMethod.NATIVE_SSO);
                            }
                            // Uses the size of the raw list, so a list that deduplication shrinks
                            // to one still waits for a tap. The first returned entry has its
                            // tokens blanked before triggerLoginToken signs in the field userInfo
                            // set by updateUserInfoData.
                            if (isSingleUser) {
                                userInfo.get(0).setAuthToken("");
                                userInfo.get(0).setRefreshToken("");
                                SSOActivity.this.triggerLoginToken();
                            }
                        }
                    }
                }.execute();
                //after 60 seconds kill the whole activity and return failed response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if nothing was handled within 60000 ms: it discards any later
                        // result, cancels the task, closes the screen and reports a NATIVE_SSO
                        // failure.
                        if(!ssoResultsRetrieved) {
                            LogUtil.LogMe(TAG + "SSOActivity SDK timeout - 60 seconds reached");
                            discardResult = true;
                            asyncTask.cancel(true);
                            finish();
                            ssoAuthenticatorListener.onFailed("SSO SDK timeout - 60 seconds reached", AuthenticationMethod.NATIVE_SSO);
                        }
                    }
                }, 60000);
            } catch (Exception ex){
                // Keeps the timer, if it was already posted, from reporting a second failure.
                ssoResultsRetrieved = true;
                finish();
                ssoAuthenticatorListener.onFailed(ex.getMessage(), AuthenticationMethod.NATIVE_SSO);
            }
        }
    }

    /**
     * Reads the code stored under sdkliblanguage in the attsdk_default preferences. A stored EN or
     * SP wins; when nothing or an empty string is stored, the device language is used. Any other
     * value leaves the current language as it is, so EN stays the default. Example: nothing stored
     * and a device language of SP gives SP.
     */
    final void initLanguage(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("attsdk_default",
                Context.MODE_PRIVATE);
        String langCode = sharedPreferences.getString("sdkliblanguage", null);
        //Fall back to the device language when no language is stored
        if ("".equals(langCode) || null == langCode) {
            String deviceLang = SdkUtils.getDeviceLanguage();
            if (SDKLIB_LANGUAGE.EN.name().equals(deviceLang)) {
                this.language =SDKLIB_LANGUAGE.EN;
            }
            if (SDKLIB_LANGUAGE.SP.name().equals(deviceLang)) {
                this.language = SDKLIB_LANGUAGE.SP;
            }
        } else {
            if (SDKLIB_LANGUAGE.EN.name().equals(langCode)) {
                this.language = SDKLIB_LANGUAGE.EN;
            } else if (SDKLIB_LANGUAGE.SP.name().equals(langCode)) {
                this.language = SDKLIB_LANGUAGE.SP;
            }
        }
    }

    /**
     * Runs on the UI thread so the OAuth callbacks can call it from whatever thread they use; the
     * null checks cover calls made before configureBtnActions bound the views.
     */
    private void setContinueBtnVisible() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(continueBtn != null)
                        continueBtn.setVisibility(View.VISIBLE);
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The reverse of setContinueBtnVisible: shows the loading view and hides continue, also on the
     * UI thread.
     */
    private void setLoadingBtnVisible() {
        try {
            SSOActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (loadingView != null)
                        loadingView.setVisibility(View.VISIBLE);
                    if(continueBtn != null)
                        continueBtn.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Entry point for callers: stores the context, callback and headers in the statics the new
     * instance reads, then starts the activity with FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when the context is not an activity.
     */
    public static void startFromAppContext(Context context, AuthCallback ssoAuthenticatorListener, Map<String, String> ssoShapeHeaders) {
        appContext = context;
        SSOActivity.ssoAuthenticatorListener = ssoAuthenticatorListener;
        SSOActivity.ssoShapeHeaders = ssoShapeHeaders;
        Intent intent = new Intent(appContext, SSOActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Signs in userInfo in two steps: an authorize request that uses the stored tokens in place of
     * a password returns a code, and the code is then exchanged for tokens. userInfo must be set
     * before this is called.
     */
    private void triggerLoginToken() {
        ScopeItem[] requestScope = new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email, ScopeItem.ScopeItem_address};
        // Each attempt gets a fresh 16-character nonce and state; the nonce is sent again in the
        // code exchange.
        final String nonce = generateRandomValue();
        final String state = generateRandomValue();
        final ResponseType[] responseTypes = new ResponseType[]
                {ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        String clientAppId = VariableKeeper.currentClientID;
        LogUtil.LogMe(TAG + ": XID_PassWordAuthentication : "+"clientID - " + clientAppId);
        // The password is empty; the user ID, device ID and push token go with the request.
        AaidPwdAuthsvcRequestBean aaidPwdBean = new AaidPwdAuthsvcRequestBean(userInfo.getUserId(),
                "", responseTypes, clientAppId, IntentConstants.redirectUri, requestScope, nonce, state,
                "fragment", null, null,
                null, null, null, DeviceInfo.getDeviceId(),
                null, null, DeviceInfo.getPushToken(), null, null, null, null, null, null, null, null);
        aaidPwdBean.setRequestUrl(EndpointsManager.getRequestUrlForAuthorize(LoginConfigLoader.getContext()));

        String atsToken = "";
        String refreshToken = "";
        // An auth token is sent only when it is non-empty and does not contain "RT:"; otherwise an
        // empty string is sent.
        if(userInfo.getAuthToken()!= null && !userInfo.getAuthToken().equals("") && !userInfo.getAuthToken().contains("RT:")){
            atsToken = userInfo.getAuthToken();
        }
        // The refresh token is prefixed with the account's app ID and a colon, so app ID A and
        // token T give "A:T".
        if(userInfo.getRefreshToken() != null && !userInfo.getRefreshToken().equals("")){
            refreshToken = userInfo.getAppId() + ":"+ userInfo.getRefreshToken();
        }

        // Only the presence of each token is logged, never its value.
        LogUtil.LogMe(TAG +"loadCodebyTokenauthenticator: atsToken present: "+!atsToken.isEmpty());
        LogUtil.LogMe(TAG +"loadCodebyTokenauthenticator: refreshToken present: "+!refreshToken.isEmpty());

        LoginConfigLoader.getOAuthContext().loadCodebyTokenauthenticator(this, atsToken,refreshToken,aaidPwdBean, new AuthsvcRequestListener() {
            @Override
            public void onFailed(AuthsvcError error) {
                // Brings the button back so the user can retry.
                setContinueBtnVisible();
                final Token token = new Token();
                token.setError_code(error.getError_code());
                token.setError_msg(error.getError_description());

                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().eventTracking("NAS", "User_IPW", "formResponse", 
                            "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In", "Body", true, "500", 0, 0, "", userInfo.getUserId(), "Native", "", 0, 0);
                }
                try {
                    SdkUtils.dismissDialogSafely(SSOActivity.this, mProgressDialog);
                    // error_description is expected to hold JSON with its own "error_description"
                    // field. If parsing fails, the generic 500 message is shown instead.
                    JSONObject json = new JSONObject(error.getError_description());
                    // Example: a description of {"error_description":"X"} shows the localized
                    // message looked up for X.
                    String errorMessage = ErrorConfigHelper.getLocalizedErrorMessage(json.get("error_description").toString());
                    showErrorDialog(errorMessage);
                    LogUtil.LogMe(TAG + "end time : " + System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showErrorDialog(ErrorConfigHelper.getLocalizedErrorMessage("500"));
                }
            }

            @Override
            public void onSuccess(AuthsvcResponse response) {
                // The token built from the authorize response is what the caller receives, whether
                // or not the later code exchange succeeds.
                final String accessToken = response.getAccess_token();
                final String idToken = response.getId_token();
                final String state = response.getState();
                final String authCode = response.getCode();
                final long expiresIn = response.getExpires_in();
                final String tokenType = response.getToken_type();


                final Token token = new Token(accessToken, userInfo.getUserId());
                token.setId_token(idToken);
                token.setState(state);
                token.setToken_type(tokenType);
                token.setExpires_in(expiresIn);
                // kms stays false unless the code exchange succeeds.
                token.setKms(false);
                token.setAuthNType(AuthenticationType.DEVICE);
                token.setAuthNMethod(AuthenticationMethod.NATIVE_SSO);
                token.setClientID(clientAppId);
                token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId()));

                // The CTN is taken from the decoded payload of the ID token.
                token.setCTN(SdkUtils.getCtnId(SdkUtils.decodeJwtPayload(idToken)));

                String accountType = AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId());
                String adobeAcctType = AccountTypes.getAdobeAccountType(accountType);

                UserInfo.extractTitanServiceList(response.getId_token());


                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
                    SSAFMetricsProvider.getInstance().eventTracking("NAS", "User_IPW", "formResponse", 
                            "Common_Login_Submit", SSAFMetricsProvider.getInstance().getAuthsvcEndPoint(), "Sign In", "Body", true, "0", 1, 1, userInfo.getUserId(), "", "Native", adobeAcctType, 0, 0);
                }

                String scope = "";

                // The exchange reuses the authorize request's client ID, redirect URI, nonce,
                // response types and scope items, with an empty scope string.
                ClientAppInforBean loadAccessTokenByCodeBean = new ClientAppInforBean(clientAppId, "", IntentConstants.redirectUri,
                        nonce, "", "", responseTypes, requestScope, scope);
                loadAccessTokenByCodeBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));

                LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(SSOActivity.this, authCode, loadAccessTokenByCodeBean,
                        new AccessTokenResponse() {
                    @Override
                    public void onTokenSuccess(AuthsvcResponse response) {
                        String newAccessToken = response.getAccess_token();
                        String refreshToken = response.getRefresh_token();
                        token.setTokenValue(newAccessToken);
                        token.setRefresh_token(refreshToken);
                        token.setKms(true);
                        token.setId_token(response.getId_token());
                        token.setState(response.getState());
                        token.setScope(response.getScope());
                        token.setToken_type(response.getToken_type());
                        token.setExpires_in(response.getExpires_in());
                        token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(userInfo.getUserId()));
                        setContinueBtnVisible();
                        SdkUtils.saveTokenForSso(token, UserInfo.AuthType.DEVICE);
                        ssoAuthenticatorListener.onSuccess(token, SSOActivity.this);
                    }

                    @Override
                    public void onTokenFailed(MyError error) {
                        setContinueBtnVisible();
                        ssoAuthenticatorListener.onSuccess(token, SSOActivity.this);
                    }

                },ssoShapeHeaders);
            }

        }, ssoShapeHeaders);
    }

    /**
     * Draws 16 characters uniformly from the 62 letters and digits with SecureRandom, which gives
     * about 95 bits of randomness (16 × log2 62).
     */
    private static String generateRandomValue() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Deduplicates and shows the list. With more than one entry left it attaches a new adapter and
     * restores userInfo from selectedUserId; with exactly one it switches to the single-user
     * layout and selects that user; a null or empty list closes the activity. Example: three
     * entries that removeDuplicateUsers reduces to two take the list path.
     */
    private void updateUserInfoData(ArrayList<UserInfo> users) {
        if (users != null && users.size() > 0) {
            LogUtil.LogMe("received userIDs size : " + users.size());
            this.users = SdkUtils.removeDuplicateUsers(users);
            if (this.users.size() > 1) {
                adapter = new SSOUsersAdapter(this.users, this);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
                for (UserInfo user : this.users) {
                    // While nothing is selected, selectedUserId is null, equalsIgnoreCase returns
                    // false and userInfo stays null; if several entries match, the last one wins.
                    if(user.getUserId().equalsIgnoreCase(selectedUserId)) {
                        this.userInfo = user;
                    }
                }
                TextView promptTextView = findViewById(ViewIds.promptText);
                promptTextView.setText(VariableKeeper.loginLabel);

            } else {
                // The new layout needs configureBtnActions again, and continue is enabled at once
                // because the choice is already made.
                setContentView(LayoutIds.ssoSingleUserLayout);
                configureBtnActions();
                continueBtn.setEnabled(true);
                this.userInfo = this.users.get(0);
                String userID = this.users.get(0).getUserId();
                TextView promptTextView = findViewById(ViewIds.promptText);

                if(userID != null){
                    // The dummy domain is removed only for display; userInfo keeps the full ID.
                    userID =  AccountTypes.removeDummyUserIdDomain(userID);
                    LogUtil.LogMe("SSOActivity userid after removal of dummyTokens: "+userID);
                }

                promptTextView.setText(getString(ResourceIds.ssoPromptPrefix) + " " + userID + " " + VariableKeeper.loginLabel);
            }
        } else {
            finish();
        }
    }

    /**
     * Called by the adapter when a row's checked state changes: it records the choice, enables
     * continue and refreshes the rows so the checks follow selectedUserId. The refresh is posted
     * because the call can come from setChecked inside onBindViewHolder, while the RecyclerView is
     * laying out.
     */
    protected void enableContinueButton(UserInfo userinfo) {
        userInfo = userinfo;
        selectedUserId = userinfo.getUserId();
        continueBtn.setEnabled(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
