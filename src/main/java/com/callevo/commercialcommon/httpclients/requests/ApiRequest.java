/*
 * Base type for HTTP requests: subclass builders fill the protected fields (URL, method, body,
 * content type, params, cache data, retry count, headers) and clients read them back through the
 * getters. getRequestHeaders supplies a default signed header set built from pCredentials, and
 * subclasses override it with other header names or credential sources; encrypt also depends on
 * pCredentials being set.
 */
package com.callevo.commercialcommon.httpclients.requests;

import com.callevo.commercialcommon.httpclients.clients.CacheData;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a generic API request
 */
public abstract class ApiRequest {

    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_XML = "application/xml";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String TEXT_HTML = "text/html";
    protected String pBaseURL;
    protected String pURL;

    protected HttpMethod pMethod;
    protected String pBody;
    protected String pContentType;
    protected CacheData pCache;
    protected Integer mRetryCount;

    protected Map<String, String> mHeaders;

    protected String pTag;

    protected RequestParams pParams;

    protected WSCredentials pCredentials;

    /**
     * Each method carries a fixed numeric code from 0 to 3 in declaration order, exposed through
     * getCode.
     */
    public enum HttpMethod {
        GET(0),
        POST(1),
        PUT(2),
        DELETE(3);

        private int code;

        private HttpMethod(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public HttpMethod getMethod() {
        return this.pMethod;
    }

    public String getUrl() {
        return this.pURL;
    }

    public String getBody() {
        return this.pBody;
    }

    public String getTag() {
        return this.pTag;
    }

    public String getBodyContentType() {
        return this.pContentType;
    }

    public RequestParams getParams() {
        return this.pParams;
    }

    public CacheData getCacheData() {
        return this.pCache;
    }

    public Integer getRetryCount() {
        return mRetryCount;
    }

    /**
     * @return map of http headers
     */
    public Map<String, String> getHeaders() {
        // Holds whatever a subclass builder stored; until then it is null.
        return mHeaders;
    }

    /**
     * Headers are added in order inside one try; if a step throws, for example on a null
     * credential field, the stack trace is printed and the map comes back with only the entries
     * added before it. The eToken and the signature, computed from the secret key and the
     * timestamp, are URL-encoded as UTF-8.
     */
    protected Map getRequestHeaders(String type) {
        Map headers = new HashMap<String, String>();

        try {
            headers.put("Accept", type);
            headers.put("dtvsiteid", this.pCredentials.siteId);
            headers.put("dtvsiteuserid", this.pCredentials.siteUserId);
            headers.put("dtvetoken", URLEncoder.encode(this.pCredentials.eToken, "utf-8"));

            headers.put("dtvsignature", URLEncoder.encode(
                    WsSignature.generateSignature(this.pCredentials.secretKey,
                            Long.valueOf(this.pCredentials.timestamp)), "utf-8"));

            headers.put("Accept-Encoding", "gzip");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * Uses the credentials' secret key, so pCredentials must be set before calling.
     */
    protected String encrypt(String palintext) {
        return WsSignature.encryptDesEde(palintext, this.pCredentials.secretKey);
    }

}
