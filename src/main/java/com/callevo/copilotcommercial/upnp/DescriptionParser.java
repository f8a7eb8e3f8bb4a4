/*
 * Contract for parsing a description text fetched from a URL, which may fail on I/O or XML pull
 * parsing.
 */
package com.callevo.copilotcommercial.upnp;

import java.io.IOException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public interface DescriptionParser {
    void parseDescription(String s, URL url) throws IOException, XmlPullParserException;
}
