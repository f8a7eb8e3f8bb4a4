/*
 * Hosts a WebView that loads a registration page whose URL and extra request headers arrive as
 * Intent extras. onCreate configures the WebView, sets a cookie, and attaches a chrome client that
 * shows or hides a progress dialog as the page loads. It also attaches a view client that inspects
 * each navigation as it starts. A URL carrying an authorization code shows a blocking dialog, and
 * fetchToken passes the code to getRefreshToken, which exchanges it through the OAuth context with
 * the same headers, builds a Token from the response and the ID token claims, and hands it to
 * SdkUtils. A cancel URL instead closes the activity, and finish dismisses both dialogs first.
 */
package com.att.astb.lib.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.StyleIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.comm.util.beans.AuthenticationType;
import com.att.astb.lib.comm.util.beans.ResponseItemBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.login.LoginConfigLoader;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.util.LogUtil;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.att.halox.HaloCHotUpdate.utils.EndpointsManager;
import com.att.halox.common.beans.AccountTypes;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.utils.MyError;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccountRegistrationWebActivity extends BaseActivity {
    /**
     * Intent extra key for the page URL loaded once in onCreate.
     */
    public static final String REGISTRATION_URL="registration_url";
    /**
     * Intent extra key for the headers; the value must be a serializable HashMap because onCreate
     * casts it to one.
     */
    public static final String SHAPE_HEADERS="shape_headers";
    WebView mWebView;
    private BaseActivity mActivity;
    private ProgressDialog pageProgressDialog;
    private String charset = "UTF-8";
    private SDKLIB_LANGUAGE language=null;
    private String registrationUrl="";
    /**
     * Read from the Intent and passed unchanged to loadAccessTokenByCode in getRefreshToken; it is
     * null when the launching Intent has no such extra.
     */
    private HashMap<String, String> shapeHeaders;
    /**
     * Created only when a navigation carries an authorization code; the token success callback and
     * finish dismiss it.
     */
    private Dialog mProgressDialog;
    private static final String TAG = "haloc";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every creation, including recreation from saved state, so the layout is
        // set and the registration page is loaded again.
        {
            setContentView(LayoutIds.activity_account_registration_web);
            mWebView = (WebView) this.findViewById(ViewIds.web_view);
            pageProgressDialog = new ProgressDialog(this, StyleIds.progress_dialog_style);
            mActivity = this;
            registrationUrl = getIntent().getStringExtra(REGISTRATION_URL);
            shapeHeaders = (HashMap<String, String>) getIntent().getSerializableExtra(SHAPE_HEADERS);
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLoadsImagesAutomatically(true);

            webSettings.setSaveFormData(false);
            webSettings.setSupportZoom(false);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setAllowFileAccess(false);
            webSettings.setBuiltInZoomControls(true);
            // Enable Javascript

            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDefaultTextEncodingName(charset);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // The cookie is stored before loadUrl so it already exists when the first request for
            // the registration page goes out.
            String cookieString = "accessDomain=native;domain=.sso-provider.example;path=/";
            CookieManager.getInstance().setCookie(".sso-provider.example", cookieString);
            // Create Client to Handle Progress Events
            mWebView.setWebChromeClient(new MyWebChromeClient());
            // Create Client to Handle Web Events
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    LogUtil.LogMe("haloc" + "Override Load 2 " + url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        LogUtil.LogMe("haloc" + "Override Load 3 " + URLDecoder.decode(url, "UTF-8"));

                        // This is a substring test on the whole URL, so any navigation containing
                        // "code=" anywhere starts the exchange; since onPageStarted runs for each
                        // navigation, the redirect is caught before its page renders.
                        if (url.contains("code=")) {

                            // The dialog cannot be cancelled, so the user cannot act on the page
                            // while the token exchange runs; show is wrapped because showing can
                            // throw if the window is no longer usable.
                            mProgressDialog = new Dialog(AccountRegistrationWebActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar);
                            mProgressDialog.setContentView(LayoutIds.progress_dialog);
                            mProgressDialog.setCancelable(false);
                            try {
                                mProgressDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The return value of fetchToken is ignored here.
                            fetchToken(url, "#");

                        } else if (url.contains("https://registration.cancel.sso-provider.example/")) {
                            mWebView.stopLoading();
                            finish();
                            // language is only resolved on this cancel path, just before page
                            // tracking needs its string form.
                            if(language==null){
                                language=SdkUtils.getSdkLibLanguageSetting();
                            }
                            LogUtil.LogMe("haloc" + "Cancel pressed on the Create one now ");
                            // The page-tracking event is sent only when the metrics provider's
                            // MCID differs from the empty string.
                            if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID()))
                                SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login", "Common Login Pg", "", language.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.LogMe("haloc" + "override url : " + url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Load errors are only logged; the page progress dialog is still shown and
                    // dismissed by the chrome client's progress events.
                    LogUtil.LogMe("Error: " + description + " \n errorCode: " + errorCode + "\n" + "  failingUrl: " + failingUrl);
                }

            });

            mWebView.loadUrl(registrationUrl);
        }

    }

    // Reads the authorization code from the redirect URL and exchanges it for tokens.
    private boolean fetchToken(String url, String sep) {

        // Each parameter whose key is "code" starts its own call to getRefreshToken, so a URL with
        // the key twice starts two exchanges; the method then returns false in every case.
        List<ResponseItemBean> params = (List<ResponseItemBean>) SdkUtils.parseQueryParams(url, sep);

        for (ResponseItemBean bean : params) {
            LogUtil.LogMe("halocResponse Key : " + bean.getResponseKey());
            LogUtil.LogMe("halocResponse Value : " + bean.getResponseKey());

            if ("code".equals(bean.getResponseKey())) {
                getRefreshToken(bean.getResponseValue());

            }

        }


        return false;
    }

    /**
     * Builds the client request from the current client ID, the SDK redirect URI, response types
     * code, id_token and token, and scopes openid, profile and email, then asks the OAuth context
     * to exchange the code at the token endpoint from EndpointsManager.
     */
    private void getRefreshToken(final String code) {

        ResponseType[] responseTypeArr = {ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
        ScopeItem[] scopeItemsArr = {ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};

        // Copied into a final local so the callback builds its Token with the client ID that was
        // current when the request was made.
        final String clientID = VariableKeeper.currentClientID;
        ClientAppInforBean requestBean = new ClientAppInforBean(
                clientID, "", IntentConstants.redirectUri, "QJT8RbymFk",
                "", "", responseTypeArr, scopeItemsArr, "");

        requestBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));

        LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(AccountRegistrationWebActivity.this, code, requestBean, new AccessTokenResponse() {
            @Override
            public void onTokenSuccess(AuthsvcResponse result) {
                LogUtil.LogMe("halocToken success");

                final String access_token = result.getAccess_token();
                String refresh_token = result.getRefresh_token();


                Token token = new Token();
                token.setTokenValue(access_token);
                token.setRefresh_token(refresh_token);
                token.setKms(true);
                token.setClientID(clientID);
                token.setId_token(result.getId_token());

                // If the ID token cannot be decoded or lacks "r_user", the exception is printed,
                // user ID and CTN stay unset, and the Token is still completed and handed on.
                try {
                    JSONObject jsonBJect = SdkUtils.decodeJwtPayload(result.getId_token());

                    LogUtil.LogMe("haloc" + "Actual JSON Obj : " + jsonBJect.toString());

                    token.setUserId(jsonBJect.getString("r_user"));
                    token.setCTN(SdkUtils.getCtnId(jsonBJect));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                token.setScope(result.getScope());
                token.setToken_type(result.getToken_type());
                token.setExpires_in(result.getExpires_in());
                // The account type is derived from whatever user ID the decoding step above
                // managed to set.
                token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(token.getUserId()));

                token.setAuthNType(AuthenticationType.DEVICE);
                token.setAuthNMethod(AuthenticationMethod.ID_PWD);
                // The blocking dialog is dismissed before handleTokenResponse receives the
                // finished Token.
                SdkUtils.dismissDialogSafely(AccountRegistrationWebActivity.this, mProgressDialog);
                SdkUtils.handleTokenResponse(token);

            }

            @Override
            public void onTokenFailed(MyError error) {
                LogUtil.LogMe("halocToken failure");
                // The failure path only logs and posts a finish-activity event; the blocking
                // dialog is dismissed through finish when this activity closes.
                SdkUtils.postFinishActivityEvent();
            }
        }, shapeHeaders);
    }
    @Override
    public void finish() {
        // Both dialogs are dismissed before super.finish so neither window outlives the activity.
        if (mProgressDialog != null) {
            SdkUtils.dismissDialogSafely(this, mProgressDialog);
        }
        if(pageProgressDialog!=null)
            SdkUtils.dismissDialogSafely(this, pageProgressDialog);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history and leaves the activity only once no
        // earlier page remains.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Shows pageProgressDialog while progress is below 100 and dismisses it at 100, posting both
     * actions to the UI thread; for example, 30 shows it if hidden, and 100 dismisses it.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {

                if (pageProgressDialog != null) {
                    if (newProgress < 100) {

                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                    // The isFinishing check keeps a late progress event from
                                    // showing the dialog on an activity that is closing.
                                    if (!isFinishing() && !pageProgressDialog.isShowing()) {
                                        pageProgressDialog.show();
                                    }

                            }
                        });

                    } else {

                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                SdkUtils.dismissDialogSafely(AccountRegistrationWebActivity.this, pageProgressDialog);

                            }
                        });
                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
            }


        }
    }

}
