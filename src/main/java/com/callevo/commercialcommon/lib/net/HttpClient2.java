/*
 * Builds Apache HttpClient requests (GET, form POST, body POST or PUT) from URLs, parameter lists,
 * header maps or an ApiRequest. withHeaders and withBody fill in the request, and the private
 * execute runs it on a newly made DefaultHttpClient, with credentials when a user is given. The
 * stream methods go through stream, which turns the reply into its body stream; the execute
 * methods hand back the HttpResponse itself.
 */
package com.callevo.commercialcommon.lib.net;

import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Plain HTTP calls of the web-service clients. Each call uses its own client, so a reply left
 * unread holds no connection another call waits for. Replies are handed back as they come:
 * the stream methods throw IOException for a status of 400 or more, the HttpResponse methods
 * leave the status to the caller.
 */
public abstract class HttpClient2 {

	private static final String UTF_8 = "UTF-8";

	public static InputStream getStream(String url) throws IOException {
		return stream(new HttpGet(url), null, null, url);
	}

	/**
	 * GET answering an authentication challenge with the given user and password.
	 */
	public static InputStream getStreamWithAuth(String url, String user, String password) throws IOException {
		// Credentials are set for AuthScope.ANY, so they answer a challenge from any host or
		// realm.
		return stream(new HttpGet(url), user, password, url);
	}

	public static InputStream getInputStream(String url) throws IOException {
		return getStream(url);
	}

	public static InputStream openStream(String url) throws IOException {
		return getStream(url);
	}

	public static HttpResponse executeGet(String url) throws IOException {
		return executeGet(url, null);
	}

	public static HttpResponse executeGet(String url, Map<String, String> headers) throws IOException {
		return execute(withHeaders(new HttpGet(url), headers), null, null);
	}

	public static HttpResponse executeGetWithParams(String url, List<? extends NameValuePair> params) throws IOException {
		// Always appends "?": parameters a=1 and b=x y give url?a=1&b=x+y, and an empty list
		// leaves a bare "?" on the URL.
		return executeGet(url + "?" + URLEncodedUtils.format(params, UTF_8));
	}

	/**
	 * POST of the parameters as a form.
	 */
	public static HttpResponse executePost(String url, List<? extends NameValuePair> params) throws IOException {
		return executePostWithHeaders(url, params, null);
	}

	public static HttpResponse post(String url, List<? extends NameValuePair> params) throws IOException {
		return executePost(url, params);
	}

	public static HttpResponse executePostWithHeaders(String url, List<? extends NameValuePair> params,
			Map<String, String> headers) throws IOException {
		HttpPost post = new HttpPost(url);
		// The form is encoded as UTF-8 and sent with the url-encoded form content type.
		post.setEntity(new UrlEncodedFormEntity(params, UTF_8));
		return execute(withHeaders(post, headers), null, null);
	}

	public static HttpResponse executePost(String url, String body, Map<String, String> headers, String contentType)
			throws IOException {
		// A null contentType keeps the StringEntity's own default content type.
		return execute(withBody(new HttpPost(url), body, headers, contentType), null, null);
	}

	public static HttpResponse executePut(String url, String body, Map<String, String> headers) throws IOException {
		return execute(withBody(new HttpPut(url), body, headers, null), null, null);
	}

	/**
	 * Sends the request as its method says, with its headers: a GET carries the parameters in the
	 * query, a POST or PUT as a form, or else its body.
	 */
	public static HttpResponse execute(ApiRequest request) throws IOException {
		// Each key maps to a list of values, and each value becomes its own pair, so {"id":
		// ["1","2"]} sends id=1&id=2.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		if (request.getParams() != null) {
			for (Object entry : request.getParams().entrySet()) {
				Map.Entry<?, ?> param = (Map.Entry<?, ?>) entry;
				for (Object value : (List<?>) param.getValue()) {
					params.add(new BasicNameValuePair((String) param.getKey(), (String) value));
				}
			}
		}
		// A request without a method is sent as a GET.
		ApiRequest.HttpMethod method = request.getMethod() != null ? request.getMethod() : ApiRequest.HttpMethod.GET;
		String url = request.getUrl();
		if (method == ApiRequest.HttpMethod.GET) {
			return executeGet(params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(params, UTF_8), request.getHeaders());
		}
		// PUT gets an HttpPut; every other method that is not GET gets an HttpPost.
		HttpEntityEnclosingRequestBase httpRequest = method == ApiRequest.HttpMethod.PUT ? new HttpPut(url) : new HttpPost(url);
		// When there are parameters they become the entity, and the request's body and content
		// type are not used.
		if (!params.isEmpty()) {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, UTF_8));
			return execute(withHeaders(httpRequest, request.getHeaders()), null, null);
		}
		return execute(withBody(httpRequest, request.getBody(), request.getHeaders(), request.getBodyContentType()), null, null);
	}

	private static HttpUriRequest withHeaders(HttpUriRequest request, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// addHeader adds a value rather than replacing one, so a header that is already
				// set ends up sent twice.
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		return request;
	}

	private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase request, String body,
			Map<String, String> headers, String contentType) throws IOException {
		// A null body leaves the request without an entity.
		if (body != null) {
			StringEntity entity = new StringEntity(body, UTF_8);
			if (contentType != null) {
				entity.setContentType(contentType);
			}
			request.setEntity(entity);
		}
		return withHeaders(request, headers);
	}

	private static HttpResponse execute(HttpUriRequest request, String user, String password) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		if (user != null) {
			client.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
		}
		return client.execute(request);
	}

	private static InputStream stream(HttpUriRequest request, String user, String password, String url) throws IOException {
		HttpResponse response = execute(request, user, password);
		try {
			return toStream(response, url);
		} catch (IOException e) {
			// Aborting frees the connection held by the unread reply before the exception goes to
			// the caller.
			request.abort();
			throw e;
		}
	}

	private static InputStream toStream(HttpResponse response, String url) throws IOException {
		int status = response.getStatusLine().getStatusCode();
		if (status >= 400 || response.getEntity() == null) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		// The caller reads and closes this stream.
		return response.getEntity().getContent();
	}
}
