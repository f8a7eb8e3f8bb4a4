/*
 * Reads a stream holding one status reply into a StatusResponse, taking the status, eToken and
 * statusText tags wherever they sit in the tree.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StatusResponseParser {

	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	

	public static StatusResponse parse(InputStream stream) throws IOException,
			XmlPullParserException {
		XmlPullParser xmlParser = Xml.newPullParser();

		StatusResponse data = null;
		xmlParser.setInput(stream, null);

		int event = xmlParser.getEventType();
		// The only exit is the END_DOCUMENT case, so the whole stream is consumed. A repeated
		// status tag overwrites the earlier value.
		while (true) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				data = new StatusResponse();
				break;
			case XmlPullParser.START_TAG:
				String tagName = xmlParser.getName();
				// data is created by the START_DOCUMENT event that fresh input reports first, so
				// this guard passes for every tag.
				if (data != null){
					if (tagName.equalsIgnoreCase(STATUS))
						data.setStatus(xmlParser.nextText());
					else if (tagName.equalsIgnoreCase(ETOKEN)) {
						String token = xmlParser.nextText();
						if (token != null)
							data.seteToken(token);
					} else if (tagName.equalsIgnoreCase(STATUSTEXT))
						data.setStatusText(xmlParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.END_DOCUMENT:
				return data;
			}
			event = xmlParser.next();
		}
	}
}
