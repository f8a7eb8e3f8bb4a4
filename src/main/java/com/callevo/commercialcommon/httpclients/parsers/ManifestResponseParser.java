package com.callevo.commercialcommon.httpclients.parsers;

import com.callevo.commercialcommon.lib.net.manifest.domain.ManifestResponse;

import java.io.InputStream;

/**
 * Every call returns a new, empty ManifestResponse, whatever the content stream holds.
 */
public class ManifestResponseParser implements ResponseParser {

    @Override
    public Object parse(InputStream content) {
        // The stream is not read; an empty response is returned
        return new ManifestResponse();
    }

    public final static ResponseParser create() {
        return new ManifestResponseParser();
    }
}
