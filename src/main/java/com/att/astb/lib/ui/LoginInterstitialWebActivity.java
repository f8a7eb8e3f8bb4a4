/*
 * Runs an ID-and-password sign-in inside a WebView and turns the redirect that follows into a
 * token. onCreate clears cookies, sets up the WebView and POSTs the credentials from the launching
 * intent to the auth service. The WebViewClient checks each page start for the app redirect scheme
 * or an access_token parameter and passes that URL to fetchToken. fetchToken then returns the
 * token as the activity result, exchanges an authorization code through getRefreshToken, or opens
 * an error page in a browser. Progress dialogs cover page loads and the code exchange, and finish
 * dismisses them.
 */
package com.att.astb.lib.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.att.astb.lib.comm.util.beans.SDKDeliveryBean;
import com.att.astb.lib.comm.util.beans.Token;
import com.att.astb.lib.constants.AuthenticationMethod;
import com.att.astb.lib.constants.IntentConstants;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginInterstitialWebActivity extends BaseActivity {
	private static final String TAG = "haloc";

	/**
	 * Intent extra keys read in onCreate; a caller launching this activity must use these same
	 * names.
	 */
	public static final String SHAPE_HEADERS = "shape_headers";
	public static final String ERROR_CODE = "errorCode";
	public static final String CLIENT_ID = "client_id";
	public static final String USER_ID = "userID";
	public static final String PASSWORD = "password";

	/**
	 * Removes every cookie in the app's shared WebView cookie store and flushes the change to
	 * storage. This affects all WebViews in the process, not only this one.
	 */
	public static void clearCookies() {

		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();

	}

	/**
	 * Extra request headers taken from the launching intent and passed unchanged to the
	 * code-for-token exchange.
	 */
	private HashMap<String, String> shapeHeaders;
	/**
	 * Error code taken from the launching intent; in onTokenSuccess the value "205.5" decides
	 * which ID-token claim becomes the user ID.
	 */
	private String errorCode;

	WebView mWebView;

	/**
	 * Full-screen, non-cancelable dialog shown once the app redirect is caught, covering the UI
	 * while the code is exchanged.
	 */
	private Dialog mProgressDialog;

	/**
	 * Themed dialog that MyWebChromeClient shows and hides as page load progress changes.
	 */
	private ProgressDialog loadingDialog;

	@Override
	public void finish() {
		// Both dialogs are dismissed before the window closes, so neither stays attached to a
		// finished activity.
		if (mProgressDialog != null)
			SdkUtils.dismissDialogSafely(this, mProgressDialog);
		if (loadingDialog != null)
			SdkUtils.dismissDialogSafely(this, loadingDialog);
		super.finish();
	}
	@Override
	public void onBackPressed(){
		// Back first steps through the WebView's own page history. It leaves the activity only
		// when there is no page to go back to or the WebView was never created.
		if(mWebView!=null){
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup runs only on a fresh start; when the activity is recreated from saved state,
		// no layout is set and no request is sent.
		if (savedInstanceState == null) {
			setContentView(LayoutIds.activityLoginInterstitialWeb);
			Intent intent = getIntent();
			String userID = intent.getStringExtra(USER_ID);
			String password = intent.getStringExtra(PASSWORD);
			errorCode = intent.getStringExtra(ERROR_CODE);
			String client_id = intent.getStringExtra(CLIENT_ID);
			// The launching intent must hold a serializable HashMap under this key; any other type
			// makes the cast throw.
			shapeHeaders = (HashMap<String, String>) intent
					.getSerializableExtra(SHAPE_HEADERS);

			mWebView = (WebView) findViewById(ViewIds.webView);

			loadingDialog = new ProgressDialog(this, StyleIds.progressDialogTheme);

			// JavaScript and DOM storage are enabled for the sign-in pages, while file access from
			// content and from file URLs is disabled.
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setSupportZoom(true);

			// Cookies are cleared before the first request so an earlier session cannot carry into
			// this sign-in.
			clearCookies();

			new Thread(new Runnable(){
				@Override
				public void run() {

				}
			}).start();

			mWebView.setWebChromeClient(new MyWebChromeClient());
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					LogUtil.LogMe("halocOverride Load 2 " + url);
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					LogUtil.LogMe("Error: " + description + " \n errorCode: " + errorCode + "\n  failingUrl: " + failingUrl);
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					// The redirect URI requested below uses this scheme, so a page starting with
					// it, bare or behind http/https, carries the result. Loading is stopped there,
					// and because response_mode=fragment was requested, the code sits after "#".
					if (url.startsWith("com.att.cso.haloc.mkapp")
							|| url.startsWith("http://com.att.cso.haloc.mkapp")
							|| url.startsWith("https://com.att.cso.haloc.mkapp")) {
						view.stopLoading();

						mProgressDialog = new Dialog(
								LoginInterstitialWebActivity.this,
								android.R.style.Theme_DeviceDefault_NoActionBar);
						mProgressDialog.setContentView(LayoutIds.progressDialogContent);
						mProgressDialog.setCancelable(false);
						try {
							mProgressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The "#" separator makes the parser read the parameters from the
						// fragment.
						fetchToken(url, "#");
					} else if(url.contains("access_token%3D") || url.contains("access_token=")){
						// Encoded parameters are rewritten so the token can be read as a query
						// value; for example "...%23access_token%3Dabc" becomes
						// "...&access_token=abc", then parsed after "?".
						url = url.replace("%23access_token%3D", "&access_token=").replace("access_token%3D", "access_token=");

						view.stopLoading();
						fetchToken(url, "?");
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Any navigation whose URL contains "cancel" anywhere closes the activity.
					// Every other URL is loaded in this same WebView, and returning true keeps the
					// system from handling it.
					LogUtil.LogMe("halocOverride Load 1 " + url);

					if (url.contains("cancel")) {
						finish();
						mWebView.clearCache(true);
						return true;
					}

					view.loadUrl(url);
					return true;
				}

			});
			// The query asks for an authorization code with the app redirect scheme and fragment
			// response mode, then appends the two visitor parameters from the metrics provider.
			String url = SdkUtils.getAuthServiceUrl();
			// Keeps the base URL from before the query was added; it is only logged.
			String postURl = url;
			url += "PolicyId=urn:ibm:security:authentication:asf:passAuth&response_type=code&client_id="
					+ client_id
					+ "&redirect_uri=com.att.cso.haloc.mkapp://code&scope=openid&state=QJT8RbymFk&response_mode=fragment&nonce=QJT8RbymFk&"
					+ SSAFMetricsProvider.getInstance().appendAdobe_mc() + "&"
					+ SSAFMetricsProvider.getInstance().appendVisitorCookie();

			LogUtil.LogMe(postURl);

			String postData = "";

			// The body is form-encoded, with user ID, password and the two Build device strings
			// URL-encoded, while the build ID and SDK level are appended as they are. Because
			// postData starts empty, the body begins with "&".
			postData += "&userID=" + SdkUtils.urlEncode(userID, "UTF-8") + "&password="
					+ SdkUtils.urlEncode(password, "UTF-8") + "&deviceMake="
					+ SdkUtils.urlEncode(Build.MODEL, "UTF-8") + "&deviceModel="
					+ SdkUtils.urlEncode(Build.MANUFACTURER, "UTF-8") + "&deviceType=phone&deviceIdentifier="
					+ Build.ID + "&deviceOS=Android" + "&deviceOSVersion="
					+ Build.VERSION.SDK_INT;
			mWebView.postUrl(url, postData.getBytes());
		}
	}

	/**
	 * @param message the redirect url to parse
	 * @param replaceStr "#" when the result is in the fragment, "?" when it is in the query
	 */
	private void fetchToken(String message, String replaceStr) {
		// parseQueryParams splits the URL at replaceStr. The loop does not stop at the first
		// match, so every access_token, code or error_uri entry in the list is acted on in order.
		List<ResponseItemBean> list = SdkUtils.parseQueryParams(message, replaceStr);

		for (ResponseItemBean s : list) {
			if ("access_token".equals(s.getResponseKey())) {
				Intent intent = new Intent();
				intent.putExtra("WEB_TOKEN", s.getResponseValue());
				// Result code 1 with the WEB_TOKEN extra is what the caller receives when the
				// token came back directly in the URL.
				setResult(1, intent);
				finish();
			} else if("code".equals(s.getResponseKey())){
				getRefreshToken(s.getResponseValue());
			} else if("error_uri".equals(s.getResponseKey())){

				// error_uri is URL-decoded and opened with a VIEW intent, so the error page shows
				// outside this WebView, and the activity then closes.
				String value = s.getResponseValue();
				String finalUrl = null;
				try {
					finalUrl = URLDecoder.decode(value, "utf-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtil.LogMe("here is the finale url:"+finalUrl);
				Intent browserIntent = new Intent();

				browserIntent.setData(Uri.parse(finalUrl));
				browserIntent.setAction("android.intent.action.VIEW");
				startActivity(browserIntent);
				finish();
			}
		}


	}


	/**
	 * Exchanges an authorization code for tokens, asking for code, ID token and access token with
	 * openid, profile and email scopes. The client ID comes from VariableKeeper.currentClientID,
	 * not from the intent extra used in the sign-in URL, and the token endpoint is resolved
	 * through EndpointsManager. On failure an SDK error is delivered; on success a Token is built
	 * and passed to SdkUtils.handleTokenResponse.
	 */
	private void getRefreshToken(String code){
		ResponseType[] responseType=new ResponseType[]{ResponseType.ResponseType_CODE, ResponseType.ResponseType_ID_TOKEN, ResponseType.ResponseType_TOKEN};
		ScopeItem[] scopeItem=new ScopeItem[]{ScopeItem.ScopeItem_openid, ScopeItem.ScopeItem_profile, ScopeItem.ScopeItem_email};
		final String clientID = VariableKeeper.currentClientID;
		ClientAppInforBean appDetailsBean=new ClientAppInforBean(clientID,"", IntentConstants.redirectUri,"QJT8RbymFk","","",responseType,scopeItem,"");

		appDetailsBean.setRequestUrl(EndpointsManager.getRequestUrlForToken(LoginConfigLoader.getContext()));
		LoginConfigLoader.getOAuthContext().loadAccessTokenByCode(this, code, appDetailsBean, new AccessTokenResponse() {
			@Override
			public void onTokenFailed(MyError myError) {
				LogUtil.LogMe( "halocToken failure");
				SdkUtils.deliverResponse(new SDKDeliveryBean(true, null, SdkUtils.buildSdkError(myError)));
			}

			@Override
			public void onTokenSuccess(AuthsvcResponse response) {
				LogUtil.LogMe( "halocToken success");
				String accessToken = response.getAccess_token();
				String refreshToken = response.getRefresh_token();
				Token token = new Token();
				token.setTokenValue(accessToken);
				// The refresh token is kept only when savePassword is set, and the same flag is
				// stored as the token's KMS flag.
				if (VariableKeeper.savePassword) {
					token.setRefresh_token(refreshToken);
				}
				token.setKms(VariableKeeper.savePassword);
				token.setClientID(clientID);
				token.setId_token(response.getId_token());
				try {
					// The user ID claim is "tagvalue_userid" when errorCode is "205.5" and
					// "r_user" otherwise. Any exception in this block, such as a missing claim, is
					// caught and leaves the user ID and CTN unset.
					JSONObject jwtObj = SdkUtils.decodeJwtPayload(response.getId_token());
									LogUtil.LogMe("halocActual JSON Obj : " + jwtObj.toString());
					token.setUserId(jwtObj.getString(errorCode.equals("205.5") ? "tagvalue_userid" : "r_user"));
					token.setCTN(SdkUtils.getCtnId(jwtObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
				token.setScope(response.getScope());
				token.setToken_type(response.getToken_type());
				token.setExpires_in(response.getExpires_in());
				// Account type comes from the user ID's domain, so it depends on the claim read
				// above.
				token.setAccountType(AccountTypes.getAccountTypeByUserIdDomain(token.getUserId()));
				token.setAuthNType(AuthenticationType.DEVICE);
				token.setAuthNMethod(AuthenticationMethod.ID_PWD);

				String adobeMCID = SSAFMetricsProvider.getInstance().getAdobe_MCID();
				// The sign-in event is tracked only when the metrics visitor ID is non-empty.
				if (!"".equals(adobeMCID)) {
					String accounttypeAdobe = AccountTypes.getAdobeAccountType(AccountTypes.getAccountTypeByUserIdDomain(token.getUserId()));
					SSAFMetricsProvider.getInstance().eventTracking(
							"IPW",
							"User_IPW",
							"formResponse",
							"Common_Login_Submit",
							SSAFMetricsProvider.getInstance().getTokenEndPoint(),
							"Sign In",
							"Body",
							VariableKeeper.savePassword,
							"0",
							1,
							1,
							token.getUserId(),
							"",
							"Native",
							accounttypeAdobe,0,0);
				}
				SdkUtils.handleTokenResponse(token);
			}
		}, shapeHeaders);

	}


	/**
	 * Shows loadingDialog while a page is below 100 percent loaded and dismisses it at 100,
	 * posting both steps to the UI thread. Showing is skipped once the activity is finishing or
	 * the dialog is already visible.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try {
				if (loadingDialog != null) {
					if (newProgress < 100) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()
										&& !loadingDialog.isShowing()) {
									loadingDialog.show();
								}
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SdkUtils.dismissDialogSafely(
										LoginInterstitialWebActivity.this,
										loadingDialog);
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
