/*
 * ChannelServiceParser reads a JSON body from a stream into a ChannelServiceResponse using Gson,
 * routed through New Relic's GsonInstrumentation so the parse is traced. Date fields are expected
 * as ISO-style timestamps with milliseconds and a numeric zone offset.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class ChannelServiceParser {

    private static final String TAG = ChannelServiceParser.class.getSimpleName();

    public ChannelServiceResponse parse(int statusCode, InputStream stream) {
        BufferedReader reader;
        ChannelServiceResponse channelServiceResponse = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
            // Any exception, such as malformed JSON or a read error, leaves the result null, and
            // Gson also yields null for an empty stream, so callers must check for null; the
            // reader is not closed, so closing the stream stays with the caller.
            channelServiceResponse = GsonInstrumentation.fromJson(gson, reader, ChannelServiceResponse.class);
        } catch (Exception e) {

        }
        return channelServiceResponse;
    }

}
