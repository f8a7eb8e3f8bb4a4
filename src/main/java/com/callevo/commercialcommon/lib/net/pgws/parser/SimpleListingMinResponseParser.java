/*
 * Parses the compact listing XML, where channel and schedule data sit in attributes instead of
 * child elements, into a SimpleListingResponse. Each simpleChl start tag opens a new channel and
 * schedule list. Each simpleSched start tag builds and appends a whole schedule at once. The
 * simpleChl end tag files the pair as one SimpleListingData, and parsing stops at the
 * simpleLstResp end tag, leaving any later content unread.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.SimpleListingResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleListingData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleListingMinResponseParser {

	public static String RETURNSTATUS = "returnStatus";

	public static String SIMPLECHANNEL = "simpleChl";

	public static String SIMPLECHANNELRESPONSE = "simpleLstResp";

	public static String SIMPLESCHEDULE = "simpleSched";

	public static SimpleListingResponse parse(InputStream inputStream)
			throws IOException, XmlPullParserException {

		// Set at the simpleLstResp end tag. The loop checks it before handling the next event, so
		// nothing after the root's closing tag is processed.
		boolean done = false;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, null);

		int eventType = parser.getEventType();
		SimpleListingResponse simpleListingRes = null;

		SimpleChannelData simpleChannelData = null;
		SimpleListingData simpleListingData = null;
		StatusResponse statusResponse = null;
		List<SimpleListingData> simpleListingResults = null;
		List<SimpleScheduleData> simpleScheduleList = null;

		while (eventType != 1) {

			if (done) {
				break;
			}

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// The list starts empty here, so a reply with no channels yields an empty listing
				// list rather than null.
				simpleListingRes = new SimpleListingResponse();
				simpleListingResults = new ArrayList<SimpleListingData>();
				break;

			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equalsIgnoreCase(RETURNSTATUS)) {
					statusResponse = new StatusResponse();
					// returnStatus carries its data as attributes, which are copied verbatim into
					// the status map.
					int attribute = parser.getAttributeCount();
					for (int i = 0; i < attribute; i++) {
						statusResponse.getMap().put(parser.getAttributeName(i),
								parser.getAttributeValue(i));
					}
				} else if (tag.equalsIgnoreCase(SIMPLECHANNEL)) {
					simpleListingData = new SimpleListingData();
					simpleChannelData = new SimpleChannelData();
					simpleScheduleList = new ArrayList<SimpleScheduleData>();
					int attrCount = parser.getAttributeCount();
					for (int i = 0; i < attrCount; i++) {
						// Only chlKey and chlID are read, and other channel attributes are
						// ignored. chlID must parse as an integer, or NumberFormatException leaves
						// this method.
						if (parser.getAttributeName(i).equalsIgnoreCase(
								"chlKey")) {
							List<String> chlList = new ArrayList<String>();
							chlList.add(parser.getAttributeValue(i));
							simpleChannelData.setChannelKeys(chlList);
						} else if (parser.getAttributeName(i).equalsIgnoreCase(
								"chlID")) {
							simpleChannelData.setChannleId(Integer
									.parseInt(parser.getAttributeValue(i)));
						}
					}
				} else if (tag.equalsIgnoreCase(SIMPLESCHEDULE)) {
					SimpleScheduleData simpleScheduleData = new SimpleScheduleData();
					// Every schedule from this parser is marked not full and min-originated.
					simpleScheduleData.setFullListing(false);
					simpleScheduleData.setMinOriginated(true);
					int attrCount = parser.getAttributeCount();
					for (int i = 0; i < attrCount; i++) {
						String attribute = parser.getAttributeName(i);
						if (attribute.equalsIgnoreCase("pgmTitle")) {
							simpleScheduleData.setProgramTitle(parser
									.getAttributeValue(i));
						} else if (attribute.equalsIgnoreCase("pgmID")) {
							simpleScheduleData.setProgramID(parser
									.getAttributeValue(i));
						} else if (attribute.equalsIgnoreCase("mainCat")) {
							simpleScheduleData.setMainCategory(parser
									.getAttributeValue(i));
						} else if (attribute.equalsIgnoreCase("dur")) {
							simpleScheduleData.setDuration(Integer
									.parseInt(parser.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("airTime")) {
							// The attribute carries no zone, so a zero offset suffix is appended
							// before parsing with the zoned format, and the time is read at offset
							// zero.
							StringBuilder builder = new StringBuilder()
									.append(parser.getAttributeValue(i))
									.append("-0000");
							Date airTime = null;
							try {
								// compactZonedFormat is a static field used by every call, so
								// parsing holds its lock.
								synchronized (DateUtils.compactZonedFormat) {
									airTime = DateUtils.compactZonedFormat.parse(builder.toString());
								}
							} catch (ParseException e) {
								// unparseable air time is left null
							}
							simpleScheduleData
									.setAirTime(airTime);
						} else if (attribute.equalsIgnoreCase("fmt")) {
							String videoFormat = parser.getAttributeValue(i);
							simpleScheduleData.setVideoFormat(videoFormat);
							
							// Matching is case-sensitive. For example, fmt 1080p sets both hd1080p
							// and hd; fmt HD sets only hd; any other value, such as hd or SD,
							// leaves both false.
							boolean is1080p = "1080p".equals(videoFormat);
							
							simpleScheduleData.setHd1080p(is1080p);
							simpleScheduleData.setHd("HD".equals(videoFormat) || is1080p);
						} else if (attribute.equalsIgnoreCase("mainCat")) {
							simpleScheduleData.setMainCategory(parser
									.getAttributeValue(i));
						} else if (attribute.equalsIgnoreCase("broadBandReplay")) {
							// Boolean.valueOf gives true only for a case-insensitive true.
							simpleScheduleData.setBroadBandReplay(Boolean.valueOf(parser
									.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("broadBandStartOver")) {
							simpleScheduleData.setBroadBandStartOver(Boolean.valueOf(parser
									.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("secLiveStreaming")) {
							simpleScheduleData.setSecLiveStreaming(DateUtils.parseStreamingType(parser.getAttributeValue(i)));
						}							
					}

					// Added at the start tag because all of the schedule's data is in attributes,
					// so its end tag needs no handling.
					simpleScheduleList.add(simpleScheduleData);
				}
				break;

			case XmlPullParser.END_TAG:
				tag = parser.getName();
				if (tag.equalsIgnoreCase(RETURNSTATUS)) {
					if (statusResponse != null) {
						simpleListingRes.setStatusResponse(statusResponse);
					}
				} else if (tag.equalsIgnoreCase(SIMPLECHANNEL)) {
					simpleListingData.setSchedules(simpleScheduleList);
					simpleListingData.setChannel(simpleChannelData);
					// Cleared after being attached; the next simpleChl start tag creates that
					// channel's own list.
					simpleScheduleList = null;
					simpleListingResults.add(simpleListingData);
				}
				// Stores all collected listings once the root closes.
				if (tag.equalsIgnoreCase(SIMPLECHANNELRESPONSE)) {
					simpleListingRes.setListings(simpleListingResults);
					done = true;
				}
				break;
			}
			eventType = parser.next();
		}
		return simpleListingRes;
	}
}
