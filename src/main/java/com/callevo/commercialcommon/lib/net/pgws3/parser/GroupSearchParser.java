/*
 * GroupSearchParser deserializes a group search JSON body with a default Gson, through New Relic's
 * GsonInstrumentation, and marks the result successful only for status 200.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import android.util.Log;

import com.callevo.commercialcommon.lib.net.pgws3.response.GroupSearchResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class GroupSearchParser {

	private static final String TAG = GroupSearchParser.class.getSimpleName();

	public GroupSearchResponse parse(int statusCode, InputStream stream) {
		BufferedReader reader;
		boolean isValid = statusCode == 200;
		GroupSearchResponse response = null;
		try {
            reader = new BufferedReader(new InputStreamReader(stream));
            // This is a default Gson with no date format, unlike the channel and content parsers,
            // so any Date fields use Gson's default parsing.
            Gson gson = new Gson();
			response = GsonInstrumentation.fromJson(gson, reader, GroupSearchResponse.class);
			// An empty body gives a null response, which makes this line throw; the catch logs the
			// exception and null is returned.
			response.setSuccess(isValid);
		} catch(Exception e) {
            Log.e(TAG, "Failed to parse group search response", e);
        }
		return response;
	}

}
