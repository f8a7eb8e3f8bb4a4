/*
 * Supplies authenticated GET, POST and PUT helpers for Universal Profile web-service clients. Each
 * helper appends the resource path to mBaseUrl, builds a fresh header map from mCredentials and
 * passes the call to HttpClient2. An IOException is printed and turned into a null response, so
 * every caller must check for null before reading the status or the entity.
 */
package com.callevo.commercialcommon.lib.upws;

import com.callevo.commercialcommon.lib.net.BaseWsRequest;
import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Universal Profile WS base class
 */
public abstract class UniversalProfileBaseClient extends BaseWsRequest {

    protected static final String ACCEPT_HEADER_KEY = "Accept";
    protected static final String ACCEPT_HEADER_JSON_VALUE = "application/json";

    /**
     * The map is rebuilt on every request, so the signature is regenerated and the credential
     * fields are read at call time rather than cached.
     */
    protected Map<String, String> createHeaders(String acceptHeaderValue) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(ACCEPT_HEADER_KEY, acceptHeaderValue);
        headers.put("etoken", mCredentials.eToken);
        headers.put("siteid", mCredentials.siteId);
        headers.put("siteuserid", mCredentials.siteUserId);
        headers.put("signature", (WsSignature.generateSignature(mCredentials.signatureKey, mCredentials.signatureSecret)));
        return headers;
    }

    /**
     * Sends JSON as both the Accept value and the content type.
     */
    protected HttpResponse postJson(String resourcePath, String requestBody)
    {
        return post(resourcePath, ACCEPT_HEADER_JSON_VALUE, ACCEPT_HEADER_JSON_VALUE, requestBody);
    }

    protected HttpResponse post(String resourcePath, String acceptHeader, String contentType, String requestBody)
    {
        // The two parts are joined with no separator added, so the path must carry its own leading
        // slash, e.g. base B plus "/uprofile/account".
        String url = mBaseUrl + resourcePath;
        HttpResponse result;
        try {
            result = HttpClient2.executePost(url, requestBody, createHeaders(acceptHeader), contentType);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    /**
     * Reads with an Accept value of JSON; use getWithContentType when another response type is
     * needed.
     */
    protected HttpResponse get(String resourcePath)
    {
        return getWithContentType(resourcePath, ACCEPT_HEADER_JSON_VALUE);
    }

    protected HttpResponse getWithContentType(String resourcePath, String acceptHeader)
    {
        String url = mBaseUrl + resourcePath;
        HttpResponse result;
        try {
            result = HttpClient2.executeGet(url, createHeaders(acceptHeader));
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Only the Accept header is set to JSON here, because put passes no content type to
     * HttpClient2.executePut.
     */
    protected HttpResponse putJson(String resourcePath, String requestBody)
    {
        return put(resourcePath, ACCEPT_HEADER_JSON_VALUE, requestBody);
    }

    protected HttpResponse put(String resourcePath, String acceptHeader, String requestBody) {
        String url = mBaseUrl + resourcePath;
        HttpResponse result;
        try {
            result = HttpClient2.executePut(url, requestBody, createHeaders(acceptHeader));
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public UniversalProfileBaseClient(String baseUrl, WSCredentials wsCredentials) {
        super(baseUrl, wsCredentials);
    }
}
