/*
 * Reads a schedule-detail XML response from a stream and turns it into a SimpleScheduleResponse
 * holding a status and a flat list of schedules. One pull-parser loop builds a SimpleScheduleData
 * from each schedule element's attributes, marks it as a full listing and appends it to a list.
 * That list reaches the response only when the closing response element is seen. Attribute names
 * here are short forms matched ignoring case.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.SimpleScheduleResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleScheduleDetailResponseParser {
	
	/**
	 * All three element names are compared with equalsIgnoreCase.
	 */
	private static final String SIMPLE_SCHEDULE = "simpleSched";
	
	private static final String RETURNSTATUS = "returnStatus";
	
	private static final String SIMPLE_SCHEDULE_RESPONSE = "simpleSchedResp";

	public static SimpleScheduleResponse parse(InputStream in)
			throws IOException, XmlPullParserException {

		int eventType;

		boolean done = false;
		
		// Created before the loop, so schedules are collected even before the response object
		// exists.
		List<SimpleScheduleData> simpleSchedResp = new ArrayList<SimpleScheduleData>();

		SimpleScheduleResponse response = null;

		StatusResponse returnStatus = null;

		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(in, null);

		eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {

			String name = null;

			String attName = null;

			String attValue = null;

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// The pull parser reports this event first after setInput, so the response is in
				// place before any end tag uses it.
				response = new SimpleScheduleResponse();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();

				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					returnStatus = new StatusResponse();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						attName = parser.getAttributeName(i);
						attValue = parser.getAttributeValue(i);
						Map<String, String> map = returnStatus.getMap();
						map.put(attName, attValue);
					}
				} else if (name.equalsIgnoreCase(SIMPLE_SCHEDULE)) {
					SimpleScheduleData simpleSched = new SimpleScheduleData();
					// Every entry from this parser is flagged as a full listing before its
					// attributes are read.
					simpleSched.setFullListing(true);
					int count  = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						// Each branch re-reads the attribute name and compares it ignoring case;
						// names that match no branch are skipped.
						if (parser.getAttributeName(i).equalsIgnoreCase(
								"pgmTitle")) {
							simpleSched.setProgramTitle(parser
									.getAttributeValue(i));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("pgmID")) {
							simpleSched.setProgramID(parser.getAttributeValue(i));
						} else if (parser.getAttributeName(i).equalsIgnoreCase(
								"epiTitle")) {
							simpleSched.setEpisodeTitle(parser
									.getAttributeValue(i));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("dur")) {
							// Integer.parseInt throws NumberFormatException on non-numeric text,
							// and that exception ends the whole parse.
							simpleSched.setDuration(Integer.parseInt(parser
									.getAttributeValue(i)));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("airTime")) {
							// The text -0000 is appended to the raw value before
							// DateUtils.parseDate sees it, whereas the listing parser passes
							// airTime unchanged.
							simpleSched
									.setAirTime(DateUtils.parseDate(parser
											.getAttributeValue(i)
											+ "-0000"));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("tinyUrl")) {
							simpleSched.setTinyUrl(parser
									.getAttributeValue(i));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("rpt")) {
							// Boolean.parseBoolean gives true only for "true" in any letter case;
							// any other value, or a missing one, gives false.
							simpleSched.setRepeat(Boolean.parseBoolean(parser
									.getAttributeValue(i)));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("purchasable")) {
							simpleSched.setPurchasable(Boolean
									.parseBoolean(parser.getAttributeValue(i)));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("price")) {
							simpleSched.setPrice(parser
									.getAttributeValue(i));
						}else if (parser.getAttributeName(i)
								.equalsIgnoreCase("orderable")) {
							simpleSched.setOrderable(Boolean
									.parseBoolean(parser.getAttributeValue(i)));
						}else if (parser.getAttributeName(i)
								.equalsIgnoreCase("hd")) {
							simpleSched.setHd(Boolean
									.parseBoolean(parser.getAttributeValue(i)));
						}else if (parser.getAttributeName(i)
								.equalsIgnoreCase("mainCat")) {
							simpleSched.setMainCategory(
									parser.getAttributeValue(i));
						}else if (parser.getAttributeName(i)
								.equalsIgnoreCase("chlKey")) {
							simpleSched.setChannelKey(
									parser.getAttributeValue(i));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("boCode")) {
							simpleSched.setBlackoutCode(parser
									.getAttributeValue(i));
						} else if(parser.getAttributeName(i)
								.equalsIgnoreCase("authCode")){
							simpleSched.setAuthCode(parser.getAttributeValue(i));
						} else if (parser.getAttributeName(i)
								.equalsIgnoreCase("secLiveStreaming")) {
							simpleSched.setSecLiveStreaming(DateUtils.parseStreamingType(parser.getAttributeValue(i)));
						}
					}
					// Every schedule element is added, even one with no recognised attributes.
					simpleSchedResp.add(simpleSched);
				}

				break;

			case XmlPullParser.END_TAG:

				name = parser.getName();

				// The status is attached only when its element closes, and only if a start tag
				// created it.
				if (name.equalsIgnoreCase(RETURNSTATUS)
						&& returnStatus != null) {
					response.setStatusResponse(returnStatus);
				}

				// The collected schedules are set on the response here and the loop stops; without
				// this element the response is returned with no schedules set.
				if (name.equalsIgnoreCase(SIMPLE_SCHEDULE_RESPONSE)) {
					response.setSchedules(simpleSchedResp);
					done = true;
				}
				break;
			}

			eventType = parser.next();
		}
		// No null check is made here; the response is null only if the first event was not
		// START_DOCUMENT.
		return response;
	}

}
