/*
 * Deserializes a JSON promo response from a stream with Gson into a DirecTVPromoResponse. It falls
 * back to a response holding an empty LinkedList when the stream is null, parsing throws, or Gson
 * yields null (as for an empty stream), so it never returns null.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.DirecTVPromoResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

@Instrumented
public class DirecTVPromoParser {

    private static final String TAG = "DirecTVPromoParser";

    public static DirecTVPromoResponse parser(InputStream data) throws IOException {
        if (data == null) {
            return new DirecTVPromoResponse(new LinkedList<>());
        }

        DirecTVPromoResponse dataObj = null;

        try {
            Gson gson = new Gson();

            // The reader decodes bytes with the platform default charset.
            InputStreamReader in = new InputStreamReader(data);
            BufferedReader streamReader = new BufferedReader(in);

            dataObj = GsonInstrumentation.fromJson(gson, streamReader, DirecTVPromoResponse.class);

        } catch (Exception ex) {
            // Ignored; an empty response is returned below
        }

        if (dataObj == null) {
            return new DirecTVPromoResponse(new LinkedList<>());
        }

        return dataObj;

    }

}
