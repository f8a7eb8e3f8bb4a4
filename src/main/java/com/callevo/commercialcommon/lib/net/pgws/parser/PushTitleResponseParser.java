/*
 * Declares a static parse method for push-title responses; as written, the method returns null and
 * leaves the given stream unread.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.PushTitleResponse;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class PushTitleResponseParser {


    public static PushTitleResponse parse(InputStream in) throws IOException, XmlPullParserException {
        PushTitleResponse response = null;

        return response;
    }
}
