/*
 * KeywordSearchParser maps a keyword search JSON body onto KeywordSearchResponse using a default
 * Gson through New Relic's GsonInstrumentation. It returns null on any parse or read failure.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.response.KeywordSearchResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class KeywordSearchParser {

	private static final String TAG = KeywordSearchParser.class.getSimpleName();

	public KeywordSearchResponse parse(int statusCode, InputStream stream) {
		BufferedReader reader;

		KeywordSearchResponse keywordSearchResponse = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			Gson gson = new Gson();
			// No success flag is set and nothing is logged, so null is the only sign of failure,
			// and an empty stream also yields null.
			keywordSearchResponse = GsonInstrumentation.fromJson(gson, reader, KeywordSearchResponse.class);
		} catch(Exception e) {

		}
		return keywordSearchResponse;
	}

}
