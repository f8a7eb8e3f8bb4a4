/*
 * Runs a two-step EAP-AKA exchange over HTTP POST with Apache HttpClient. sendAkaRequests builds
 * the first post from firstRequest's URL and headers, executes it, gunzips the reply and passes
 * the text to firstCallback together with a ResponseHandlerListener. The caller continues the
 * exchange by calling onResult with the authentication response. That queues a BackgroundTask,
 * which posts secondRequest to the same URL with the same headers and hands a successful reply to
 * secondCallback. Each failure, at either step, reaches firstCallback as text starting with
 * "aka_error_start:" and a null listener.
 */
package com.att.halox.plugin.core;

import android.content.Context;

import com.att.halox.plugin.utils.LogUtil;
import com.mycomm.MyConveyor.core.BackgroundTask;
import com.mycomm.MyConveyor.util.TaskExecutor;
import com.mycomm.itool.StringUtil;
import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

class AkaRequestSender {

    /**
     * Set during the first request and read again by the background task, so both posts go to the
     * same URL. A later sendAkaRequests call on the same instance overwrites it.
     */
    private String requestUrl = null;
    /**
     * Filled by firstRequest.applyHeader and reused unchanged for the second post, which shares it
     * with the background task in the same way as requestUrl.
     */
    private Map requestHeaders = null;
    private final HttpGzipWriter gzipWriter  = new MyHttpClientGzipWriter();

    /**
     * Copies every map entry onto the post as a header, and an empty map gives a post with no
     * headers. Keys and values are cast to String, so a non-String entry throws
     * ClassCastException; at the first call site the catch of Exception reports it as an error.
     */
    private static HttpRequestBase createPostRequest(String url, Map headersMap) {
        HttpRequestBase httppost = new HttpPost(url);
        if (!headersMap.isEmpty()) {
            Set set = headersMap.keySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String headerKey = (String) it.next();
                String headerValue = (String) headersMap.get(headerKey);
                LogUtil.LogMe("the header :" + headerKey + ",value:" + headerValue);
                httppost.addHeader(headerKey, headerValue);
            }
        }
        return httppost;
    }

    /**
     * Sends the first EAP-AKA request; the second request is sent from a background task
     * once the response handler delivers the authentication response.
     */
    public void sendAkaRequests(Context mContext, final NetWorkResponse firstCallback, final NetWorkResponse secondCallback, EapAkaRequest firstRequest, final EapAkaRequest secondRequest) {
        // One client serves both calls. Its connection manager is shut down on a non-200 first
        // reply, on an IOException in the first call, or when the background second task ends.
        HttpClient httpclient = new DefaultHttpClient();

        HttpRequestBase httppost = null;
        // Failures while reading the URL, collecting headers or building the body are reported
        // before any network traffic, and the method returns.
        try {
            requestUrl = firstRequest.loadUrl().getValue();
            LogUtil.LogMe("the url in first request is:" + requestUrl);
            requestHeaders = new HashMap();
            firstRequest.applyHeader(requestHeaders);
            httppost = createPostRequest(requestUrl, requestHeaders);
            gzipWriter.writeByGzipFormat(null, firstRequest.buildRequestData(null), firstCallback, (HttpPost) httppost);
        } catch (Exception e) {
            new StringBuilder().append("the exceptions on debug:").append(e.getMessage());
            firstCallback.onResponse("aka_error_start:" + e.getMessage(), null);
            return;
        }

        try {
            LogUtil.LogMe("before request!");
            // The first call runs on the caller's thread and blocks until the response arrives.
            final HttpResponse response1 = ApacheInstrumentation.execute(httpclient, httppost);
            LogUtil.LogMe("after request!");
            final int responseCode1 = response1.getStatusLine().getStatusCode();
            LogUtil.LogMe("http response status code for first call:" + responseCode1);
            // Only status 200 continues. Any other code, for example 500, is reported as
            // "aka_error_start:Invalid responseCode in firstRequest,responseCode is:500" and the
            // client is shut down.
            if (responseCode1 == HttpStatus.SC_OK) {
                HttpEntity entity = response1.getEntity();
                // The reply is always read as gzip. A body without a gzip header makes the
                // GZIPInputStream constructor throw an IOException, which the catch below reports.
                InputStream inputStream_http = new GZIPInputStream(entity.getContent());
                String firstResponseTxt = EakAkaUtil.streamReader(inputStream_http, firstCallback);

                if (StringUtil.isEmpty(firstResponseTxt)) {
                    LogUtil.LogMe("firstResponseTxt is null ,give up!");
                    firstCallback.onResponse("aka_error_start:firstResponseTxt is null ,give up!", null);
                    return;
                }

                LogUtil.LogMe("firstResponseTxt is :" + firstResponseTxt);
                // The second call can only start through this listener, and the listener runs only
                // if whoever receives firstCallback calls onResult.
                ResponseHandlerListener handlerListener = new ResponseHandlerListener() {
                    @Override
                    public void onResult(final String response_authentication) {

                        // The second exchange is wrapped in a BackgroundTask and handed to
                        // TaskExecutor instead of running inside onResult.
                        final BackgroundTask threadTask = new BackgroundTask() {
                            @Override
                            public void doTask() {
                                try {
                                    // An empty authentication response is reported to
                                    // firstCallback, not secondCallback. The finally block still
                                    // shuts the client down.
                                    if (StringUtil.isEmpty(response_authentication)) {
                                        LogUtil.LogMe("response_authentication is null ,give up!");
                                        firstCallback.onResponse("aka_error_start:response_authentication is null ,give up!", null);
                                        return;
                                    }
                                    LogUtil.LogMe("build the second call...");
                                    // Rebuilt from the fields saved during the first call. Only
                                    // the body differs: secondRequest builds it with the
                                    // authentication response as input.
                                    HttpRequestBase httppost2 = createPostRequest(requestUrl, requestHeaders);
                                    gzipWriter.writeByGzipFormat(null, secondRequest.buildRequestData(response_authentication), secondCallback, (HttpPost) httppost2);
                                    HttpResponse response2 = null;
                                    if (!(httpclient instanceof HttpClient)) {
                                        response2 = httpclient.execute(httppost2);
                                    } else {
                                        response2 = ApacheInstrumentation.execute(httpclient, httppost2);
                                    }

                                    final int responseCode2 = response2.getStatusLine().getStatusCode();
                                    LogUtil.LogMe("http response status code for second call:" + responseCode2);
                                    // Only a 200 reply with non-empty text reaches secondCallback.
                                    // Other codes and empty bodies go to firstCallback as errors.
                                    if (responseCode2 == HttpStatus.SC_OK) {
                                        InputStream inputStream2_http = new GZIPInputStream(response2.getEntity().getContent());
                                        String secondResponseTxt = EakAkaUtil.streamReader(inputStream2_http, secondCallback);
                                        if (StringUtil.isEmpty(secondResponseTxt)) {
                                            LogUtil.LogMe("secondResponseTxt is null ,give up!");
                                            firstCallback.onResponse("aka_error_start:secondResponseTxt is null ,give up!", null);
                                            return;
                                        }
                                        LogUtil.LogMe("secondResponseTxt is received");
                                        secondCallback.onResponse(secondResponseTxt, null);

                                    } else {
                                        firstCallback.onResponse("aka_error_start:" + "Invalid responseCode in secondRequest,responseCode is:" + responseCode2, null);
                                    }
                                } catch (IOException e) {
                                    new StringBuilder().append("IOException ..>>>> is :").append(e.getMessage());
                                    LogUtil.LogMe("IOException ..>>>> is :" + e.getMessage());
                                    firstCallback.onResponse("aka_error_start:" + e.getMessage(), null);
                                } finally {
                                    // Runs on every exit from doTask, including the early returns,
                                    // so the shared client is closed once the second step is over.
                                    if (httpclient != null) {
                                        httpclient.getConnectionManager().shutdown();
                                    }
                                }

                            }
                        };
                        TaskExecutor.execute(threadTask);

                    }
                };
                // A non-null listener marks success of the first step. Every error report in this
                // class passes null instead.
                firstCallback.onResponse(firstResponseTxt, handlerListener);
                return;
            } else {
                firstCallback.onResponse("aka_error_start:" + "Invalid responseCode in firstRequest,responseCode is:" + responseCode1, null);
                httpclient.getConnectionManager().shutdown();
                return;
            }
        } catch (MalformedURLException e) {
            LogUtil.e(AkaRequestSender.class.getSimpleName(), "the MalformedURLException in the request:" + e.getMessage());
            firstCallback.onResponse("aka_error_start:" + e.getMessage(), null);
            httpclient.getConnectionManager().shutdown();
        } catch (IOException e) {
            LogUtil.e(AkaRequestSender.class.getSimpleName(), "the IOException in the request:" + e.getMessage());
            firstCallback.onResponse("aka_error_start:" + e.getMessage(), null);
            httpclient.getConnectionManager().shutdown();
        }


    }

}
