/*
 * Reads an XML listings response from a stream and turns it into a SimpleListingResponse, using
 * one pull-parser loop that handles start and end tags. A channel start tag begins a new listing
 * and channel. Schedule tags collect entries into a list that the closing schedules tag attaches
 * to the current listing. The closing channel tag either adds the listing or, when an earlier
 * channel has the same identity key, appends its channel key to that earlier channel. Local
 * variables carry this state from one event to the next, so the elements must arrive nested in
 * that order. The two entry points differ only in how that identity key is built.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Only static methods live here, and each call creates its own parser, lists and map, so separate
 * calls share no state.
 */
public class SimpleListingResponseParser {
	
	/**
	 * Element names below are matched with equalsIgnoreCase, while schedule attribute names are
	 * matched exactly.
	 */
	private static final String SIMPLECHANNEL = "channel";
	
	private static final String SIMPLESCHEDULES = "simpleSchedules";
	
	private static final String SIMPLESCHEDULE = "simpleSchedule";
	
	private static final String RETURNSTATUS = "returnStatus";
	
	/**
	 * The listings reach the response only when this element closes, and that same event stops the
	 * loop.
	 */
	private static final String SIMPLECHANNELRESPONSE = "simpleListingsResponse";	
	
	/**
	 * Returns a response whose listings are set only if the closing response element was reached;
	 * a stream that ends earlier yields a response without listings.
	 */
	public static SimpleListingResponse parse(InputStream in) throws IOException, XmlPullParserException {
			
		int eventType;
		
		boolean done = false;
		
		SimpleListingResponse response = null;
		
		SimpleListingData listing = null;
		
		StatusResponse returnStatus = null;	
		
		List<SimpleListingData> simpleListingsResponse = null;
		
		List<SimpleScheduleData> simpleSchedulesResponse = null;
		
		SimpleScheduleData simpleSchedule = null;
		
		SimpleChannelData simpleChannel = null;
		
		// Maps each identity key to the first channel seen with it, so later duplicates can hand
		// their channel key to that channel.
		Map<String, SimpleChannelData> simpleChannelMap = new HashMap<String, SimpleChannelData>();
		
		String key;
		
		XmlPullParser parser = Xml.newPullParser();

		// A null encoding lets the pull parser work out the encoding from the document itself.
		parser.setInput(in, null);

		eventType = parser.getEventType();
		
		// Stops at end of document or as soon as the closing response element sets done, so
		// anything after it is never read.
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {

			String name = null;
			
			String attName = null;
			
			String attValue = null;
			
			switch (eventType) {
			
			case XmlPullParser.START_DOCUMENT:
				// The pull parser reports START_DOCUMENT first after setInput, so the response and
				// the listing list exist before any tag is handled.
				response = new SimpleListingResponse();
				simpleListingsResponse = new ArrayList<SimpleListingData>();				
				break;
				
			case XmlPullParser.START_TAG:
				name = parser.getName();
				
				// Every status attribute is copied as-is into the status map; the status is
				// attached to the response only at its end tag.
				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					returnStatus = new StatusResponse();	
					int count  = parser.getAttributeCount();
					for(int i=0 ; i< count; i++){
						attName = parser.getAttributeName(i);
						attValue = parser.getAttributeValue(i);
						Map<String, String> map = returnStatus.getMap();
						map.put(attName, attValue);
					}
				} else if (name.equalsIgnoreCase(SIMPLECHANNEL)) {
					// Each channel start tag replaces the current listing and channel, so a
					// channel's schedules must come before the next channel tag.
					listing = new SimpleListingData();
					simpleChannel = new SimpleChannelData();
					int count  = parser.getAttributeCount();
					for(int i=0 ; i< count; i++){
						attName = parser.getAttributeName(i);						
						// channelKey is stored as a one-element list so that merged duplicates can
						// later append to it; every other attribute goes into the channel map as a
						// string.
						if(!attName.equalsIgnoreCase("channelKey")){							
							attValue = parser.getAttributeValue(i);
							Map<String, Comparable<?>> map = simpleChannel.getMap();
							map.put(attName, attValue);
						} else{
							List<String> channelKeys = new ArrayList<String>();							
							channelKeys.add(parser.getAttributeValue(i));
							simpleChannel.setChannelKeys(channelKeys);
						}
					}
				} else if (name.equalsIgnoreCase(SIMPLESCHEDULES)) {
					// Each schedule tag appends to this list, so schedule tags must sit inside a
					// schedules element.
					simpleSchedulesResponse = new ArrayList<SimpleScheduleData>();
				} else if(name.equalsIgnoreCase(SIMPLESCHEDULE)){
					simpleSchedule = new SimpleScheduleData();					
					int count  = parser.getAttributeCount();
					// Attribute names are compared exactly and unknown ones are skipped.
					// Integer.parseInt throws NumberFormatException on non-numeric text, and that
					// exception ends the whole parse.
					for (int i = 0; i < count; i++) {
						attName = parser.getAttributeName(i);
						attValue = parser.getAttributeValue(i);
						if ("duration".equals(attName)) {
							simpleSchedule.setDuration(Integer
									.parseInt(attValue));
						} else if ("programID".equals(attName)) {
							simpleSchedule.setProgramID(attValue);
						} else if ("programTitle".equals(attName)) {
							simpleSchedule.setProgramTitle(attValue);
						} else if ("orderable".equals(attName)) {
							// Boolean.valueOf yields true only for "true" in any letter case; any
							// other text, for example "yes", gives false.
							simpleSchedule.setOrderable(Boolean
									.valueOf(attValue));
						} else if ("authCode".equals(attName)) {
							simpleSchedule.setAuthCode(attValue);
						} else if ("blackoutCode".equals(attName)) {
							simpleSchedule.setBlackoutCode(attValue);
						} else if ("hd".equals(attName)) {
							simpleSchedule.setHd(Boolean.valueOf(attValue));
						} else if ("1080p".equals(attName)) {
							simpleSchedule.setHd1080p(Boolean.valueOf(attValue));
						} else if ("elementID".equals(attName)) {
							simpleSchedule.setElementID(attValue);
						} else if ("ppvType".equals(attName)) {
							simpleSchedule.setPpvType(attValue);
						} else if ("price".equals(attName)) {
							simpleSchedule.setPrice(attValue);
						} else if ("ippvNumber".equals(attName)) {
							simpleSchedule.setIppvNumber(attValue);
						} else if ("ippvExpiration".equals(attName)) {
							simpleSchedule.setIppvExpiration(attValue);
						} else if ("productType".equals(attName)) {
							simpleSchedule.setProductType(attValue);
						} else if ("productCode".equals(attName)) {
							simpleSchedule.setProductCode(attValue);
						} else if ("priceCode".equals(attName)) {
							simpleSchedule.setPriceCode(attValue);
						} else if ("rentalMinutes".equals(attName)) {
							simpleSchedule.setRentalMinutes(attValue);
						} else if ("channelKey".equals(attName)) {
							simpleSchedule.setChannelKey(attValue);
						} else if ("purchasable".equals(attName)) {
							simpleSchedule.setPurchasable(Boolean.valueOf(attValue));
						} else if ("ltd".equals(attName)) {
							simpleSchedule.setLtd(attValue);
						} else if ("repeat".equals(attName)) {
							simpleSchedule.setRepeat(Boolean.valueOf(attValue));
						} else if ("mainCategory".equals(attName)) {
							simpleSchedule.setMainCategory(attValue);
						} else if ("dimension".equals(attName)) {
							simpleSchedule.setDimension(attValue);
						} else if ("episodeTitle".equals(attName)) {
							simpleSchedule.setEpisodeTitle(attValue);
						} else if ("episodeSeason".equals(attName)) {
							simpleSchedule.setEpisodeSeason(Integer.parseInt(attValue));
						} else if ("episodeNumber".equals(attName)) {
							simpleSchedule.setEpisodeNumber(Integer.parseInt(attValue));
						}else if ("tinyUrl".equals(attName)) {
							simpleSchedule.setTinyUrl(attValue);
						}else if ("videoFormat".equals(attName)) {
							simpleSchedule.setVideoFormat(attValue);
						}else if ("airTime".equals(attName)) {
							simpleSchedule.setAirTime(DateUtils.parseDate(attValue));
						}else if ("secLiveStreaming".equals(attName)) {
							simpleSchedule.setSecLiveStreaming(DateUtils.parseStreamingType(attValue));
						}
					}
					// A schedule has no child elements to wait for, so it is added as soon as its
					// attributes are read.
					simpleSchedulesResponse.add(simpleSchedule);
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				
				name = parser.getName();
				
				// The null check skips a closing status tag that had no matching start tag.
				if (name.equalsIgnoreCase(RETURNSTATUS) && returnStatus != null) {
					response.setStatusResponse(returnStatus);
				} else if (name.equalsIgnoreCase(SIMPLECHANNEL)) {
					// Channels sharing number, id and HD flag are merged; extra channel keys go to the first one
					key = "" + simpleChannel.getMajorChannelNo() + "|" + simpleChannel.getChannleId() + "|" + simpleChannel.isHdFlag();
					// The leading empty string forces string concatenation rather than numeric
					// addition. For example, number 206, id 1234 and HD true give "206|1234|true".
					if(!simpleChannelMap.containsKey(key)){
						// The first channel with a given key keeps its listing, so the output
						// keeps the order in which keys first appear.
						simpleChannelMap.put(key, simpleChannel);
						listing.setChannel(simpleChannel);						
						simpleListingsResponse.add(listing);
					} else {						
						// A duplicate's own listing, including any schedules already attached to
						// it, is dropped; only its first channel key is kept. For example, two
						// channels keyed "206|1234|true" with keys A and B yield one listing whose
						// channel has keys [A, B].
						simpleChannelMap.get(key).getChannelKeys().add(simpleChannel.getChannelKeys().get(0));						
					}					
				} else if(name.equalsIgnoreCase(SIMPLESCHEDULES)){
					// The closing schedules tag comes before the closing channel tag, so schedules
					// are attached even to a listing later dropped as a duplicate. Clearing the
					// list keeps the next channel from reusing it.
					listing.setSchedules(simpleSchedulesResponse);
					simpleSchedulesResponse = null;
				}

				// Checked apart from the chain above, because the response element is none of
				// those names.
				if (name.equalsIgnoreCase(SIMPLECHANNELRESPONSE)) {
					response.setListings(simpleListingsResponse);
					done = true;
				}

				break;
			}
			
			// Advancing after the switch means the START_DOCUMENT event read before the loop is
			// handled on the first pass.
			eventType = parser.next();
		}				
				
		// A response is missing only if the first event was not START_DOCUMENT.
		if(response == null) {
			throw new XmlPullParserException("No listings found");
		}
		return response;
	}
	
	/**
	 * Follows the same steps as parse, except that the identity key for merging channels can also
	 * include the channel's streaming attribute.
	 */
	public static SimpleListingResponse newParse(InputStream in) throws IOException, XmlPullParserException {
		
		int eventType;
		
		boolean done = false;
		
		SimpleListingResponse response = null;
		
		SimpleListingData listing = null;
		
		StatusResponse returnStatus = null;	
		
		List<SimpleListingData> simpleListingsResponse = null;
		
		List<SimpleScheduleData> simpleSchedulesResponse = null;
		
		SimpleScheduleData simpleSchedule = null;
		
		SimpleChannelData simpleChannel = null;
		
		Map<String, SimpleChannelData> simpleChannelMap = new HashMap<String, SimpleChannelData>();
		
		String key;
		
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(in, null);

		eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {

			String name = null;
			
			String attName = null;
			
			String attValue = null;
			
			switch (eventType) {
			
			case XmlPullParser.START_DOCUMENT:
				response = new SimpleListingResponse();
				simpleListingsResponse = new ArrayList<SimpleListingData>();				
				break;
				
			case XmlPullParser.START_TAG:
				name = parser.getName();
				
				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					returnStatus = new StatusResponse();	
					int count  = parser.getAttributeCount();
					for(int i=0 ; i< count; i++){
						attName = parser.getAttributeName(i);
						attValue = parser.getAttributeValue(i);
						Map<String, String> map = returnStatus.getMap();
						map.put(attName, attValue);
					}
				} else if (name.equalsIgnoreCase(SIMPLECHANNEL)) {
					// As in parse, this listing stays current until the next channel tag, and
					// later schedule and channel end tags act on it.
					listing = new SimpleListingData();
					simpleChannel = new SimpleChannelData();
					int count  = parser.getAttributeCount();
					for(int i=0 ; i< count; i++){
						attName = parser.getAttributeName(i);						
						if(!attName.equalsIgnoreCase("channelKey")){							
							attValue = parser.getAttributeValue(i);
							Map<String, Comparable<?>> map = simpleChannel.getMap();
							map.put(attName, attValue);
						} else{
							List<String> channelKeys = new ArrayList<String>();							
							channelKeys.add(parser.getAttributeValue(i));
							simpleChannel.setChannelKeys(channelKeys);
						}
					}
				} else if (name.equalsIgnoreCase(SIMPLESCHEDULES)) {
					simpleSchedulesResponse = new ArrayList<SimpleScheduleData>();
				} else if(name.equalsIgnoreCase(SIMPLESCHEDULE)){
					// Attribute handling matches parse: exact name matches, and number parsing
					// that can throw.
					simpleSchedule = new SimpleScheduleData();
					int count  = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						attName = parser.getAttributeName(i);
						attValue = parser.getAttributeValue(i);
						if ("duration".equals(attName)) {
							simpleSchedule.setDuration(Integer.parseInt(attValue));
						} else if ("programID".equals(attName)) {
							simpleSchedule.setProgramID(attValue);
						} else if ("programTitle".equals(attName)) {
							simpleSchedule.setProgramTitle(attValue);
						} else if ("orderable".equals(attName)) {
							simpleSchedule.setOrderable(Boolean.valueOf(attValue));
						} else if ("authCode".equals(attName)) {
							simpleSchedule.setAuthCode(attValue);
						} else if ("blackoutCode".equals(attName)) {
							simpleSchedule.setBlackoutCode(attValue);
						} else if ("hd".equals(attName)) {
							simpleSchedule.setHd(Boolean.valueOf(attValue));
						} else if ("1080p".equals(attName)) {
							simpleSchedule.setHd1080p(Boolean.valueOf(attValue));
						} else if ("elementID".equals(attName)) {
							simpleSchedule.setElementID(attValue);
						} else if ("ppvType".equals(attName)) {
							simpleSchedule.setPpvType(attValue);
						} else if ("price".equals(attName)) {
							simpleSchedule.setPrice(attValue);
						} else if ("ippvNumber".equals(attName)) {
							simpleSchedule.setIppvNumber(attValue);
						} else if ("ippvExpiration".equals(attName)) {
							simpleSchedule.setIppvExpiration(attValue);
						} else if ("productType".equals(attName)) {
							simpleSchedule.setProductType(attValue);
						} else if ("productCode".equals(attName)) {
							simpleSchedule.setProductCode(attValue);
						} else if ("priceCode".equals(attName)) {
							simpleSchedule.setPriceCode(attValue);
						} else if ("rentalMinutes".equals(attName)) {
							simpleSchedule.setRentalMinutes(attValue);
						} else if ("channelKey".equals(attName)) {
							simpleSchedule.setChannelKey(attValue);
						} else if ("purchasable".equals(attName)) {
							simpleSchedule.setPurchasable(Boolean.valueOf(attValue));
						} else if ("ltd".equals(attName)) {
							simpleSchedule.setLtd(attValue);
						} else if ("repeat".equals(attName)) {
							simpleSchedule.setRepeat(Boolean.valueOf(attValue));
						} else if ("mainCategory".equals(attName)) {
							simpleSchedule.setMainCategory(attValue);
						} else if ("dimension".equals(attName)) {
							simpleSchedule.setDimension(attValue);
						} else if ("episodeTitle".equals(attName)) {
							simpleSchedule.setEpisodeTitle(attValue);
						} else if ("episodeSeason".equals(attName)) {
							simpleSchedule.setEpisodeSeason(Integer.parseInt(attValue));
						} else if ("episodeNumber".equals(attName)) {
							simpleSchedule.setEpisodeNumber(Integer.parseInt(attValue));
						}else if ("tinyUrl".equals(attName)) {
							simpleSchedule.setTinyUrl(attValue);
						}else if ("videoFormat".equals(attName)) {
							simpleSchedule.setVideoFormat(attValue);
						}else if ("airTime".equals(attName)) {
							simpleSchedule.setAirTime(DateUtils.parseDate(attValue));
						}else if ("secLiveStreaming".equals(attName)) {
							simpleSchedule.setSecLiveStreaming(DateUtils.parseStreamingType(attValue));
						}
					}
					simpleSchedulesResponse.add(simpleSchedule);
				}
				
				break;
				
			case XmlPullParser.END_TAG:
				
				name = parser.getName();
				
				if (name.equalsIgnoreCase(RETURNSTATUS) && returnStatus != null) {
					response.setStatusResponse(returnStatus);
				} else if (name.equalsIgnoreCase(SIMPLECHANNEL)) {
					// Channels sharing number, id, HD flag and streaming type are merged; extra channel keys go to the first one
					key = "" + simpleChannel.getMajorChannelNo() + "|" + simpleChannel.getChannleId() + "|" + simpleChannel.isHdFlag();
					// The channel map holds the raw attribute strings stored at the channel start
					// tag, so the appended suffix is the attribute text exactly as sent.
					Map<String, Comparable<?>> channelMap = simpleChannel.getMap();
					// The suffix is added only when the attribute is present. A channel without it
					// and one with it never share a key, for example "206|1234|true" versus
					// "206|1234|true" followed by the value.
					if(channelMap != null && channelMap.containsKey("secLiveStreaming")) {
						key += channelMap.get("secLiveStreaming");
					}
					// From here on, merging works as in parse, only with the longer key.
					if(!simpleChannelMap.containsKey(key)){
						simpleChannelMap.put(key, simpleChannel);
						listing.setChannel(simpleChannel);						
						simpleListingsResponse.add(listing);
					} else {						
						simpleChannelMap.get(key).getChannelKeys().add(simpleChannel.getChannelKeys().get(0));						
					}					
				}  else if(name.equalsIgnoreCase(SIMPLESCHEDULES)){
					// Attached to whichever listing is current, then cleared so that a later
					// channel without schedules gets none.
					listing.setSchedules(simpleSchedulesResponse);
					simpleSchedulesResponse = null;
				}

				if (name.equalsIgnoreCase(SIMPLECHANNELRESPONSE)) {
					response.setListings(simpleListingsResponse);
					done = true;
				}

				break;
			}
			
			eventType = parser.next();
		}				
				
		if(response == null) {
			throw new XmlPullParserException("No listings found");
		}
		return response;
	}

}
