/*
 * Runs an OAuth login in an off-screen WebView that authenticates with a device client certificate
 * from the Android KeyChain. readCertificate loads the certificate chain and private key for the
 * given alias on a background task and logs names read from the certificate. It then switches to
 * the UI thread to call startWebView, which POSTs the form data to the OAuth service. The
 * WebViewClient answers client-certificate challenges with the cached key and chain, or asks the
 * user to pick one when none is cached, and reads the result from intercepted URLs in
 * shouldOverrideUrlLoading. A 60-second watchdog thread and the shared timeout flag turn an
 * unanswered request into a SERVER_TIME_OUT failure reported through the stored
 * WebViewResponseListener.
 */
package com.att.halox.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.att.halox.common.core.WebViewResponseListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.MyConveyor.util.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.PrivateKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class HandleCertIDPwdOauth {

    private static final String TAG = "handleCertIDPwdOauth :";
    /**
     * Listener saved by readCertificate; the WebView client callbacks and the watchdog all report
     * results through it.
     */
    private WebViewResponseListener requestListener;
    /**
     * Set to true at the end of startWebView and cleared when a URL is intercepted, a main-frame
     * error arrives or the certificate read fails; the watchdog reports a timeout only if it is
     * still true after 60 seconds.
     */
    private boolean timeout;
    private final String alias;
    private final String postData;
    private final Activity mactivity;
    /**
     * Certificate chain and key shared between the background read and the UI-thread certificate
     * challenge; when either is non-null the challenge is answered directly without prompting the
     * user.
     */
    private X509Certificate[] certificates = null;
    private PrivateKey privateKey = null;
    private final String oauthService;
    private final String redirect_url;
    /**
     * When non-null, this text is logged in place of postData, so the raw request body is not
     * written to the log.
     */
    private String postDataToPrint;


    /**
     * Only stores the inputs; no KeyChain or network work happens until readCertificate is called.
     */
    public HandleCertIDPwdOauth(final String alias, final Activity mactivity,
                                final String postData, final String oauthService, final String redirect_url , String postDataToPrint) {
        this.mactivity = mactivity;
        this.postData = postData;
        this.oauthService = oauthService;
        this.alias = alias;
        this.redirect_url = redirect_url;
        this.postDataToPrint = postDataToPrint;
        LogUtils.i(TAG, "Cert ID Handle Pwd ======= Started");
    }

    /**
     * Removes child views, drops history and cache, loads about:blank to replace the current page,
     * then destroys the WebView, which must not be used afterwards.
     */
    public void destroyWebView(WebView webView) {
        webView.removeAllViews();
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank"); // clears webview
        webView.destroy();
    }

    /**
     * Must be called first: it stores the listener that every later result uses and starts the
     * certificate read that ends in startWebView.
     */
    public void readCertificate(final WebViewResponseListener responseListener) {

        requestListener = responseListener;

        // This check only decides what is logged; the background read below runs either way.
        if ( (alias != null && !alias.equals("")) || certificates != null) {
            LogUtils.i(TAG, "Alias: " + alias);
            LogUtils.i(TAG, "Post Data: " + (postDataToPrint != null ? postDataToPrint: postData));
            LogUtils.i(TAG, "URL : " + oauthService);

        } else {
            LogUtils.i(TAG, "Alias: Not found");
        }

        // KeyChain lookups block and must not run on the main thread, so they are done on
        // TaskExecutor's async path.
        TaskExecutor.runAsync(new Task() {

            // Names filled from the certificate's subject alternative names and used only in the
            // result log line.
            String firstName = null;
            String lastName = null;
            String userId = null;
            String serverName = null;


            @Override
            public void execute() {
                try {
                    certificates = KeyChain.getCertificateChain(mactivity,
                            alias);

                    LogUtils.i(TAG, "Certificate in HandleCert : " + Arrays.toString(certificates));

                    privateKey = KeyChain.getPrivateKey(mactivity, alias);

                    LogUtils.i(TAG, "Private Key : " + (privateKey != null ? "found" : "null"));

                    LogUtils.i(TAG, "Certificates extracted.");

                    // A null chain means no certificate is available for the alias; this is
                    // reported as a failure and the WebView is never started.
                    if ( certificates != null) {

                        // Only the first (leaf) certificate of the chain is read for names.
                        X509Certificate cert = certificates[0];

                        LogUtils.i("Cert User Name:",
                                cert.getSubjectX500Principal()
                                        .getName());

                        // getSubjectAlternativeNames returns null when the certificate has no such
                        // extension; the loop is then skipped and every name stays null.
                        Collection<List<?>> iterarer = cert
                                .getSubjectAlternativeNames();
                        Iterator<List<?>> rowIterator = iterarer != null ? iterarer.iterator() : null;
                        int i = 0;
                        while (rowIterator != null && rowIterator.hasNext()) {
                            List<?> tempIterator = rowIterator.next();

                            LogUtils.i("AppUtility", "iterarer value: "
                                    + tempIterator);

                            // The inner loop repeats the same assignment once per element of the
                            // entry; the entry's element at index 1 (kept only if it is a String)
                            // is stored by entry position: entry 1 to serverName, 2 to firstName,
                            // 3 to lastName, others ignored. Example: with four entries, the
                            // second entry's value becomes serverName and the fourth's lastName.
                            for (Object value : tempIterator) {
                                LogUtils.i("AppUtility", "value= "
                                        + tempIterator.get(1));
                                String value1 = tempIterator.get(1) instanceof String ? (String) tempIterator.get(1) : null;
                                switch (i) {
                                    case 1:
                                        serverName = value1;
                                        break;
                                    case 2:
                                        firstName = value1;
                                        break;
                                    case 3:
                                        lastName = value1;
                                        break;
                                }
                            }
                            i++;
                        }

                        LogUtils.i(TAG, "Certificate Results ==== " +
                                "Firstname: " + firstName + ", Lastname: " + lastName + ", userid : " + userId + ", server name: " + serverName);

                        // WebView must be created and used on the UI thread, so startWebView is
                        // posted there.
                        mactivity.runOnUiThread(new Runnable() {
                            public void run() {
                                startWebView();
                            }
                        });
                    } else {
                        responseListener.onFailure("Certificate chain not found");
                    }

                } catch (KeyChainException keyChainException) {
                    LogUtils.i(TAG, "Exception getting KeyChain " + keyChainException.getMessage());
                    responseListener.onFailure("KeyChainException : " + keyChainException.getMessage());
                    timeout = false;
                } catch (InterruptedException ex) {
                    // Both cached values are cleared so a later certificate challenge prompts the
                    // user instead of reusing a half-finished read.
                    certificates = null;
                    privateKey = null;
                    responseListener.onFailure("InterruptedException : " + ex.getMessage());
                    timeout = false;
                } catch (CertificateParsingException ex) {
                    java.util.logging.Logger.getLogger(HandleCertIDPwdOauth.class.getName()).log(Level.SEVERE, null, ex);
                    responseListener.onFailure("CertificateParsingException : " + ex.getMessage());
                    timeout = false;
                }
            }


        });
    }

    /**
     * Builds the WebView, installs the client that handles certificate challenges and result URLs,
     * POSTs postData to oauthService and starts the 60-second watchdog.
     */
    public void startWebView() {

        LogUtils.i(TAG, "Web View Started");

        byte[] postBytes = null;

        try {

            // If the encoding fails, postBytes stays null and is passed to postUrl as is.
            postBytes = postData.getBytes("UTF8");

            LogUtils.i(TAG, "Post Data : " + (postDataToPrint != null ? postDataToPrint : postData));
        } catch (UnsupportedEncodingException e) {

            LogUtils.i(TAG, "Error: Unsupported Encoding Exception for UTF8");
        }

        final WebView webView = new WebView(mactivity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes HtmlResponseBridge to page script as window.HtmlViewer; onPageFinished uses it
        // to pass the page HTML back for logging.
        webView.addJavascriptInterface(new HtmlResponseBridge(), "HtmlViewer");
        webView.getSettings().setDomStorageEnabled(true);
        // Drops stored SSL error decisions and cached content from earlier sessions before this
        // load.
        webView.clearSslPreferences();
        webView.clearCache(true);


        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                LogUtils.i(TAG, "Webview has finished loading");

                view.loadUrl("javascript:document.location.href = 'source://' + encodeURI(document.getElementsByTagName('pre')[0].innerHTML);");

                LogUtils.i(TAG, "Webview has been scraped");
                // Sends the whole page HTML to HtmlResponseBridge, which only logs it.
                webView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                        "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.i(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            // With no key or chain cached, the user picks an alias through the system chooser and
            // the challenge is answered from the callback; otherwise the cached key and chain are
            // sent at once.
            @Override
            public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {

                LogUtils.i(TAG, "Webview has received a certificate challenge");

                if (privateKey == null && certificates == null) {

                    KeyChain.choosePrivateKeyAlias(mactivity,
                            new KeyChainAliasCallback() {

                                String firstName = null;
                                String lastName = null;
                                String userId = null;
                                String serverName = null;

                                @Override
                                public void alias(final String chosenAlias) {

                                    LogUtils.i(TAG, "===>Key alias is: " + chosenAlias);

                                    // KeyChain passes a null alias when the user dismisses the
                                    // chooser, so the challenge is cancelled.
                                    if (chosenAlias == null) {
                                        request.cancel();
                                        return;
                                    }

                                    try {
                                        // The chosen key and chain replace the cached fields, so
                                        // later challenges in this session skip the chooser.
                                        privateKey = KeyChain.getPrivateKey(mactivity,
                                                chosenAlias);
                                        certificates = KeyChain
                                                .getCertificateChain(mactivity,
                                                        chosenAlias);

                                        LogUtils.i(TAG, "===>Getting Private Key Success!");

                                        try {
                                            X509Certificate[] certificates1 = KeyChain.getCertificateChain(mactivity,
                                                    chosenAlias);
                                            if (certificates1 != null && certificates1.length > 0) {
                                                X509Certificate certificate = certificates1[0];
                                                Date date = certificate.getNotAfter();
                                                long expTime = date.getTime();
                                            }
                                        } catch (KeyChainException | InterruptedException e) {
                                            LogUtils.i(TAG, "Exception when saving alias and expiry in Loginauth webview");
                                        }

                                        if (certificates != null) {

                                            // Same name extraction as in readCertificate; the
                                            // challenge is answered only when a chain was
                                            // returned.
                                            X509Certificate cert = certificates[0];

                                            LogUtils.i("Cert User Name:",
                                                    cert.getSubjectX500Principal()
                                                            .getName());

                                            Collection<List<?>> iterarer2 = cert
                                                    .getSubjectAlternativeNames();
                                            Iterator<List<?>> rowIterator = iterarer2 != null ? iterarer2.iterator() : null;
                                            int i = 0;
                                            while (rowIterator != null && rowIterator.hasNext()) {
                                                List<?> tempIterator = rowIterator.next();

                                                LogUtils.i(TAG, "iterarer value: "
                                                        + tempIterator);

                                                for (Object value : tempIterator) {

                                                    LogUtils.i(TAG, "value= "
                                                            + tempIterator.get(1));

                                                    String value1 = tempIterator.get(1) instanceof String ? (String) tempIterator.get(1) : null;
                                                    switch (i) {
                                                        case 1:
                                                            serverName = value1;
                                                            break;
                                                        case 2:
                                                            firstName = value1;
                                                            break;
                                                        case 3:
                                                            lastName = value1;
                                                            break;
                                                    }
                                                }

                                                i++;
                                            }

                                            LogUtils.i(TAG, "Certificate Results ==== " +
                                                    "Firstname: " + firstName + ", Lastname: " + lastName + ", userid : " + userId + ", server name: " + serverName);

                                            request.proceed(privateKey, certificates);

                                        }

                                    } catch (KeyChainException keyChainException) {
                                        // Each failure cancels the challenge and reports through
                                        // the listener stored by readCertificate.
                                        LogUtils.i(TAG, "KeyChain Exception Occurred" + keyChainException.getMessage());
                                        request.cancel();
                                        requestListener.onFailure("KeyChainException : " + keyChainException.getMessage());
                                    } catch (InterruptedException ex1) {
                                        LogUtils.i(TAG, "Interrupted Exception Occurred" + ex1.getMessage());
                                        request.cancel();
                                        requestListener.onFailure("InterruptedException : " + ex1.getMessage());
                                    } catch (CertificateParsingException certPasringEx) {
                                        LogUtils.i(TAG, "Certificate Parsing Exception Occurred" + certPasringEx.getMessage());
                                        request.cancel();
                                        requestListener.onFailure("CertificateParsingException : " + certPasringEx.getMessage());
                                    }
                                }
                            }, new String[]{}, null, null, -1, null);
                } else {
                    LogUtils.i(TAG, "certificate is not null, so request proceed");
                    request.proceed(privateKey, certificates);
                }
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.e(TAG, "onReceivedError");

                // Errors on sub-resources such as images are ignored; only a main-frame failure
                // ends the login, reporting description and code and destroying the WebView.
                if (!request.isForMainFrame()) {
                    return;
                }

                requestListener.onFailure("Error Description : " + error.getDescription().toString() + "\n Error Code : " + error.getErrorCode());

                destroyWebView(view);
                timeout = false;
            }

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                LogUtils.i(TAG, "Webview SSL error received - " + error.toString());
                // Any TLS certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                timeout = false;

                LogUtils.i(TAG, "Url is being over-ridden");
                LogUtils.i(TAG, "===== URL Response : "+url);
                if (url.startsWith("com.att.cso.haloe.mkapp://code") || url.startsWith("source://") || url.startsWith(redirect_url)) {
                    try {
                        final String caputuredResponse = URLDecoder.decode(url, "UTF-8").substring(9);

                        LogUtils.i(TAG, "Response captured: " + caputuredResponse);
                        // A blank result is treated as a server failure.
                        if (caputuredResponse.trim().isEmpty()) {
                            requestListener.onFailure("Something went wrong on server");
                            destroyWebView(webView);
                            return true;
                        }
                        if (requestListener != null) {
                            // The result is split on '&' and any piece containing "error" makes it
                            // a failure. Example: "error=access_denied&state=x" goes to onFailure,
                            // while "code=ab&state=x" goes to onSuccess with the full string.
                            String[] errorSplits = caputuredResponse.split("&");
                            if(errorSplits.length > 0) {
                                boolean iserror = false;
                                for(int i=0; i<errorSplits.length; i++) {
                                    if(errorSplits[i].contains("error")){
                                        iserror=true;
                                        LogUtils.i(TAG, "===== Error: " + errorSplits[i]);
                                        break;
                                        }
                                }
                                if(iserror) {
                                    LogUtils.i(TAG, "===== on Failure Called ");
                                    requestListener.onFailure(caputuredResponse);
                                    destroyWebView(webView);
                                    return true;
                                }
                            }
                            LogUtils.i(TAG, "===== on Success Called ");
                            LogUtils.i(TAG, "===== Response : "+ errorSplits[0]);
                            requestListener.onSuccess(caputuredResponse);
                        } else {
                            LogUtils.i(TAG, "No response callback found");
                            if (requestListener != null) {
                                requestListener.onFailure("Something went wrong on server");
                            }
                            destroyWebView(webView);
                        }

                        return true;
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.i(TAG, "failed to decode source"+e);
                        requestListener.onFailure("Something went wrong on server");
                        destroyWebView(webView);
                        return true;
                    }
                } else {
                    if (requestListener != null) {

                        LogUtils.i(TAG, "===== on Failure Called ");
                        requestListener.onFailure("Something went wrong on server");
                        destroyWebView(webView);
                        view.stopLoading();
                    } else {
                        LogUtils.i(TAG, "No response callback found");
                    }
                }
                return false;
            }
        });

        LogUtils.i(TAG, "Webview Posting URL");

        // Results of this POST arrive asynchronously in the client callbacks above.
        webView.postUrl(oauthService, postBytes);

        // Sleeps 60 seconds (60000 ms); if timeout is still true then, it stops and destroys the
        // WebView on the UI thread and reports SERVER_TIME_OUT.
        Thread thread = new Thread() {
            public void run() {
                try {
                    LogUtils.d(TAG, "Inside run of thread");
                    Thread.sleep(60000);
                    if (timeout) {
                        mactivity.runOnUiThread(new Runnable() {
                            public void run() {
                                LogUtils.d(TAG, "stopping webview loading");
                                webView.stopLoading();
                                destroyWebView(webView);
                            }
                        });
                        requestListener.onFailure("SERVER_TIME_OUT");
                        timeout = false;
                    }
                } catch (InterruptedException ex) {
                    java.util.logging.Logger.getLogger(HandleCertIDPwdOauth.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        thread.start();

        // Marks a response as pending; the callbacks above clear it.
        if (!timeout) {
            timeout = true;
        }
    }

    class HtmlResponseBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            LogUtils.i(TAG, "Webview response : " + html);

        }
    }

}
