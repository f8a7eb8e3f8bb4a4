/*
 * Turns a response body stream into an instance of the class fixed at creation, using a Gson whose
 * date pattern is ISO date-time with milliseconds and zone offset. Instances come only from
 * forType, since the constructor is private, and each parse call builds a fresh Gson and closes
 * the reader it wraps around the stream.
 */
package com.callevo.commercialcommon.httpclients.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The Gson response parser implementation
 *
 */
public class GsonResponseParser implements ResponseParser {

    Class type;

    private GsonResponseParser(Class type) {
        this.type = type;
    }

    @Override
    public Object parse(InputStream content) {
        InputStreamReader reader = null;
        Object result = null;

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
            reader = new InputStreamReader(content);
            Class clazz = type;
            // gson is always a Gson here, so the instrumented fromJson branch is the one that
            // runs.
            result = !(gson instanceof Gson) ? gson.fromJson(reader, clazz) : GsonInstrumentation.fromJson(gson,reader,clazz);
        } finally {
            try {
                if (reader != null) {
                    // Closing the reader also closes the stream, and a failure to close is ignored
                    // so that it cannot replace the parsed result.
                    reader.close();
                }
            } catch (IOException e) {
            }
        }

        return result;
    }

    public final static ResponseParser forType(Class type) {
        return new GsonResponseParser(type);
    }
}
