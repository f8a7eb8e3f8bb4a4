/*
 * Parses an XML filmography reply from a stream into a FilmographyResponse that holds a status
 * block and a list of production entries. One pull-parser loop drives everything. Start tags
 * create and fill a StatusResponse until its returnStatus element closes, then create and fill one
 * FilmographyData per celebproductions element. End tags attach the status, append each finished
 * entry, and on the root tag attach the list and stop. Tag names are matched without regard to
 * case.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.FilmographyResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.FilmographyData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilmographyResponseParser {

	/**
	 * The end tag of this root element is where the collected list is attached and the loop is
	 * told to stop.
	 */
	private static final String CELEBRITYFILMOGRAPHYRESPONSE = "celebrityfilimographyresponse";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	private static final String CELEBPRODUCTIONS = "celebproductions";
	private static final String PERSONID = "personid";
	private static final String ISTITLEUPCOMING = "istitleupcoming";
	private static final String TITLE = "title";
	private static final String TMSIDS = "tmsIDs";
	
	public static FilmographyResponse parse(InputStream inputStream)
			throws IOException, XmlPullParserException {
		
		FilmographyResponse response = null;
		StatusResponse status = null;
		FilmographyData data = null;
		// Holds finished production entries in document order.
		ArrayList<FilmographyData> statusList = new ArrayList<FilmographyData>();

		XmlPullParser xpp = Xml.newPullParser();
		// A null encoding lets the parser detect the stream's encoding itself.
		xpp.setInput(inputStream, null);
		boolean isDone = false;
		// Set when returnStatus closes, so later tags that share status names are no longer read
		// into the status.
		boolean isStatusCompleted = false;
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					response = new FilmographyResponse();
					break;

				case XmlPullParser.START_TAG:
					String name = xpp.getName();
	
					if (name.equalsIgnoreCase(RETURNSTATUS)) {
						status = new StatusResponse();
						
					} else if (status != null && !isStatusCompleted) {
						if (name.equalsIgnoreCase(STATUS)) {
							status.setStatus(xpp.nextText());
							
						} else if (name.equalsIgnoreCase(ETOKEN)) {
							// nextText returns the element's text and leaves the parser on its end
							// tag.
							final String eToken = xpp.nextText();
							if (eToken != null) {
								status.seteToken(eToken);
							}
							
						} else if (name.equalsIgnoreCase(STATUSTEXT)) {
							status.setStatusText(xpp.nextText());
							
						}
					} else if (name.equalsIgnoreCase(CELEBPRODUCTIONS)) {
						data = new FilmographyData();
						
					} else if (data != null) {
						if (name.equalsIgnoreCase(PERSONID)) {
							data.setPersonID(xpp.nextText());
							
						} else if (name.equalsIgnoreCase(ISTITLEUPCOMING)) {
							final String titleUpcomingStr = xpp.nextText();
							// Any other text, such as "yes" or an empty value, is stored as false.
							if (titleUpcomingStr.equalsIgnoreCase("true")) {
								data.setTitleUpcomming(true);
							} else {
								data.setTitleUpcomming(false);
							}
							
						} else if (name.equalsIgnoreCase(TITLE)) {
							data.setTitle(xpp.nextText());
							
						} else if (name.equalsIgnoreCase(TMSIDS)) {
							data.setTmsIds(xpp.nextText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					String endTagName = xpp.getName();
					
					// If returnStatus never closes, the returned response has no status set.
					if (endTagName.equalsIgnoreCase(RETURNSTATUS) && status != null) {
						response.setStatusResponse(status);
						isStatusCompleted = true;
						
					} else if (endTagName.equalsIgnoreCase(CELEBPRODUCTIONS) && data != null) {
						// The next celebproductions start tag replaces data with a fresh object.
						statusList.add(data);
						
					} else if(endTagName.equalsIgnoreCase(CELEBRITYFILMOGRAPHYRESPONSE)) {
						response.setFilmographyResponse(statusList);
						isDone = true;
					}
				
				case XmlPullParser.TEXT:
					// there is nothing here to be captured as it's already taken care of under START_TAG above.
				default:
					break;
			}
			// If the root tag never closes, the loop runs to END_DOCUMENT and the list is never
			// attached.
			eventType = xpp.next();
		}
		
		return response;
	}
}
