/*
 * Turns a listing XML reply into a SimpleListingFlexResponse: a status block followed by channel
 * items, each with channel fields and a run of schedules. One pass over pull-parser events fills
 * whichever object is current. Ordered branches and two flags choose that object: statusDone ends
 * status capture when returnStatus closes, and channelDone switches an item from channel fields to
 * schedules once its authCode is read. At each item end tag the channel is kept only if it passes
 * the flag and exclusion checks and has at least one schedule.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.SimpleListingFlexResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleListingFlexData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws.util.ChannelUtil;
import com.callevo.commercialcommon.lib.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleListingFlexResponseParser {

	private static final String RETURNSTATUS = "returnStatus";
	private static final String ITEM = "item";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	private static final String SIMPLECHANNELS = "simpleChannels";

	private static final String SIMPLESCHEDULES = "simpleSchedules";
	private static final String AIRTIME = "airTime";
	private static final String DURATION = "duration";
	private static final String PROGRAMID = "programID";
	private static final String PROGRAMTITLE = "programTitle";
	private static final String BLACKOUTCODE = "blackoutCode";
	private static final String HD = "hd";
	private static final String ORDERABLE = "orderable";
	private static final String AUTHCODE = "authCode";
	private static final String VIDEOFORMAT = "videoFormat";
	private static final String REPLAY_MATERIALS = "replayMaterials";
	private static final String BROAD_BAND_START_OVER = "broadBandStartOver";
	private static final String BROAD_BAND_REPLAY = "broadBandReplay";
	private static final String MAINCATEGORY = "mainCategory";

	private static final String CHANNELKEY = "channelKey";
	private static final String CHANNELID = "channelID";
	private static final String CHANNELTYPE = "channelType";
	private static final String MAJORCHANNEL = "majorChannelNumber";
	private static final String LOGOID = "logoID";
	private static final String SHORTNAME = "shortName";
	private static final String LONGNAME = "longName";
	private static final String HDCHANNEL = "hdChlFlag";
	private static final String ADULTCHANNEL = "adultChlFlag";
	private static final String ENGCHANNEL = "engChlFlag";

	/**
	 * Returns the response with a null listing list when no simpleChannels tag occurs. Non-numeric
	 * text in a numeric tag or attribute throws NumberFormatException out of this method.
	 */
	public static SimpleListingFlexResponse parse(InputStream inputStream)
			throws IOException, XmlPullParserException {

		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take the charset from the XML declaration or use its
		// default.
		parser.setInput(inputStream, null);

		boolean statusDone = false;
		boolean channelDone = false;

		SimpleListingFlexResponse flexResponse = null;
		int eventType = parser.getEventType();
		SimpleChannelData simpleChannelData = null;
		SimpleScheduleData simpleScheduleData = null;
		StatusResponse statusResponse = null;
		List<SimpleListingFlexData> flexListings = null;
		List<SimpleScheduleData> scheduleList = null;
		SimpleListingFlexData simpleListingData = null;
		Map<String, String> materialMap = null;
		// 1 is XmlPullParser.END_DOCUMENT, so the loop runs until the document ends.
		while (eventType != 1) {
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// The parser starts on START_DOCUMENT, so the response exists before any tag is
				// handled.
				flexResponse = new SimpleListingFlexResponse();
				break;

			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equalsIgnoreCase(RETURNSTATUS)) {
					statusResponse = new StatusResponse();
				} else if (statusResponse != null && !statusDone) {
					if (tag.equalsIgnoreCase(STATUS)) {
						statusResponse.setStatus(parser.nextText());
					} else if (tag.equalsIgnoreCase(ETOKEN)) {
						String token = parser.nextText();
						if (token != null) {
							statusResponse.seteToken(token);
						}
					} else if (tag.equalsIgnoreCase(STATUSTEXT)) {
						statusResponse.setStatusText(parser.nextText());
					}
				} else if (tag.equalsIgnoreCase(SIMPLECHANNELS)) {
					flexListings = new ArrayList<SimpleListingFlexData>();
				} else if (tag.equalsIgnoreCase(ITEM)) {
					// Each item resets channelDone so its own channel fields are read before its
					// schedules. The item's attributes go into the channel's map as raw name/value
					// pairs.
					channelDone = false;
					simpleChannelData = new SimpleChannelData();
					simpleListingData = new SimpleListingFlexData();
					int attributeCount = parser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						simpleChannelData.getMap().put(parser.getAttributeName(i),
								parser.getAttributeValue(i));
					}
					scheduleList = new ArrayList<SimpleScheduleData>();
				} else if (simpleChannelData != null && !channelDone) {
					if (tag.equalsIgnoreCase(CHANNELKEY)) {
						// Only one key is kept: a repeated channelKey replaces the list instead of
						// adding to it.
						List<String> keyList = new ArrayList<String>();
						keyList.add(parser.nextText());
						simpleChannelData.setChannelKeys(keyList);
					} else if (tag.equalsIgnoreCase(CHANNELID)) {
						simpleChannelData.setChannleId(Integer.parseInt(parser
								.nextText()));
					} else if (tag.equalsIgnoreCase(CHANNELTYPE)) {
						simpleChannelData.setChannelType(parser.nextText());
					} else if (tag.equalsIgnoreCase(MAJORCHANNEL)) {
						simpleChannelData.setMajorChannelNo(Integer
								.parseInt(parser.nextText()));
					} else if (tag.equalsIgnoreCase(LOGOID)) {
						simpleChannelData.setLogoId(Integer.parseInt(parser
								.nextText()));
					} else if (tag.equalsIgnoreCase(SHORTNAME)) {
						simpleChannelData.setShortName(parser.nextText());
					} else if (tag.equalsIgnoreCase(LONGNAME)) {
						simpleChannelData.setLongName(parser.nextText());
					} else if (tag.equalsIgnoreCase(HDCHANNEL)) {
						simpleChannelData.setHdFlag(Boolean.parseBoolean(parser
								.nextText()));
					} else if (tag.equalsIgnoreCase(ADULTCHANNEL)) {
						simpleChannelData.setAdultFlag(Boolean
								.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(ENGCHANNEL)) {
						simpleChannelData.setEngChannelFlag(Boolean
								.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(AUTHCODE) && !channelDone) {
						channelDone = true;
						simpleChannelData.setAuthCode(parser.nextText());
					}
				} else if (simpleChannelData != null
						&& tag.equalsIgnoreCase(SIMPLESCHEDULES)) {
					// Schedule flags come from attributes. so and replay use Boolean.parseBoolean,
					// so any text except a case-insensitive true gives false. soGrace must parse
					// as an integer.
					simpleScheduleData = new SimpleScheduleData();
					int attributeCount = parser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						String attribute = parser.getAttributeName(i);
						if (attribute.equalsIgnoreCase("so")) {
							simpleScheduleData.setStartOver(Boolean.parseBoolean(parser.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("soGrace")) {
							simpleScheduleData.setStartOverGrace(Integer.parseInt(parser.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("replay")) {
							simpleScheduleData.setReplay(Boolean.parseBoolean(parser.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("secLiveStreaming")) {
							simpleScheduleData.setSecLiveStreaming(
									DateUtils.parseStreamingType(parser.getAttributeValue(i)));
						} else if (attribute.equalsIgnoreCase("primaryImageURL")) {
							simpleScheduleData.setPrimaryImageURL(parser.getAttributeValue(i));
						}							
					}
				} else if (simpleScheduleData != null) {
					// Fields go to the most recently started schedule, which stays current after
					// its end tag until the next simpleSchedules tag.
					if (tag.equalsIgnoreCase(AIRTIME)) {
						simpleScheduleData.setAirTime(DateUtils.parseDate(parser.nextText()));
					} else if (tag.equalsIgnoreCase(DURATION)) {
						simpleScheduleData.setDuration(Integer.parseInt(parser.nextText()));
					} else if (tag.equalsIgnoreCase(PROGRAMID)) {
						simpleScheduleData.setProgramID(parser.nextText());
					} else if (tag.equalsIgnoreCase(PROGRAMTITLE)) {
						simpleScheduleData.setProgramTitle(parser.nextText());
					} else if (tag.equalsIgnoreCase(BLACKOUTCODE)) {
						simpleScheduleData.setBlackoutCode(parser.nextText());
					} else if (tag.equalsIgnoreCase(HD)) {
						simpleScheduleData.setHd(Boolean.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(ORDERABLE)) {
						simpleScheduleData.setOrderable(
								Boolean.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(AUTHCODE)) {
						simpleScheduleData.setAuthCode(parser.nextText());
					} else if (tag.equalsIgnoreCase(MAINCATEGORY)) {
						simpleScheduleData.setMainCategory(parser.nextText());
					} else if (tag.equalsIgnoreCase(VIDEOFORMAT)) {
						simpleScheduleData.setVideoFormat(parser.nextText());
					} else if (tag.equalsIgnoreCase(BROAD_BAND_START_OVER)) {
						simpleScheduleData.setBroadBandStartOver(Boolean.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(BROAD_BAND_REPLAY)) {
						simpleScheduleData.setBroadBandReplay(Boolean.parseBoolean(parser.nextText()));
					} else if (tag.equalsIgnoreCase(REPLAY_MATERIALS)) {
						// Each replayMaterials element adds one attribute map to the schedule's
						// list. An element with no attributes adds nothing.
						int size = parser.getAttributeCount();
						materialMap = null;
						if (size > 0) {
							materialMap = new HashMap<String, String>();
						}
						
						for (int i = 0; i < size; i++) {
							materialMap.put(parser.getAttributeName(i),
									parser.getAttributeValue(i));
						}
						if (materialMap != null) {
							simpleScheduleData.getReplayMaterialList().add(materialMap);
						}
					} 
				}
				break;

			case XmlPullParser.END_TAG:
				tag = parser.getName();
				if (tag.equalsIgnoreCase(RETURNSTATUS) && statusResponse != null) {
					// Ends status capture, so later status, eToken and statusText tags fall
					// through to the channel and schedule branches.
					flexResponse.setStatusResponse(statusResponse);
					statusDone = true;
				} else if (tag.equalsIgnoreCase(ITEM) && simpleChannelData != null 
						&& !simpleChannelData.isEngChannelFlag() && !ChannelUtil.isExcludedChannel(simpleChannelData.getMajorChannelNo())
						&& !ChannelUtil.isExcludedType(simpleChannelData.getChannelType())) {
					// Reached only for channels that are not English-flagged and not excluded by
					// number or type according to ChannelUtil. A passing channel is still dropped
					// when its schedule list is empty, for example an item with no simpleSchedules
					// elements.
					simpleListingData.setChannel(simpleChannelData);
					if (scheduleList.size() > 0) {
						simpleListingData.setSchedules(scheduleList);
						flexListings.add(simpleListingData);
					}
				} else if (tag.equalsIgnoreCase(SIMPLESCHEDULES) && simpleScheduleData != null) {
					// Appends at the schedule's end tag, so the schedule is listed under the item
					// whose start tag last replaced scheduleList.
					scheduleList.add(simpleScheduleData);
				}
				break;
			}
			eventType = parser.next();
		}
		flexResponse.setFlexListings(flexListings);
		return flexResponse;
	}
}
