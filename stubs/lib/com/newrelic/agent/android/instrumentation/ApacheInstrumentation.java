// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through Apache HttpClient calls.
package com.newrelic.agent.android.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Does the plain HttpClient call it wraps.
 */
public final class ApacheInstrumentation {

    private ApacheInstrumentation() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context)
            throws IOException {
        return client.execute(request, context);
    }
}
