// Stand-in for the YesHttp library (com.mycomm.YesHttp, not served here): an HTTP request sent over
// HttpURLConnection. Subclasses fill headers, form parameters or a body through the hooks below.
package com.mycomm.YesHttp.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An HTTP request, sent by {@link HttpRequestQueue#add(HttpRequest)} on a worker thread.
 * <p>
 * The body is {@link #getBody()} when it is not null (a GET sends none), else the form parameters of
 * {@link #addParams(Map)} (in the query string of a GET). After the response arrives:
 * {@link #onResponseHeaders(Map)} gets its headers, the handler of {@link #getResponseCodeHandler()}
 * its status code, then a 2xx body goes to the listener, a 3xx body to the listener only when there
 * is no handler, and an error status or I/O failure to the error listener.
 */
public class HttpRequest {

    private static final int TIMEOUT_MILLIS = 30000;

    private final HttpMethod requestMethod;
    private final String requestUrl;
    private final ResponseListener responseListener;
    private final RequestErrorListener errorListener;
    private final RequestLog.Logger log;

    /**
     * @param protocol which schemes may be used; 2 (HTTP and HTTPS) is the one callers pass
     */
    public HttpRequest(HttpMethod method, String url, ResponseListener listener, RequestErrorListener errorListener, RequestLog.Logger logger, short protocol) {
        this.requestMethod = method;
        this.requestUrl = url;
        this.responseListener = listener;
        this.errorListener = errorListener;
        this.log = logger;
    }

    /**
     * Request headers; put after the default Content-Type, so an entry here replaces it.
     */
    public void addHeaders(Map<String, String> headers) {
    }

    /**
     * Form parameters, sent when {@link #getBody()} is null.
     */
    public void addParams(Map<String, String> params) {
    }

    /**
     * Response headers, each name (looked up regardless of case) with its values.
     */
    public void onResponseHeaders(Map<String, List<String>> headers) {
    }

    /**
     * The request body as text, or null to send the form parameters.
     */
    public String getBody() {
        return null;
    }

    /**
     * Handler of the response status code, or null.
     */
    public ResponseCodeHandler getResponseCodeHandler() {
        return null;
    }

    /**
     * Whether redirects are followed; when not, a 3xx response and its Location header reach the
     * handler.
     */
    public boolean shouldFollowRedirects() {
        return false;
    }

    /**
     * Whether the body is sent gzip-compressed.
     */
    public boolean shouldGzipBody() {
        return false;
    }

    void send() {
        HttpURLConnection connection = null;
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            addParams(params);
            String body = getBody();
            String target = requestUrl;
            byte[] output = null;
            String contentType = null;
            if (body != null && requestMethod != HttpMethod.GET) {
                output = body.getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            } else if (!params.isEmpty()) {
                String form = formEncode(params);
                if (requestMethod == HttpMethod.GET) {
                    target = requestUrl + (requestUrl.indexOf('?') < 0 ? "?" : "&") + form;
                } else {
                    output = form.getBytes(StandardCharsets.UTF_8);
                    contentType = "application/x-www-form-urlencoded; charset=utf-8";
                }
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(requestMethod.name());
            connection.setInstanceFollowRedirects(shouldFollowRedirects());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            Map<String, String> headers = new LinkedHashMap<String, String>();
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
            addHeaders(headers);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (output != null) {
                if (shouldGzipBody()) {
                    output = gzip(output);
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                connection.setDoOutput(true);
                OutputStream stream = connection.getOutputStream();
                try {
                    stream.write(output);
                } finally {
                    stream.close();
                }
            }
            int code = connection.getResponseCode();
            debug(requestMethod + " request answered " + code);
            Map<String, List<String>> responseHeaders =
                    new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue());
                }
            }
            onResponseHeaders(responseHeaders);
            ResponseCodeHandler handler = getResponseCodeHandler();
            if (handler != null) {
                handler.onResponseCode(connection, code);
            }
            if (code >= 200 && code < 300 || code >= 300 && code < 400 && handler == null) {
                String text = read(connection, connection.getInputStream());
                if (responseListener != null) {
                    responseListener.responseMe(text);
                }
            } else if (code >= 400) {
                String text = read(connection, connection.getErrorStream());
                fail(new RequestError(text.isEmpty() ? "HTTP status " + code : text));
            }
        } catch (IOException ex) {
            fail(new RequestError(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(RequestError error) {
        if (log != null) {
            log.error("request failed: " + error.getMessage());
        }
        if (errorListener != null) {
            errorListener.onRequestError(error);
        }
    }

    private void debug(String msg) {
        if (log != null) {
            log.debug(msg);
        }
    }

    private static String formEncode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() == null || param.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(bytes);
        zip.write(data);
        zip.close();
        return bytes.toByteArray();
    }

    private static String read(HttpURLConnection connection, InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
