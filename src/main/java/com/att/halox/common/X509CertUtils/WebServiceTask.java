/*
 * Sends a POST over HTTPS that authenticates with a client certificate taken from the Android
 * KeyChain by alias, and reports the outcome through a WebResponseCallBack. doCertOAuthLogin is
 * the entry point. It opens the connection with redirects turned off, writes the body, and then
 * handles the reply in one of two ways. For TOKEN it reads the response body. For LOGIN it checks
 * the status code and, on anything but 200, passes the Location header to getDetailsFromHeaders.
 * The two methods share urlConn, sb, isError and isException, and those fields decide which
 * callback fires after the finally block.
 */
package com.att.halox.common.X509CertUtils;

import android.app.Activity;
import android.security.KeyChain;
import android.text.TextUtils;

import com.att.halox.common.beans.CertEapErrorResponseBean;
import com.att.halox.common.utils.LogUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WebServiceTask {
    public static final String TAG = "WebServiceTask";
    /**
     * When not null, this is logged in place of mBody, so the body that is actually sent never
     * reaches the log.
     */
    private final String postDataToPrint;
    private String mUrl, mBody;
    private WebResponseCallBack mResponseCallBack;
    private Activity mContext;
    String alias;
    private AUTH_TYPE auth_type;
    private String userAgentValue;
    private static final String USER_AGENT = "User-Agent";
    private HttpsURLConnection urlConn;
    /**
     * Holds either the response body or the Location header value, and its final text is what
     * onSuccess or onFailure receives.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * When true and no exception was reported, the final step calls onFailure with sb instead of
     * onSuccess.
     */
    private boolean isError = false;
    /**
     * Set by every catch block after it has already called onFailure, so the final step after the
     * finally block sends nothing more.
     */
    private boolean isException = false;
    /**
     * Both timeouts are in milliseconds, so 60_000 is one minute.
     */
    private static final int CONNECT_TIMEOUT = 60_000;
    private static final int READ_TIMEOUT = 60_000;

    /**
     * Passed as a method reference to X509Impl.setForConnection, and forwards only the exception's
     * message string to the callback.
     */
    private void notifyFailure(Exception e) {
        mResponseCallBack.onFailure(e.getMessage());
    }


    public enum AUTH_TYPE {
        LOGIN,
        TOKEN
    }


    /**
     * Takes the exception itself, and notifyFailure has a matching shape.
     */
    public interface ExceptionHandler {
        void onFailure(Exception e);
    }

    /**
     * Stores the arguments without checking them. The Activity serves as the Context for the
     * KeyChain lookup and for X509Impl.
     */
    public WebServiceTask(String urlToConnect, String alias, String body, Activity context,
                          WebResponseCallBack responseCallBack, AUTH_TYPE authType,
                          String userAgentValue, String bodyToPrint) {
        this.mUrl = urlToConnect;
        mBody = body;
        mResponseCallBack = responseCallBack;
        mContext = context;
        this.alias = alias;
        this.auth_type = authType;
        this.userAgentValue = userAgentValue;
        this.postDataToPrint = bodyToPrint;
    }

    /**
     * Called only for LOGIN replies whose status is not 200. Redirects are off, so a 3xx reply's
     * Location header is still readable here. If the header is missing, urlRes is null, contains
     * throws, and the catch-all in doCertOAuthLogin reports it.
     */
    private void getDetailsFromHeaders() {
        String urlRes = urlConn.getHeaderField("location");
        sb = new StringBuilder();
        LogUtils.i(TAG, "Value at Location : " + urlRes);
        // Example: "cb#code=abc&state=1" has no part containing "error", so isError ends false and
        // onSuccess later receives the whole string. "cb#error=access_denied&x=1" breaks out of
        // the loop on its first part with isError true.
        if (urlRes.contains("#")) {
            String[] arrayResponse = urlRes.split("&");
            if (arrayResponse.length > 0) {
                for (String response : arrayResponse) {
                    if (response.contains("error")) {
                        LogUtils.i("handleCertIDPwdOauth :", "===== Error: " + response);
                        LogUtils.i("handleCertIDPwdOauth :", "===== on Failure Called ");
                        sb = new StringBuilder(urlRes);
                        isError = true;
                        break;
                    } else {
                        // Each later part overwrites this value, but the loop breaks on the first
                        // part that contains "error", so the final value is true exactly when some
                        // part contains it.
                        isError = false;
                        sb = new StringBuilder(urlRes);
                    }
                }
            }
        } else {
            isError = true;
            // sb was just replaced with an empty builder, so it ends up holding only urlRes, and a
            // Location without '#' always counts as an error.
            sb.append(urlRes);
        }
        LogUtils.i(TAG, "After Response : " + isError);
        LogUtils.i(TAG, "Value at Location : " + urlRes);
    }

    /**
     * Does blocking network I/O on the calling thread, so it must not run on Android's main
     * thread. Apart from any calls made through notifyFailure, each path notifies the callback
     * once: either from a catch block, from the LOGIN 200 branch before its return, or from the
     * final step.
     */
    public void doCertOAuthLogin() {
        BufferedReader reader = null;
        OutputStreamWriter wr = null;
        try {
            LogUtils.i(TAG, "Alias is : " + alias);
            // Element 0 of the chain is used. If the alias is unknown, KeyChain returns null and
            // the NullPointerException lands in the catch-all.
            X509Certificate signerCert = KeyChain.getCertificateChain(mContext, alias)[0];

            LogUtils.i(TAG, "Request URL : " + mUrl);
            LogUtils.i(TAG, "signerCert.getSubjectX500Principal().getName() " + signerCert);
            if (postDataToPrint != null) {
                LogUtils.i(TAG, "mBody: " + postDataToPrint);
            } else {
                LogUtils.i(TAG, "mBody: " + mBody);
            }

            String getdefault = KeyStore.getDefaultType();
            LogUtils.i(TAG, "Accessed keystore type");

            //Load TrustManager with certificate
            KeyStore keyStore = KeyStore.getInstance(getdefault);
            // Loading with null arguments creates an empty keystore, which then holds only the
            // signer certificate under the alias.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(alias, signerCert);
            LogUtils.i(TAG, "Got certificate entry");

            //Initialize trustmanager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            //Set the URL connection's header values
            URL url = new URL(mUrl);
            // The cast needs an https URL; any other scheme throws ClassCastException, which the
            // catch-all handles.
            urlConn = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            urlConn.setRequestMethod("POST");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setInstanceFollowRedirects(false);
            urlConn.setConnectTimeout(CONNECT_TIMEOUT);
            urlConn.setReadTimeout(READ_TIMEOUT);
            urlConn.setRequestProperty(USER_AGENT, userAgentValue);
            urlConn.setRequestProperty("Accept", "application/json");

            // Handing notifyFailure over lets failures raised while X509Impl sets up the SSL
            // context reach the callback as a message string.
            SSLContext sslContext = X509Impl.setForConnection(urlConn, mContext, alias, this::notifyFailure);
            urlConn.setSSLSocketFactory(sslContext.getSocketFactory());
            urlConn.connect();

            //Write the body
            wr = new OutputStreamWriter(urlConn.getOutputStream());
            // No charset is given, so the body is encoded with the platform default charset.
            wr.write(mBody);
            wr.close();

            if (auth_type == AUTH_TYPE.TOKEN) {
                // For an HTTP error status, getInputStream throws IOException, so TOKEN failures
                // arrive through the IOException catch.
                reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                /*
                 * Process the response
                 */
                String line;
                sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                LogUtils.i(TAG, "Response from Input Stream  : " + sb.toString());
            } else {
                int responseCode = urlConn.getResponseCode();
                // Under LOGIN, a 200 is always reported as a failure. An empty body gives
                // onFailure(""). A JSON body with both "error" and "error_description" gives a
                // CertEapErrorResponseBean, for example
                // {"error":"invalid_request","error_description":"bad"}. If either key is missing,
                // getString throws JSONException and the raw text is sent instead.
                if (responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    String line;
                    sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    LogUtils.i(TAG, "Response from input Stream : " + sb.toString());
                    LogUtils.i(TAG, "URL Response : " + urlConn.getResponseMessage());
                    LogUtils.i(TAG, "URL Response Code : " + responseCode);
                    if (TextUtils.isEmpty(sb.toString())) {
                        mResponseCallBack.onFailure(sb.toString());
                    } else {
                        try {
                            JSONObject obj = new JSONObject(sb.toString());
                            String error_description = obj.getString("error_description");
                            String error = obj.getString("error");
                            CertEapErrorResponseBean certEapErrorResponseBean = new CertEapErrorResponseBean(error_description, error);
                            mResponseCallBack.onFailure(certEapErrorResponseBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.e("handleCertIDPwdOauth :", "====== Error: " + sb.toString());
                            mResponseCallBack.onFailure(sb.toString());
                        }
                    }
                    // The callback has already been notified for this response
                    return;
                } else {
                    // Every status other than 200, including redirects, is judged only by the
                    // Location header.
                    getDetailsFromHeaders();
                }
            }
        } catch (MalformedURLException e) {
            // Every catch block sets both flags after notifying the callback, so the final step
            // sends nothing more.
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure from server is: " + sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (IOException e) {
            // Renders the full stack trace into a string so that the log entry carries it.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure IOException from server is: " + errors.toString());
            mResponseCallBack.onFailure(e);
        } catch (CertificateException e) {
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure CertificateException from server is: " + sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (NoSuchAlgorithmException e) {
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure NoSuchAlgorithmException from server is: " + sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (KeyStoreException e) {
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure KeyStoreException from server is: " + sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (KeyManagementException e) {
            isError = true;
            e.printStackTrace();
            isException = true;
            LogUtils.i(TAG, "failure KeyManagementException from server is: " + sb.toString());
            mResponseCallBack.onFailure(e);
        } catch (Exception e) {
            isError = true;
            isException = true;
            LogUtils.i(TAG, "failure from server is: " + e.getLocalizedMessage());
            mResponseCallBack.onFailure(e);
        } finally {
            // Runs even after the LOGIN 200 branch returns, so the connection is released on every
            // path.
            if (urlConn != null) {
                urlConn.disconnect();
            }
            try {
                if (wr != null) {
                    wr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: a TOKEN body, or a Location header with a fragment and no error, leaves isError
        // false, so onSuccess receives sb. A Location without '#' gives onFailure(sb) instead.
        if (isError && !isException) {
            mResponseCallBack.onFailure(sb.toString());
        } else if (!isException) {
            LogUtils.i(TAG, "Returning success response");
            mResponseCallBack.onSuccess(sb.toString());
        }
    }
}
