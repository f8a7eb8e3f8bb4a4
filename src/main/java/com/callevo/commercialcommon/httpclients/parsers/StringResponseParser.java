package com.callevo.commercialcommon.httpclients.parsers;

import com.callevo.commercialcommon.lib.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * There is no parsing done with this {@link ResponseParser} implementation;
 * the result is the response body as text.
 */
public class StringResponseParser implements ResponseParser {

    /**
     * The result is the body read as UTF-8 text. A stream that fails to read gives null, which
     * the client reports as a parse error.
     */
    @Override
    public Object parse(InputStream content) {
        try {
            return StringUtils.readStream(content);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each call builds a new instance; the parser holds no state.
     */
    public static final ResponseParser create() {
        return new StringResponseParser();
    }
}
