/*
 * Runs a forgot-credentials web flow in a WebView and turns an OAuth redirect that carries an
 * authorization code into a stored token. startMe puts the request description in a static field,
 * and only then launches the activity. onCreate builds the view and checks that request, and
 * setUpWebView loads it by GET or POST. Page-start callbacks send a code redirect through
 * fetchToken and getRefreshToken, while the return URL or a cancel URL closes the activity. A
 * spinner and a full-screen progress dialog are shown from these callbacks, and finish and onPause
 * dismiss them.
 */
package com.att.astb.lib.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.ResponseItemBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.comm.util.beans.userLogonInfo;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.VariableKeeper;
import com.att.astb.lib.util.SdkUtils;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.MyError;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ForgotFlowsWebActivity extends BaseActivity {
    private final static String TAG = ForgotFlowsWebActivity.class.getName();

    /**
     * Static so that startMe can hand over the request before any instance exists. initAndAddView,
     * setUpWebView and onPageFinished all read it, so it must be set before launch, and it keeps
     * its value across instances.
     */
    private static LoginActivity.ForgotFlowUrlParams urlParams;

    RelativeLayout layout_root;

    /**
     * Created in initAndAddView. showDialog and hideDialog toggle it on each page start and
     * finish.
     */
    private ProgressDialog progressSpinner = null;
    private WebView commWebView = null;

    private String loadingUrl;
    private String httpRequestData;

    /**
     * Created only when the code redirect is seen, and kept non-cancelable while the token
     * exchange runs. finish or onPause dismisses it.
     */
    private Dialog mProgressDialog;
    /**
     * Passed unchanged as the request headers to loadAccessTokenByCode.
     */
    private Map<String, String> shapeHeaders = null;
    /**
     * Read lazily at the first onPageFinished and reused for each later tracking call.
     */
    private SDKLIB_LANGUAGE language = null;


    /**
     * Splits the redirect URL with the given delimiter into key/value items and starts one token
     * exchange for each item keyed "code". If there is no such item, nothing happens and the
     * activity stays open.
     */
    private void fetchToken(String tokenUrl, String delimiter) {
        List<ResponseItemBean> responseInfo = SdkUtils.parseQueryParams(tokenUrl, delimiter);
        for (ResponseItemBean responseInfo_item : responseInfo) {
            LogUtil.LogMe(TAG + "Response Key : " + responseInfo_item.getResponseKey());
            LogUtil.LogMe(TAG + "Response Value : " + responseInfo_item.getResponseValue());
            if ("code".equals(responseInfo_item.getResponseKey())) {
                getRefreshToken(responseInfo_item.getResponseValue());
            }
        }

    }

    /**
     * Builds the client description from the current client ID, the shared redirect URI, the
     * code/id_token/token response types and the openid/profile/email scopes. It points the
     * request at the token endpoint and asks the OAuth context to exchange the code. The result
     * arrives in the anonymous callback below.
     */
    private void getRefreshToken(String auth_code) {
        ResponseType[] responseTypes = {ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN,
                ResponseType.ResponseType_TOKEN};

        ScopeItem[] scopes = {ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};

        String nonce = "QJT8RbymFk";
        final String clientID = VariableKeeper.currentClientID;
        final ClientAppInforBean clientAppInforBean = new ClientAppInforBean(clientID, "", IntentConstants.redirectUri, nonce, "",
                "", responseTypes, scopes, "");
        clientAppInforBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));

        AccessTokenResponse tokenResponse = new AccessTokenResponse() {
            @Override
            public void onTokenSuccess(final AuthsvcResponse obj) {
                try {
                    // The user ID comes from the "r_user" claim of the decoded ID token payload.
                    // If decoding throws, the catch block below finishes the activity.
                    JSONObject idTokenJsonOBj = SdkUtils.decodeJwtPayload(obj.getId_token());
                    String tokenUserId = idTokenJsonOBj.optString("r_user", "");
                    String ctnId = SdkUtils.getCtnId(idTokenJsonOBj);
                    // An empty r_user stores no token, and this path leaves the activity open.
                    if (!TextUtils.isEmpty(tokenUserId)) {
                        String accountType = AccountTypes.getAccountTypeByUserIdDomain(tokenUserId);
                        boolean kmsvalue = false;
                        boolean found = false;
                        List<userLogonInfo> loggedInUsers = SdkUtils.getSignedInUsers();
                        // First pass: an exact case-insensitive match against the signed-in users
                        // copies that user's keep-me-signed-in flag.
                        for (userLogonInfo userLogonInfo : loggedInUsers) {
                            if (userLogonInfo.getUserid().equalsIgnoreCase(tokenUserId)) {
                                kmsvalue = userLogonInfo.isKeepMeSignedIn();
                                found = true;
                                break;
                            }
                        }
                        // Second pass: a stored ID that contains r_user and equals the "userid"
                        // claim is adopted. For example, r_user "abc" with userid "abc@x" and a
                        // stored "abc@x" gives user ID "abc@x", its account type and its flag.
                        if (!found) {
                            String userid = idTokenJsonOBj.optString("userid", "");
                            for (userLogonInfo userLogonInfo : loggedInUsers) {
                                if (userLogonInfo.getUserid().contains(tokenUserId) && !TextUtils.isEmpty(userid) && userid.equalsIgnoreCase(userLogonInfo.getUserid())) {
                                    tokenUserId = userLogonInfo.getUserid();
                                    accountType = AccountTypes.getAccountTypeByUserIdDomain(userLogonInfo.getUserid());
                                    kmsvalue = userLogonInfo.isKeepMeSignedIn();
                                    break;

                                }
                            }
                        }

                        // When neither pass finds the user, the token keeps r_user as the user ID
                        // and kms stays false.
                        final Token token = new Token();
                        token.setUserId(tokenUserId);
                        token.setCTN(ctnId);
                        token.setKms(kmsvalue);
                        // The refresh token is saved only for keep-me-signed-in users. Everyone
                        // else gets the access and ID tokens only.
                        if (kmsvalue)
                            token.setRefresh_token(obj.getRefresh_token());
                        token.setTokenValue(obj.getAccess_token());
                        token.setClientID(clientID);
                        token.setId_token(obj.getId_token());
                        token.setScope(obj.getScope());
                        token.setToken_type(obj.getToken_type());
                        token.setExpires_in(obj.getExpires_in());
                        token.setAccountType(accountType);
                        token.setAuthNType(AuthenticationType.DEVICE);
                        token.setAuthNMethod(AuthenticationMethod.ID_PWD);
                        // Hands the token to SdkUtils. On success this callback does not close the
                        // activity itself.
                        SdkUtils.handleTokenResponse(token);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onTokenFailed(MyError obj) {
                // A failed exchange closes the activity, and finish also dismisses both dialogs.
                finish();
            }
        };

        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(this, auth_code, clientAppInforBean, tokenResponse, shapeHeaders);
    }

    /**
     * hide the progress dialog
     */
    private void hideDialog() {
        // runOnUiThread lets callers on any thread hide the spinner. Any exception is printed and
        // ignored.
        try {
            if (this.progressSpinner != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkUtils.dismissDialogSafely(ForgotFlowsWebActivity.this, progressSpinner);
                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * initialize and add view
     */
    @SuppressWarnings("deprecation")
    private void initAndAddView() {

        // The root layout holds only the WebView, which fills it.
        layout_root = new RelativeLayout(this);
        LinearLayout.LayoutParams mainRLLpms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //load the spinner progressDialog which isn't loaded yet
        this.progressSpinner = new ProgressDialog(ForgotFlowsWebActivity.this, StyleIds.progressDialogTheme);

        RelativeLayout.LayoutParams rlayoutpms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        commWebView = new WebView(this);
        layout_root.addView(commWebView, rlayoutpms);

        setContentView(layout_root, mainRLLpms);


        // Closes the activity at once if the params are missing, the URL or data is null or empty,
        // or the activity is already finishing. Data made only of spaces passes this check, and
        // the GET branch then loads the bare URL.
        if (urlParams != null) {
            loadingUrl = urlParams.getUrl();
            httpRequestData = urlParams.getParameters();

            LogUtil.LogMe(TAG + "detail for the request url:" + loadingUrl);

            if ("".equals(loadingUrl) || null == loadingUrl || "".equals(httpRequestData) || null == httpRequestData || this.isFinishing()) {
                finish();
            } else {
                showDialog();
                setUpWebView();
            }
        } else {
            finish();
        }

    }

    /**
     * Configures the web view and sends the forgot flow request by GET or POST.
     */
    private void setUpWebView() {

        WebSettings settings = commWebView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setDefaultTextEncodingName(StandardCharsets.UTF_8.toString());
        settings.setDomStorageEnabled(true);
        // Sets an access-domain cookie for the provider domain before the first load, so the pages
        // see it on their first request.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(".provider.example", "accessDomain=native;domain=.provider.example;path=/");

        commWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtil.LogMe(TAG + "onLoadResource url is: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.LogMe(TAG + "onPageFinished: " + url);
                super.onPageFinished(view, url);
                hideDialog();
                // A page under the return URL means the flow is done: loading stops and the
                // activity closes. The tracking lines below still run afterwards.
                if (url.startsWith(urlParams.getReturnUrl())) {
                    view.stopLoading();
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                }
                if (language == null) {
                    language = SdkUtils.getSdkLibLanguageSetting();
                }
                // Page tracking runs only when a non-empty marketing cloud ID is present.
                if (!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                    SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", language.toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.LogMe(TAG + "onPageStarted url is: " + url);

                // hook the key code
                LogUtil.LogMe(TAG + "url length: " + url.length());
                // The code redirect is tested first. It shows the full-screen dialog if the
                // activity is not finishing, then passes the URL to fetchToken with "#" as the
                // delimiter.
                if (isRedirectWithCode(url)) {
                    mProgressDialog = new Dialog(ForgotFlowsWebActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar);
                    mProgressDialog.setContentView(LayoutIds.progressDialogLayout);
                    mProgressDialog.setCancelable(false);
                    try {
                        if (!isFinishing()) {
                            mProgressDialog.show();
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    fetchToken(url, "#");

                } else if (url.startsWith("https://registration.cancel.provider.example/")) {
                    // A URL with the cancel prefix stops loading and closes the activity without
                    // any token.
                    view.stopLoading();
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                } else {
                    // Any other page start shows the spinner, which onPageFinished hides again.
                    showDialog();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.LogMe(TAG + "webview error,errorCode: " + errorCode + ",description: " + description + ",failingUrl: "
                        + failingUrl);
                // After a load error, loading stops and the spinner is hidden, but the activity
                // stays open, so back navigation still works.
                view.stopLoading();

                hideDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            @TargetApi(11)
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent myIntent;
                // tel: links open the dialer and are consumed here.
                if (url.startsWith("tel:")) {
                    Uri t = Uri.parse(url);
                    myIntent = new Intent(Intent.ACTION_DIAL, t);
                    startActivity(myIntent);
                    return true;
                } else if (url.contains(".apk")) {
                    Uri t = Uri.parse(url);
                    myIntent = new Intent(Intent.ACTION_VIEW, t);
                    startActivity(myIntent);
                }
                LogUtil.LogMe(TAG + "shouldOverrideUrlLoading url: " + url);
                // about:blank and URLs without "http" fall back to the WebView's own handling. All
                // others load in this same WebView.
                if (url.contains("about:blank") || !url.contains("http")) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }
        });


        commWebView.setWebChromeClient(new WebChromeClient());

        if (null != urlParams) {
            //send the request: 0 is GET, 1 is POST
            int requestMethod = urlParams.getRequestMethod();
            // 0 means GET: the data is appended after "?" unless it is blank, so "a/reset" with
            // "x=1" loads "a/reset?x=1". 1 means POST: the data is sent as the body, encoded in
            // the platform default charset. Any other value loads nothing.
            if (requestMethod == 0) {
                String loadUrl = (httpRequestData.trim().length() < 1) ? loadingUrl : loadingUrl + "?" + httpRequestData;
                LogUtil.LogMe(TAG + "the request was send by get: " + loadUrl);
                commWebView.loadUrl(loadUrl);

            } else if (requestMethod == 1) {
                LogUtil.LogMe(TAG + "the request was send by post , post data is: " + httpRequestData + ",url is: " + loadingUrl);
                commWebView.postUrl(loadingUrl, httpRequestData.getBytes());
            }
        }

    }

    /**
     * True only for a non-empty redirect URI that the URL starts with and a URL that contains
     * "code=" anywhere, for example the redirect URI followed by "#code=...".
     */
    private static boolean isRedirectWithCode(String url) {
        String redirectUri = IntentConstants.redirectUri;
        return url != null && !TextUtils.isEmpty(redirectUri)
                && url.startsWith(redirectUri) && url.contains("code=");
    }

    /**
     * Showing is skipped while finishing or while the spinner is already visible, so repeated page
     * starts do not stack calls.
     */
    private void showDialog() {
        try {
            if (this.progressSpinner != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !progressSpinner.isShowing()) {
                            progressSpinner.show();
                        }

                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * open ForgotFlowsWebActivity
     *
     * @param logContext              the activity that starts this one
     * @param forgotFlowUrlParamsReq  param used to create a request  is request get or post, requst url, request data(post data or get parameters.
     * @param passwordFacadeOpComHead headers for the request (currently unused)
     */
    public static void startMe(Activity logContext, LoginActivity.ForgotFlowUrlParams forgotFlowUrlParamsReq, Map<String, String> passwordFacadeOpComHead) {
        // The intent carries no extras, so the new instance reads only this static field. The
        // headers argument is not read here.
        ForgotFlowsWebActivity.urlParams = forgotFlowUrlParamsReq;


        // With a null context, the params are still stored but nothing is launched.
        if (logContext != null) {
            Intent intent = new Intent(logContext, ForgotFlowsWebActivity.class);
            logContext.startActivity(intent);
        }

    }


    /**
     * defined for finish this activity
     */
    @Override
    public void finish() {
        // Both dialogs are dismissed before closing, because a dialog still attached to a finished
        // activity leaks its window.
        if (mProgressDialog != null) {
            SdkUtils.dismissDialogSafely(ForgotFlowsWebActivity.this, mProgressDialog);
        }
        if (progressSpinner != null) {
            SdkUtils.dismissDialogSafely(ForgotFlowsWebActivity.this, progressSpinner);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the activity only from the first
        // page.
        if (commWebView != null && commWebView.canGoBack()) {
            commWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is hidden only on a fresh creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            // set default soft input mode
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        initAndAddView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the layout before destroy and then nulled, so onBackPressed
        // and onLowMemory skip it afterwards.
        if (commWebView != null) {
            commWebView.clearCache(true);
            commWebView.clearFormData();
            commWebView.removeAllViews();
            if (layout_root != null) {
                layout_root.removeView(commWebView);
            }
            commWebView.destroy();
            commWebView = null;
        }
        loadingUrl = null;
        httpRequestData = null;
    }

    @Override
    public void onLowMemory() {
        if (commWebView != null) {
            commWebView.clearCache(true);
        }
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the full-screen dialog is dismissed on pause. The spinner is left to hideDialog or
        // finish.
        SdkUtils.dismissDialogSafely(ForgotFlowsWebActivity.this, mProgressDialog);
    }
}
