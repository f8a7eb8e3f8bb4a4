package com.callevo.commercialcommon.httpclients.parsers;

import java.io.InputStream;

/**
 * There is no parsing done with this {@link ResponseParser} implementation;
 * the result is the toString() value of the underlying stream.
 */
public class StringResponseParser implements ResponseParser {

    /**
     * The result is the stream object's own toString, not the bytes it carries.
     */
    @Override
    public Object parse(InputStream content) {
        return content.toString();
    }

    /**
     * Each call builds a new instance; the parser holds no state.
     */
    public static final ResponseParser create() {
        return new StringResponseParser();
    }
}
