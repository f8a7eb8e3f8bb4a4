/*
 * Sends ApiRequests through Volley. submit turns each into a CacheAwareRequest, copies over body,
 * headers, content type, tag, params, cache data and this client's cache-key mode, then adds it to
 * one request queue shared by all clients and fetched lazily from the application. Volley then
 * calls parseNetworkResponse, which unzips gzip bodies and runs the parser; a success reaches the
 * callback through deliverResponse as a ClientResponse, and a failure goes through
 * ErrorResponseListener as an HttpClientException.
 */
package com.callevo.commercialcommon.httpclients.clients;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.exceptions.HttpClientException;
import com.callevo.commercialcommon.httpclients.parsers.ResponseParser;
import com.callevo.commercialcommon.httpclients.requests.ApiRequest;
import com.callevo.commercialcommon.httpclients.requests.RequestParams;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;
import com.callevo.commercialcommon.lib.util.log.LogUtil2;
import com.callevo.commercialcommon.net.util.UrlCleaner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class VolleyClient implements RequestSubmitter {
    private static final String TAG = "g";
    private static final Object lock = new Object();
    /**
     * Cached once obtained and shared by every VolleyClient instance.
     */
    private static RequestQueue requestQueue;
    private boolean distinguishCacheByParams = false;

    private VolleyClient() {
        // Instances are created through newInstance().
    }

    /**
     * Synchronized so concurrent first calls fetch the queue once; if the application returns
     * null, the next call asks again.
     */
    public static synchronized RequestQueue getRequestQueue() {
        LogUtil2.log(100, TAG, "getRequestQueue");
        if (null == requestQueue) {
            requestQueue = GenieGoApplication.getInstance().getRequestQueue();
        }
        return requestQueue;
    }

    @Override
    public void submit(ApiRequest apiRequest, ResponseParser responseParser, ResponseCallback responseCallback) {
        LogUtil2.log(100, TAG, "submit");
        CacheAwareRequest req = new CacheAwareRequest(apiRequest.getMethod().getCode(),
                UrlCleaner.fixDoubleSlashes(apiRequest.getUrl()), responseParser, responseCallback);

        // Each setter ignores null or empty values, so those parts keep Volley's defaults.
        req.setBody(apiRequest.getBody());
        req.setHeaders2(apiRequest.getHeaders());
        req.setBodyContentType(apiRequest.getBodyContentType());
        req.setTag(apiRequest.getTag());
        req.setParams(apiRequest.getParams());
        req.setCacheData(apiRequest.getCacheData());
        // Copied at submit time, so a later setDistinguishCacheByParams affects only requests
        // submitted afterwards.
        req.setDistinguishCacheByParams(distinguishCacheByParams);

        if (apiRequest.getRetryCount() != null) {
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so with 1f
            // a retry count of 2 gives attempts of 30, 60 and 120 seconds; without a retry count
            // the constructor's policy of 2 retries stays.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, apiRequest.getRetryCount(), 1f));
        }

        getRequestQueue().add(req);
    }

    public void setDistinguishCacheByParams(boolean distinguishCacheByParams) {
        LogUtil2.log(100, TAG, "setDistinguishCacheByParams");
        this.distinguishCacheByParams = distinguishCacheByParams;
    }

    /**
     * Each instance has its own cache-key mode, but all share the static queue.
     */
    public static final VolleyClient newInstance() {
        return new VolleyClient();
    }

    /**
     * Turns a VolleyError into one onError call on the request's callback; a null callback or a
     * null error gets no call.
     */
    static class ErrorResponseListener implements Response.ErrorListener {
        private ResponseCallback listener;

        ErrorResponseListener(ResponseCallback listener) {
            LogUtil2.log(100, TAG, "ErrorResponse class constructor");
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil2.log(100, TAG, "ErrorResponse class onErrorResponse");
            if (listener == null) {
                return;    
            }
            // ParseErrors come from parseNetworkResponse when the parser returns null, and are reported as "Parser
            // Failed."
            if(error instanceof ParseError) {
                listener.onError(new HttpClientException("Parser Failed."));
            } else if (error != null) {
                NetworkResponse networkResponse = error.networkResponse;
                InputStream inputStream = null;
                if (networkResponse != null) {
                    // The error body is opened (gunzipped when needed) and closed again without being read.
                    try {
                        inputStream = new ByteArrayInputStream(networkResponse.data);
                        Map<String, String> headers = networkResponse.headers;
                        if (headers != null) {
                            String contentEncoding = headers.get("Content-Encoding");
                            if ((contentEncoding != null) && contentEncoding.equals("gzip")) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                        }
                    } catch(Exception e) {
                        LogUtil2.log(100, TAG, "ErrorResponse class exception " + Log.getStackTraceString(e));
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // Safely ignore the failed close.
                            }

                        }
                    }

                }
                // The callback receives the cause of the error, not the error itself, and the
                // HTTP status when there was a response.
                HttpClientException exception = new HttpClientException(error.getCause());
                // Errors without a response, such as Volley's TimeoutError, leave errorCode unset
                // here.
                if (networkResponse != null) {
                    exception.errorCode = networkResponse.statusCode;
                }
                listener.onError(exception);
            }
        }
    }

    /**
     * Base Volley request that keeps the parser and callback and serves any body, content type and
     * headers set on it in place of Volley's defaults; requestParams is kept for subclasses such
     * as CacheAwareRequest, which builds cache keys from it.
     */
    static abstract class VolleyRequest extends Request<Object> {
        private ResponseParser parser;
        private ResponseCallback callback;
        private Map<String, String> headers;
        private byte[] body;
        private String bodyContentType;
        private Map<String, String> params;
        protected RequestParams requestParams;

        VolleyRequest(int method, String url, ResponseParser parser, ResponseCallback callback) {
            // The error listener wraps the same callback, so success and failure both reach it.
            super(method, UrlCleaner.fixDoubleSlashes(url), new ErrorResponseListener(callback));
            LogUtil2.log(100, TAG, "VolleyRequest class constructor");
            this.callback = callback;
            this.parser = parser;
            // A 30-second initial timeout, 2 retries and a doubling timeout; submit replaces this
            // when the ApiRequest gives a retry count.
            setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1f));
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
            LogUtil2.log(100, TAG, "VolleyRequest class parseNetworkResponse");
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(networkResponse.data);
                Map<String, String> headers = networkResponse.headers;
                if (headers != null) {
                    String contentEncoding = headers.get("Content-Encoding");
                    if ((contentEncoding != null) && contentEncoding.equals("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                }

                Object result = parser.parse(inputStream);

                // For a cacheable CacheAwareRequest, these headers already include the Date and
                // Expires written before this method ran.
                if(result instanceof  HeadersAwareResponse) {
                    ((HeadersAwareResponse)result).setHeaders(networkResponse.headers);
                }

                if (result == null) {
                    LogUtil2.log(100, TAG, "VolleyRequest response error");
                    return Response.error(new ParseError(
                            networkResponse));
                }

                LogUtil2.log(100, TAG, "VolleyRequest response success");
                // The cache entry is built from the response headers, so the Date and Expires
                // written by CacheAwareRequest feed into it.
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (Exception e) {
                LogUtil2.log(100, TAG, "VolleyRequest Exception occurred " + Log.getStackTraceString(e));
                // Any failure, including corrupt gzip data or a parser exception, becomes a
                // VolleyError whose cause is that exception; ErrorResponseListener passes that
                // cause on.
                return Response.error(new VolleyError(e));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // Safely ignore the failed close.
                    }
                }
            }
        }

        /**
         * The string is stored as UTF-8 bytes; null or empty leaves body null, so getBody falls
         * back to Volley's default.
         */
        public void setBody(String body) {
            LogUtil2.log(100, TAG, "setBody");
            if (!TextUtils.isEmpty(body)) {
                try {
                    this.body = body.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }

        public void setBodyContentType(String bodyContentType) {
            LogUtil2.log(100, TAG, "setBodyContentType");
            if (!TextUtils.isEmpty(bodyContentType)) {
                this.bodyContentType = bodyContentType;
            }
        }

        /**
         * The map is kept by reference, not copied; null or empty keeps Volley's default headers.
         */
        public void setHeaders2(Map<String, String> headers) {
            LogUtil2.log(100, TAG, "setHeaders");
            if (null != headers && !headers.isEmpty()) {
                this.headers = headers;
            }
        }

        /**
         * Stored in requestParams, which CacheAwareRequest uses for cache keys; null or empty
         * params leave it unset.
         */
        public void setParams(RequestParams params) {
            LogUtil2.log(100, TAG, "setParams");
            if (params != null && !params.isEmpty()) {
                requestParams = params;
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // Called by Volley only after parseNetworkResponse succeeds, so the wrapped object is
            // never null.
            LogUtil2.log(100, TAG, "deliverResponse");
            ClientResponse clientResponse = new ClientResponse(response);
            callback.onResponse(clientResponse);
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            LogUtil2.log(100, TAG, "getBody");
            return body == null ? super.getBody() : body;
        }

        @Override
        public String getBodyContentType() {
            LogUtil2.log(100, TAG, "getBodyContentType");
            return bodyContentType == null ? super.getBodyContentType() : bodyContentType;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            LogUtil2.log(100, TAG, "getHeaders");
            return null == headers ? super.getHeaders() : headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            LogUtil2.log(100, TAG, "getParams");
            return params == null ? super.getParams() : params;
        }
    }
}
