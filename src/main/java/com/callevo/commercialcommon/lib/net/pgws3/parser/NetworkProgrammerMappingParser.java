/*
 * NetworkProgrammerMappingParser offers one static method that reads a NetworkProgrammerMapping
 * from a JSON stream with a default Gson, through New Relic's GsonInstrumentation.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.model.NetworkProgrammerMapping;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class NetworkProgrammerMappingParser {

	private static final String TAG = NetworkProgrammerMappingParser.class.getSimpleName();

	/**
	 * The method is static and takes no status code, so callers use it without an instance; it
	 * returns null on empty input or on any exception.
	 */
	public static NetworkProgrammerMapping parse(InputStream stream) {
		BufferedReader reader;
		NetworkProgrammerMapping response = null;

		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			Gson gson = new Gson();
			response = GsonInstrumentation.fromJson(gson, reader, NetworkProgrammerMapping.class);
		} catch(Exception e) {

		}
		return response;
	}

}
