/*
 * Parses a trailer response into a TrailerResponse holding the returnStatus block and the accepted
 * trailers. Each movieTrailers element is built into a TrailerData from its child tags. When it
 * closes, it is kept only if checkFormat accepts it and checkDuplicate finds the response's
 * trailer list still null or empty. Status tags are read only while returnStatus is open. Parsing
 * stops at the movieTrailerResponse closing tag or at the end of the stream, and trailers already
 * added stay on the result either way.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.TrailerResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.TrailerData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrailerResponseParser {

	/**
	 * The closing tag of this root only stops the loop. Trailers are added to the result as each
	 * one closes, so nothing waits on this tag.
	 */
	private final static String SHOWCARDASSETRESPONSE = "movieTrailerResponse";
	/**
	 * Each movieTrailers element is handled as one trailer, not as a wrapper around several.
	 */
	private final static String ITEM = "movieTrailers";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	
	private static final String PUBLISHURI = "publishUrl";
	private static final String PRODUCTTYPE = "productType";
	private static final String FORMAT = "videoEncodingFormat";
	private static final String DISPLAYRESOLUTION = "displayResolution";
	private static final String BITERATE = "bitrate";
	
	

	
	//	accepts only trailers with a publish URL and the required display resolution
	public static boolean checkFormat(TrailerData tempTrailer){	
		// Both the publish URL and the display resolution must be non-null, and the resolution
		// must equal 240p ignoring case. So "240P" passes, while "480p" or a missing resolution
		// fails.
		String requiredDisplayResolution = "240p";
		String resolation = "";
		
		if( tempTrailer.getPublishUrl() != null 
				&& tempTrailer.getDisplayResolution() != null ){
			if (tempTrailer.getDisplayResolution().equalsIgnoreCase(requiredDisplayResolution)) resolation = requiredDisplayResolution;
			if (tempTrailer.getDisplayResolution().equalsIgnoreCase(requiredDisplayResolution)) resolation = requiredDisplayResolution;
			if (tempTrailer.getDisplayResolution().equalsIgnoreCase(requiredDisplayResolution)) resolation = requiredDisplayResolution;
			if (resolation != ""){
				return true;				
			}
		}
		return false;
	}
	
	/**
	 * Reports a duplicate whenever the response already lists one or more trailers, whatever the
	 * trailer passed in holds. A trailer is therefore added only while that list is null or empty.
	 */
	public static boolean checkDuplicate(TrailerResponse data, TrailerData tempTrailer){
		if (data.getTrailers() != null
				&& data.getTrailers().size() >= 1 ){
					return true;
		}
		return false;
	}
	

	public static TrailerResponse parse(InputStream stream) throws IOException, XmlPullParserException {
		XmlPullParser xmlParser = Xml.newPullParser();

		TrailerResponse data = null;
		xmlParser.setInput(stream, null);

		int event = xmlParser.getEventType();
		boolean foundEndTag = false;
		boolean returnStatusFound = false;
		StatusResponse tempParseStatus = null;
		TrailerData tempTrailer = null;
		while (event != XmlPullParser.END_DOCUMENT && !foundEndTag) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					data = new TrailerResponse();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlParser.getName();
					// check the top root tag
					if (tagName.equalsIgnoreCase(RETURNSTATUS)) {
						tempParseStatus = new StatusResponse();
					} else if (tempParseStatus != null && !returnStatusFound) {	
						if (tagName.equalsIgnoreCase(STATUS)) {
							tempParseStatus.setStatus(xmlParser.nextText());
						} else if (tagName.equalsIgnoreCase(ETOKEN)) {
							String token = xmlParser.nextText();
							if (token != null)
								tempParseStatus.seteToken(token);
						} else if (tagName.equalsIgnoreCase(STATUSTEXT)) {
							tempParseStatus.setStatusText(xmlParser.nextText());
						} 
					} else if (tagName.equalsIgnoreCase(ITEM)){	
						tempTrailer = new TrailerData();
					} else if (tempTrailer != null) {
						 if (tagName.equalsIgnoreCase(PUBLISHURI))
							tempTrailer.setPublishUrl(xmlParser.nextText());
						 else if (tagName.equalsIgnoreCase(PRODUCTTYPE))
							tempTrailer.setProductType(xmlParser.nextText());
						else if (tagName.equalsIgnoreCase(FORMAT))
							tempTrailer.setVideoEncodingFormat(xmlParser.nextText());
						 else if (tagName.equalsIgnoreCase(DISPLAYRESOLUTION))
							tempTrailer.setDisplayResolution(xmlParser.nextText());
						 else if (tagName.equalsIgnoreCase(BITERATE))
							tempTrailer.setBitrate(xmlParser.nextText());	
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equalsIgnoreCase(RETURNSTATUS) && tempParseStatus != null) {
						data.setStatusResponse(tempParseStatus);
						returnStatusFound = true;
					} else if (tagName.equalsIgnoreCase(ITEM) && tempTrailer != null) {
						// Example: trailers at 480p, 240p and 240p. The first fails checkFormat,
						// the second is added while the list is empty, and the third is turned
						// away once getTrailers reports one entry.
						if (checkFormat(tempTrailer)){
							if(!checkDuplicate(data, tempTrailer)) {
								data.addTrailer(tempTrailer);
							} 
						}
					}
					if (tagName.equalsIgnoreCase(SHOWCARDASSETRESPONSE)) {
						foundEndTag = true;
					}
					break;
			}
			event = xmlParser.next();
		}

		return data;
	}
}
