/*
 * Shows a web page in a WebView and turns navigation from it into a ZenKey authorization whose
 * redirect URI is the URL navigated to. A successful result is handed, as the returned intent, to
 * LookUpZenKeyAccountActivity; other results leave this page open. The page loaded depends on the
 * configured environment.
 */
package com.att.astb.lib.ui.zenkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.att.astb.lib.LayoutIds;
import com.att.astb.lib.ViewIds;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.ssaf.SSAFMetricsProvider;
import com.att.astb.lib.ui.BaseActivity;
import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;
import com.xci.zenkey.sdk.ZenKey;
import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

/**
 * This class is used to display the web page in a webview for customers to turn on Zenkey.
 * And when initiated, this authorizes the user via Zenkey
 */
public class ZenKeyWebActivityProcessor extends BaseActivity {
    private WebView webView;
    private SDKLIB_LANGUAGE language = null;

    private void startZenKey(Uri zkOauthUri) {
        // Uses the navigated URL as the redirect URI, with the openid scope and AAL1, under the
        // shared ZenKey request code.
        final Intent intentAuth = ZenKey.identityProvider().authorizeIntent().withRedirectUri(zkOauthUri).withScopes(Scopes.OPEN_ID).withAcrValues(ACR.AAL1).build();
        startActivityForResult(intentAuth, VariableKeeper.ZENKEY_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VariableKeeper.ZENKEY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK continues; a cancel or error is ignored here and the web page
                // stays on screen.
                LookUpZenKeyAccountActivity.startMe(ZenKeyWebActivityProcessor.this, data);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zenkey_web);

        webView = (WebView) findViewById(ViewIds.web_view);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest  request) {
                // Returning null lets the WebView load each resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Called on the UI thread for page navigations only, not for each resource.
                startZenKey(Uri.parse(url));
                // Returning true stops the WebView from loading the URL, so the page does not
                // navigate away and a followed link becomes a ZenKey request instead.
                return true;
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        // Chooses the page by environment: "prod" in any case, any other non-empty value, or null
        // or empty.
        if(!TextUtils.isEmpty(VariableKeeper.environment)) {
            if(VariableKeeper.environment.equalsIgnoreCase("prod")) {
                webView.loadUrl("");
            } else {
                webView.loadUrl("");
            }
        } else {
            webView.loadUrl("");
        }

        if ( language == null )
        {
            // Language is needed for the page tracking call below.
            language = SdkUtils.getSdkLibLanguageSetting();
        }


        // Tracking is skipped when the metrics ID is empty.
        if(!"".equals(SSAFMetricsProvider.getInstance().getAdobe_MCID())) {
            SSAFMetricsProvider.getInstance().pageTracking("/halocsdk/virtual/login/zenkey/enable", "Common Login Zenkey Enable Pg", "", language.toString());
        }
    }
}
