/*
 * SeriesParser converts a series JSON body into a SeriesResponse with a default Gson through New
 * Relic's GsonInstrumentation, and returns null if reading or parsing throws.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.response.SeriesResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class SeriesParser {

	private static final String TAG = SeriesParser.class.getSimpleName();

	public SeriesResponse parse(int statusCode, InputStream stream) {
		BufferedReader reader;
		SeriesResponse seriesResponse = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			Gson gson = new Gson();
			// An empty stream also gives null, and the stream is not closed here, so the caller
			// still owns it.
			seriesResponse = GsonInstrumentation.fromJson(gson, reader, SeriesResponse.class);
		} catch(Exception e) {

		}
		return seriesResponse;
	}

}
