package com.callevo.copilotcommercial.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevo.commercialcommon.httpclients.requests.RequestParams;
import com.callevo.commercialcommon.lib.util.ciam.constant.CIAMConstant;
import com.callevo.commercialcommon.lib.util.ciam.model.CIAMWebViewParameters;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.nio.charset.StandardCharsets;

/**
 * Hosts must implement OnCodeReceivedListener. Create instances through newInstance so the
 * parameters arrive in the arguments.
 */
public class LoginCIAMFragment extends BaseFragment
{
    public static String TAG = "LoginCIAMFragment";
    public static String WEBVIEW_PARAMS_KEY = "webviewParams";

    private WebView webView;
    private CIAMWebViewParameters webViewParameters;
    private OnCodeReceivedListener codeListener;
    private AppPreferences prefs3;

    /**
     * Builds the POST body using CIAM utilities and encodes it into a byte array.
     */
    private byte[] buildPostBody() 
    {
        RequestParams params = new RequestParams();
        params.add2(CIAMConstant.clientID, prefs3.getCiamConfig().clientId);
        params.add2(CIAMConstant.codeChallenge, webViewParameters.getCodeChallenge());
        params.add2(CIAMConstant.codeChallengeMethod, webViewParameters.getCodeChallengeMethod());
        params.add2(CIAMConstant.redirectURI, webViewParameters.getRedirectURI());
        params.add2(CIAMConstant.deviceProfileInfo, webViewParameters.getDeviceProfileInfo());
        return params.encodeBody(StandardCharsets.UTF_8.toString());
    }

    /**
     * Factory method to create a new instance of this fragment using the provided webview parameters.
     * The parameters are passed to the fragment via its arguments.
     *
     * @param webviewParams The webview parameters required to load CIAM login page.
     * @return A new instance of LoginCIAMFragment
     */
    public static LoginCIAMFragment newInstance(CIAMWebViewParameters webviewParams) 
    {
        LoginCIAMFragment fragment = new LoginCIAMFragment();
        Bundle args = new Bundle();
        args.putParcelable(WEBVIEW_PARAMS_KEY, webviewParams);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is called when the fragment is attached to its host activity.
     * It ensures that the activity implements the OnCodeReceivedListener interface.
     * 
     * The codeListener is used as a callback to the host activity when an authorization code
     * is received from the WebView.
     * If the activity does not implement this interface, a RuntimeException is thrown.
     *
     * @param context the context the fragment is being added to; this should be the host activity
     */
    @Override
    public void onAttach(Context context) 
    {
        super.onAttach(context);
        if (context instanceof OnCodeReceivedListener) 
        {
            codeListener = (OnCodeReceivedListener) context;
        } 
        else 
        {
            throw new RuntimeException(context.toString() + " must implement OnCodeReceivedListener");
        }
    }

    /**
     * Handles the back button press event for the WebView.
     * Checks if the WebView can navigate back to a previous page in its history. 
     * 
     * @return true if the WebView was able to navigate back, indicating that the back press has been handled.
     *         false if the WebView cannot go back further in its history, allowing the system to handle
     *         the back press as usual.
     */
	public boolean handleBackPress()
	{
        // webView is non-null only between onViewCreated and onDestroyView.
        if (webView.canGoBack())
		{
            webView.goBack();
            return true;
        }
		return false;
    }

    /**
     * Called when the view previously created by {@code onCreateView} has been
     * detached from the fragment.
     * The next time the fragment needs to be displayed, a new view hierarchy will
     * be created.
     */
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        if (webView != null) {
            // Releases the WebView and drops the listener. shouldOverrideUrlLoading checks
            // codeListener for null before calling it.
            webView.destroy();
            webView = null;
        }
        codeListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        prefs3 = DirectvApplication.getInstance().getPrefs();
        if (getActivity() instanceof OnCodeReceivedListener)
        {
            codeListener = (OnCodeReceivedListener) getActivity();
        }

        Bundle args = getArguments();
        if (args != null) 
        {
            // Stays null without arguments. The setup below assumes the fragment was built with
            // newInstance.
            webViewParameters = (CIAMWebViewParameters) args.getParcelable(WEBVIEW_PARAMS_KEY);
        }

        webView = (WebView) view.findViewById(R.id.ciam_login_wv);
        WebSettings settings = webView.getSettings();
        // The login page needs JavaScript and DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // History, cache and cookies are cleared so every login starts without an earlier session.
        // removeAllCookies runs asynchronously with no completion callback, and flush persists the
        // store.
        webView.clearHistory();
        webView.clearCache(true);

        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        byte[] postDataBytes = buildPostBody();

        webView.setWebViewClient(new WebViewClient() {
            /**
            * Called when a page has finished loading.
            * @param view the view being rendered, which triggered the onPageFinished callback
            * @param url loaded URL
            */
            @Override
            public void onPageFinished(WebView view, String url) 
            {
                super.onPageFinished(view, url);
            }
            
            /**
            * Notifies the host application that an HTTP error has been received from the server while
            * loading a resource.
            *
            * @param view The WebView that is initiating the callback.
            * @param request Object containing the details of the request that returned an error.
            * @param errorResponse Object containing the details of the error.
            */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
            {
                super.onReceivedHttpError(view, request, errorResponse);
                String url = request.getUrl().toString();
                // Only errors from the login page or the redirect URI reach the listener. Errors
                // from other resources are ignored.
                if (url.startsWith(webViewParameters.getLoginUrl()) || url.startsWith(webViewParameters.getRedirectURI()))
                {
                    codeListener.onErrorReceived(errorResponse.getStatusCode());
                }
            }

            /**
            * Gives the host application a chance to take control when a URL is about to be loaded
            * in the current WebView. This method is called only for new URLs that WebView hasn't
            * yet loaded. If it returns false, the current WebView loads the url itself.
            * If it returns true, the application becomes responsible for loading the url or cancelling it.
            *
            * @param view The WebView that is already loading URL
            * @param request Object containing the details of the request.
            * @return Boolean indicating if shouldOverrideUrlLoading did something to the URL that should be loaded.
            */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                Uri uri = request.getUrl();
                String finalUrl = uri.toString();

                if (finalUrl.startsWith(webViewParameters.getRedirectURI()))
                {
                    String code = uri.getQueryParameter("code");
                    if (codeListener != null && code != null)
                    {
                        codeListener.onCodeReceived(code);
                    }
                    // True even when no code is present, so the redirect page is never loaded.
                    return true; // Prevent loading the redirect URL in the WebView
                }
                return false;
            }
        });
        // The login page is fetched by POST with the body built above, and the client is installed
        // before loading starts.
        webView.postUrl(webViewParameters.getLoginUrl(), postDataBytes);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_login_ciam, container, false);
    }

    /**
     * Interface to handle the response we get from the WebView 
     */
    public interface OnCodeReceivedListener 
    {
        void onCodeReceived(String code);
        /**
         * Receives the HTTP status code of the failed response.
         */
        void onErrorReceived(int errorCode);
    }
    
}
