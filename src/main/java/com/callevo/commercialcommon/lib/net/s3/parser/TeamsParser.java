/*
 * Reads a teams XML stream, decoded as UTF-8, into a TeamsData whose list holds one TeamSummary
 * per team element in document order, each with that element's attributes unchanged. Other tags
 * are passed over.
 */
package com.callevo.commercialcommon.lib.net.s3.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.s3.domain.TeamsData;
import com.callevo.commercialcommon.lib.net.s3.domain.data.TeamSummary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class TeamsParser {
	public static TeamsData parse(InputStream xml) throws IOException,
			XmlPullParserException {

		TeamsData data = null;
		List teams = null;
		TeamSummary team = null;
		int eventType;

		XmlPullParser xpp = null;

		xpp = Xml.newPullParser();
		xpp.setInput(xml, "UTF-8");

		eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created at START_DOCUMENT, which the pull parser reports first, so data is
				// non-null at the return.
				data = new TeamsData();
				teams = new ArrayList();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if (tag.equalsIgnoreCase("team")) {
					team = new TeamSummary();
					// get the attributes of the team
					int attrCnt = xpp.getAttributeCount();
					// Names are stored as written; getName and getId find only lowercase name and
					// id keys.
					for (int idx = 0; idx < attrCnt; idx++) {
						team.getAttributes().put(xpp.getAttributeName(idx),
								xpp.getAttributeValue(idx));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				String name = xpp.getName();
				if (name.equalsIgnoreCase("team")) {
					// Added at the end tag, so an empty team element still yields one entry.
					teams.add(team);
				}
				break;

			}
			// Malformed XML stops the loop with an XmlPullParserException thrown from next.
			eventType = xpp.next();
		}
		data.setTeams(teams);
		return data;
	}
}
