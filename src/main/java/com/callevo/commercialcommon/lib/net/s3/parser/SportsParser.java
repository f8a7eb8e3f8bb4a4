/*
 * Builds a SportsData holding the top-level sports list from a sports XML stream, using the
 * platform's Xml helper for the pull parser and passing no encoding so the parser detects it. A
 * flag switches between adding finished sports to the main list and to the subdivisions list of
 * the sport that was open when a subdivisions tag started.
 */
package com.callevo.commercialcommon.lib.net.s3.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.s3.domain.SportsData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SportsParser {

	public static SportsData parse(InputStream xml) throws IOException, XmlPullParserException {

		SportsData data = null;
		List sports = null;
		Sport sport = null;
		Sport mainSport = null;
		int eventType;
		List subdivisions = null;
		boolean processingState = false; // false = process sports list
		// true = process subdivisions

		XmlPullParser xpp = null;

		xpp = Xml.newPullParser();
		xpp.setInput(xml, null);

		eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created at START_DOCUMENT, which is reported first, so data is non-null at the
				// end.
				data = new SportsData();
				sports = new ArrayList();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if (tag.equalsIgnoreCase("sport")) {
					sport = new Sport();
					// get the attributes of the sport
					int attrCnt = xpp.getAttributeCount();
					for (int idx = 0; idx < attrCnt; idx++) {
						sport.getAttributes().put(xpp.getAttributeName(idx),
								xpp.getAttributeValue(idx));
					}
				} else if (tag.equalsIgnoreCase("subdivisions")) {
					subdivisions = new ArrayList();
					new Sport();
					// Remembers the enclosing sport, because sport is overwritten by each nested
					// sport tag.
					mainSport = sport;
					processingState = true;
				}
				break;
			case XmlPullParser.END_TAG:
				String name = xpp.getName();
				if (name.equalsIgnoreCase("sport")) {
					// A nested sport goes to subdivisions; the parent's own end tag comes after
					// subdivisions closes, when the flag is false again, so the parent lands in
					// the main list.
					if (!processingState) {
						sports.add(sport);
					} else {
						subdivisions.add(sport);
					}
				} else if (name.equalsIgnoreCase("subdivisions")) {
					// process subdivisions list
					if (mainSport != null) {
						// Restores the parent so its coming end tag adds the parent, not the last
						// subdivision, to the main list.
						sport = mainSport;
					}
					sport.setSubdivisions(subdivisions);
					// Only one level is tracked: a subdivisions tag inside a subdivision would
					// overwrite mainSport.
					mainSport = null;

					processingState = false;
				}
				break;

			}
			eventType = xpp.next();
		}
		data.setSports(sports);
		return data;
	}
}
