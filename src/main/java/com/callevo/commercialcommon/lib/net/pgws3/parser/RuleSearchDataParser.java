/*
 * RuleSearchDataParser reads a RuleSearchDataResponse from a JSON stream with a default Gson
 * routed through New Relic's GsonInstrumentation, and sets no success flag from the status.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.response.RuleSearchDataResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class RuleSearchDataParser {

    private static final String TAG = RuleSearchDataParser.class.getSimpleName();

    public RuleSearchDataResponse parse(int statusCode, InputStream stream) {
        BufferedReader reader;
        RuleSearchDataResponse ruleSearchDataResponse = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            Gson gson = new Gson();
            // On any exception the result stays null, and an empty stream gives the same null, so
            // callers cannot tell the two apart; the stream is left open for the caller to close.
            ruleSearchDataResponse = GsonInstrumentation.fromJson(gson, reader, RuleSearchDataResponse.class);
        } catch(Exception e) {
            e.toString();
        }
        return ruleSearchDataResponse;
    }

}
