/*
 * Turns an XML schedule response read from a stream into a SimpleScheduleResponse with one status
 * block and a list of schedule entries. A single pull-parser loop creates the result on the
 * start-document event and fills a StatusResponse from the children of returnStatus. It builds a
 * SimpleScheduleData from each item's attributes and child tags, and appends it to the list when
 * the item closes. Status tags are read only while returnStatus is open; other tags fall through
 * to the item branches. The list is attached to the result, and the loop stops, only when the
 * closing simpleSchedules tag is seen.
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
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleScheduleResponseParser {

	/**
	 * The closing tag of this root ends the loop, and it is the only point where the collected
	 * list is set on the result.
	 */
	private final static String SimpleScheduleResponse = "simpleSchedules";
	private final static String ITEM = "item";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	private static final String AIRTIME = "airTime";
	private static final String DURATION = "duration";
	private static final String PROGRAMID = "programID";
	private static final String PROGRAMTITLE = "programTitle";
	private static final String ORDERABLE = "orderable";
	private static final String PRODUCTCODE = "productCode";
	private static final String PRICE = "price";
	private static final String PURCHASABLE = "purchasable";
	private static final String DIMENSION = "dimension";
	private static final String TINYURL = "tinyUrl";
	private static final String EPISODETITLE = "episodeTitle";
	private static final String EPISODENUMBER = "episodeNumber";
	private static final String BLACKOUTCODE = "blackoutCode";
	private static final String AUTHCODE = "authCode";
	private static final String ELEMENTID = "elementID";
	private static final String PRODUCTTYPE = "productType";
	private static final String RENTALMINUTES = "rentalMinutes";
	private static final String PPVTYPE = "ppvType";
	private static final String VIDEOFORMAT = "videoFormat";
	private static final String REPEAT = "repeat";
	private static final String CHANNELKEY = "channelKey";
	private static final String MAINCATEGORY = "mainCategory";
	private static final String HDCHANNEL = "hd";
	private static final String PRICECODE = "priceCode";
	private static final String IPPVNUMBER = "ippvNumber";
	private static final String IPPVEXPIRATION = "ippvExpiration";
	private static final String LTD = "ltd";
	private static final String EPISODESEASON = "episodeSeason";

	
	/**
	 * Reads the response in one forward pass and does not close the stream. Matching of every tag
	 * and attribute name is case-insensitive.
	 */
	public static SimpleScheduleResponse parse(InputStream stream) throws IOException, XmlPullParserException {
		XmlPullParser xmlParser = Xml.newPullParser();

		SimpleScheduleResponse data = null;
		xmlParser.setInput(stream, null);

		int event = xmlParser.getEventType();
		// foundEndTag stops the loop at the root's closing tag without reading the rest of the
		// stream. returnStatusFound stops status handling once returnStatus has closed, so later
		// tags reach the item branches.
		boolean foundEndTag = false;
		boolean returnStatusFound = false;
		StatusResponse tempParseStatus = null;
		SimpleScheduleData tempSimpleSchedule = null;
		ArrayList<SimpleScheduleData> simpleSchedules = null;
		// Holds the attribute map of the latest replayMaterials tag and is rebuilt for each such
		// tag.
		HashMap<String, String> replayMaterialMap = null;
		while (event != XmlPullParser.END_DOCUMENT && !foundEndTag) {
			switch (event) {
				// Fresh input reports START_DOCUMENT as its first event, so the result and the
				// list exist before any tag is handled.
				case XmlPullParser.START_DOCUMENT:
					data = new SimpleScheduleResponse();
					simpleSchedules = new ArrayList<SimpleScheduleData>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlParser.getName();
					// check the top root tag
					if (tagName.equalsIgnoreCase(RETURNSTATUS)) {
						tempParseStatus = new StatusResponse();
					} else if (tempParseStatus != null && !returnStatusFound) {	
						if (tagName.equalsIgnoreCase(STATUS)) {
							// nextText leaves the parser on this element's END_TAG, and the next()
							// at the bottom of the loop steps past it, so leaf elements read this
							// way never reach the END_TAG case.
							tempParseStatus.setStatus(xmlParser.nextText());
						} else if (tagName.equalsIgnoreCase(ETOKEN)) {
							String token = xmlParser.nextText();
							if (token != null)
								tempParseStatus.seteToken(token);
						} else if (tagName.equalsIgnoreCase(STATUSTEXT)) {
							tempParseStatus.setStatusText(xmlParser.nextText());
						} 
					} else if (tagName.equalsIgnoreCase(ITEM)){	
						tempSimpleSchedule = new SimpleScheduleData();
						// Item attributes are taken from the start tag itself, and unknown
						// attribute names are ignored.
						for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
							if (xmlParser.getAttributeName(i).equalsIgnoreCase("secLiveStreaming")) {
								tempSimpleSchedule.setSecLiveStreaming(DateUtils.parseStreamingType(xmlParser.getAttributeValue(i)));
							}else if (xmlParser.getAttributeName(i).equalsIgnoreCase("so")) {
								// Boolean.parseBoolean gives true only for "true" in any case, so
								// "1" or "yes" give false.
								tempSimpleSchedule.setStartOver(Boolean.parseBoolean(xmlParser.getAttributeValue(i)));
							}else if (xmlParser.getAttributeName(i).equalsIgnoreCase("soGrace")) {
								// Integer.parseInt throws NumberFormatException on empty or
								// non-numeric text, and it propagates out of parse to the caller.
								tempSimpleSchedule.setStartOverGrace(Integer.parseInt(xmlParser.getAttributeValue(i)));
							}else if (xmlParser.getAttributeName(i).equalsIgnoreCase("replay")) {
								tempSimpleSchedule.setReplay(Boolean.parseBoolean(xmlParser.getAttributeValue(i)));
							}else if (xmlParser.getAttributeName(i).equalsIgnoreCase("primaryImageURL")) {
								tempSimpleSchedule.setPrimaryImageURL(xmlParser.getAttributeValue(i));
							}  
						}
					} else if (tempSimpleSchedule != null) {
						if (tagName.equalsIgnoreCase(AIRTIME))
							tempSimpleSchedule.setAirTime(DateUtils.parseDate(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(DURATION))
							tempSimpleSchedule.setDuration(DateUtils.parseInteger(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(PROGRAMID))
							tempSimpleSchedule.setProgramID(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(PROGRAMTITLE))
							tempSimpleSchedule.setProgramTitle(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(BLACKOUTCODE))
							tempSimpleSchedule.setBlackoutCode(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(HDCHANNEL))
							tempSimpleSchedule.setHd(DateUtils.parseBoolean(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(ORDERABLE))
							tempSimpleSchedule.setOrderable(DateUtils.parseBoolean(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(AUTHCODE))
							tempSimpleSchedule.setAuthCode(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(ELEMENTID))
							tempSimpleSchedule.setElementID(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(IPPVNUMBER))
							tempSimpleSchedule.setIppvNumber(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(IPPVEXPIRATION))
							tempSimpleSchedule.setIppvExpiration(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(PRODUCTTYPE))
							tempSimpleSchedule.setProductType(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(PRODUCTCODE))
							tempSimpleSchedule.setProductCode(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(PRICECODE))
							tempSimpleSchedule.setPriceCode(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(RENTALMINUTES))
							tempSimpleSchedule.setRentalMinutes(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(PRICE))
							tempSimpleSchedule.setPrice(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(PPVTYPE))
							tempSimpleSchedule.setPpvType(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(CHANNELKEY))
							tempSimpleSchedule.setChannelKey(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(VIDEOFORMAT))
							tempSimpleSchedule.setVideoFormat(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(PURCHASABLE))
							tempSimpleSchedule.setPurchasable(DateUtils.parseBoolean(xmlParser.nextText()));	
						else if (tagName.equalsIgnoreCase(MAINCATEGORY))
							tempSimpleSchedule.setMainCategory(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(LTD))
							tempSimpleSchedule.setLtd(xmlParser.nextText());	
						else if (tagName.equalsIgnoreCase(REPEAT))
							tempSimpleSchedule.setRepeat(DateUtils.parseBoolean(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(DIMENSION))
							tempSimpleSchedule.setDimension(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(EPISODETITLE))
							tempSimpleSchedule.setEpisodeTitle(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(EPISODESEASON))
							tempSimpleSchedule.setEpisodeSeason(DateUtils.parseInteger(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(EPISODENUMBER))
							tempSimpleSchedule.setEpisodeNumber(DateUtils.parseInteger(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase(TINYURL))
							tempSimpleSchedule.setTinyUrl(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase("broadBandStartOver"))
							tempSimpleSchedule.setBroadBandStartOver(Boolean.parseBoolean(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase("broadBandReplay"))
							tempSimpleSchedule.setBroadBandReplay(Boolean.parseBoolean(xmlParser.nextText()));
						else if (tagName.equalsIgnoreCase("replayMaterials")){
							// Each replayMaterials tag adds one map of all its attributes to the
							// item's replay list. For example, a="1" b="2" adds {a=1, b=2}. A tag
							// with no attributes leaves the map null and adds nothing.
							replayMaterialMap=null;
							int s=xmlParser.getAttributeCount();
							if(s>0){
								replayMaterialMap=new HashMap<String,String>();
							}
							// When the count is zero this body never runs, so the null map is
							// never touched.
							for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
								replayMaterialMap.put(xmlParser.getAttributeName(i),xmlParser.getAttributeValue(i));
							}
							
							if(replayMaterialMap!=null){
								tempSimpleSchedule.getReplayMaterialList().add(replayMaterialMap);
							}
						}
						
					}
				break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					
					// The status is attached only on its closing tag. A returnStatus that never
					// closes leaves the result without a status and keeps every later tag in the
					// status branch, so no items are read.
					if (tagName.equalsIgnoreCase(RETURNSTATUS) && tempParseStatus != null) {
						data.setStatusResponse(tempParseStatus);
						returnStatusFound = true;
					} else if (tagName.equalsIgnoreCase(ITEM) && tempSimpleSchedule != null) {
						// An item joins the list only on its closing tag, so an item still open
						// when the stream ends is dropped.
						simpleSchedules.add(tempSimpleSchedule);
					}
					
					// This check sits apart from the branches above, so it runs whatever they did.
					// If the stream ends without this tag, the loop exits on END_DOCUMENT and the
					// schedules are never set on the result.
					if (tagName.equalsIgnoreCase(SimpleScheduleResponse)) {
						data.setSchedules(simpleSchedules);
						foundEndTag = true;
					}
				break;
			}
			// TEXT events between tags match no case and are passed over.
			event = xmlParser.next();
		}

		return data;
	}
}
