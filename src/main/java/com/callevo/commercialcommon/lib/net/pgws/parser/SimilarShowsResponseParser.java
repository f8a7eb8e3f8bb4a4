/*
 * Parses a similar-shows XML reply into a SimilarShowResponse that holds a StatusResponse and a
 * list of SimilarShowData. A namespace-aware pull parser walks the events once. The text of the
 * status tags fills the status object, and the text of the item tags fills the current show. Each
 * similarShow end tag appends that show to the list, and the list and status are attached to the
 * response only when the similarShowResponse end tag arrives.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.SimilarShowResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimilarShowData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimilarShowsResponseParser {

	private static final String SIMILARSHOWRESPONSE = "similarShowResponse";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String STATUSTEXT = "statusText";
	private static final String ETOKEN = "eToken";
	
	private static final String TMSCONNECTORID = "tmsConnectorID";
	private static final String TITLE = "title";
	private static final String GRIDVIEWIMAGEURL = "gridViewImageUrl";
	private static final String LISTVIEWIMAGEURL = "listViewImageUrl";
	private static final String PRIMARYIMAGEURL = "primaryImageUrl";

	private static final String SIMILARSHOW = "similarShow";
	
	/**
	 * No encoding is passed to the InputStreamReader, so the stream is decoded with the platform
	 * default charset.
	 */
	public static SimilarShowResponse parse(InputStream inputStream) throws IOException, XmlPullParserException {
		
			SimilarShowResponse simSearchRes = null;
			StatusResponse statusRes = null;
			List<SimilarShowData> streamingItems = new ArrayList<SimilarShowData>();
			// Starts as a placeholder, so item fields that appear before any similarShow tag have
			// a target instead of a null reference. Such values are never added to the list.
			SimilarShowData streamingItem = new SimilarShowData();
			
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new InputStreamReader(inputStream));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// A fresh response is made on every pass, so only the one from the last pass is
				// returned. This works because the similarShowResponse end tag, which fills it, is
				// the last event before END_DOCUMENT.
				simSearchRes = new SimilarShowResponse();
				switch (eventType) {
	
				case XmlPullParser.START_DOCUMENT:
					simSearchRes = new SimilarShowResponse();
					break;
	
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name != null) {
						// Created on the first tag of any name, so status, statusText and eToken
						// can be stored even without an enclosing returnStatus. A returnStatus tag
						// replaces it with an empty one.
						if (statusRes == null) statusRes = new StatusResponse();
						if (name.equalsIgnoreCase(RETURNSTATUS)) {
							statusRes = new StatusResponse();
						} else if (name.equalsIgnoreCase(STATUS)) {
							// nextText consumes the element's text and its end tag, so leaf
							// elements never reach the END_TAG case below.
							statusRes.setStatus(parser.nextText());
						} else if (name.equalsIgnoreCase(STATUSTEXT)) {
							statusRes.setStatusText(parser.nextText());
						} else if (name.equalsIgnoreCase(ETOKEN)) {
							statusRes.seteToken(parser.nextText());
						} else if(name.equalsIgnoreCase(SIMILARSHOW)){
							streamingItem = new SimilarShowData();
						} else if(name.equalsIgnoreCase(TMSCONNECTORID)){
							streamingItem.setTmsConnectorID(parser.nextText());
						} else if(name.equalsIgnoreCase(TITLE)){
							streamingItem.setTitle(parser.nextText());
						} else if(name.equalsIgnoreCase(GRIDVIEWIMAGEURL)){
							streamingItem.setGridViewImageUrl(parser.nextText());
						} else if(name.equalsIgnoreCase(LISTVIEWIMAGEURL)){
							streamingItem.setListViewImageUrl(parser.nextText());
						} else if(name.equalsIgnoreCase(PRIMARYIMAGEURL)){
							streamingItem.setPrimaryImageUrl(parser.nextText());
						}
					}
					break;
	
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name != null) {
						if (name.equalsIgnoreCase(SIMILARSHOW)) {
							// The same object stays current until the next similarShow start tag
							// replaces it, so each item added is a distinct object.
							streamingItems.add(streamingItem);
						}  else if (name.equalsIgnoreCase(SIMILARSHOWRESPONSE)) {
							simSearchRes.setSimilarShows(streamingItems);
							simSearchRes.setStatusResponse(statusRes);
						}
					}
					break;
				}
				eventType = parser.next();
			}
			return simSearchRes;
	}
}
