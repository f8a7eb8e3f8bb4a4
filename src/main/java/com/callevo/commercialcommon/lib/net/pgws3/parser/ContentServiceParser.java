/*
 * ContentServiceParser turns a JSON body into a ContentServiceResponse and records on it whether
 * the HTTP status was 200. It returns null when parsing fails for any reason.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import android.util.Log;

import com.callevo.commercialcommon.lib.net.pgws3.response.ContentServiceResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class ContentServiceParser {

    private static final String TAG = ContentServiceParser.class.getSimpleName();

    public ContentServiceResponse parse(int statusCode, InputStream stream) {
        BufferedReader reader;
        // Only exactly 200 counts as success, so a 201 or 204 with a parsable body still gets
        // success set to false.
        boolean isValid = statusCode == 200;
        ContentServiceResponse contentServiceResponse = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
            contentServiceResponse = GsonInstrumentation.fromJson(gson, reader, ContentServiceResponse.class);
            // If the stream was empty, Gson returns null and this call throws a
            // NullPointerException, which the catch logs before null is returned.
            contentServiceResponse.setSuccess(isValid);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse content service response, status " + statusCode, e);
        }
        return contentServiceResponse;
    }

}
