package com.callevo.commercialcommon.httpclients.parsers;

import java.io.InputStream;

/**
 * This interface encapsulates the response parsing logic
 */
public interface ResponseParser {

    /**
     * Returns an untyped Object, so callers cast it to the type the parser was built for.
     */
    public Object parse(InputStream content);
}
