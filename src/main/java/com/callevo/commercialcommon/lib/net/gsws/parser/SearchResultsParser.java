/*
 * Reads a search reply XML stream with an Android pull parser into a SearchResults. A
 * searchResults start tag creates the container, each searchResult start tag creates an item
 * filled from its XML attributes, and a nested attributes tag fills that item's ratings; items are
 * collected on their end tag and attached when searchResults closes. Tag names are compared
 * ignoring case, and parsing stops at that closing tag without reading the rest of the stream.
 */
package com.callevo.commercialcommon.lib.net.gsws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.gsws.domain.SearchResults;
import com.callevo.commercialcommon.lib.net.gsws.domain.data.SearchResultItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Search results parser
 */
public abstract class SearchResultsParser {

	/**
	 * These names are public, static and non-final, so assigning one changes what every later
	 * parse matches.
	 */
	public static String searchResultsTag = "searchResults";
	public static String searchResultTag = "searchResult";
	public static String attributesTag = "attributes";

	public static SearchResults parse(InputStream inputStream)
			throws IOException, XmlPullParserException {
		SearchResults searchResults = null;
		SearchResultItem searchResultItem = null;
		List<SearchResultItem> results = new ArrayList<SearchResultItem>();

		XmlPullParser pullParser = Xml.newPullParser();
		// A null encoding lets the pull parser work out the character encoding from the stream
		// itself.
		pullParser.setInput(inputStream, null);
		int eventType = pullParser.getEventType();

		boolean done = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				final String startTagName = pullParser.getName();
				if (startTagName.equalsIgnoreCase(searchResultsTag)) {
					searchResults = new SearchResults();
				} else if (startTagName.equalsIgnoreCase(searchResultTag)) {
					searchResultItem = new SearchResultItem();
					// For example, a searchResult tag with id="7" and kind="x" and a child
					// attributes tag with adult="false" yields an item whose getId gives "7",
					// getKind gives "x" and getAdult gives "false".
					int numAttributes = pullParser.getAttributeCount();
					for (int idx = 0; idx < numAttributes; idx++) {
						String name = pullParser.getAttributeName(idx);
						String value = pullParser.getAttributeValue(idx);
						searchResultItem.getAttributes().put(name, value);
					}
				} else if (searchResultItem != null
						&& startTagName.equalsIgnoreCase(attributesTag)) {
					int numAttributes = pullParser.getAttributeCount();
					for (int idx = 0; idx < numAttributes; idx++) {
						String name = pullParser.getAttributeName(idx);
						String value = pullParser.getAttributeValue(idx);
						searchResultItem.getRatings().put(name, value);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				final String endTagName = pullParser.getName();
				if (endTagName.equalsIgnoreCase(searchResultTag)
						&& searchResultItem != null) {
					// An item is added only on its own end tag, so a result still open when the
					// stream ends is not collected.
					results.add(searchResultItem);
				}
				// If the stream ends before searchResults closes, a created container is returned
				// with its initial empty list and null status, since the results and status are
				// set only here.
				if (endTagName.equalsIgnoreCase(searchResultsTag)) {

					//noinspection ConstantConditions
					searchResults.setResults(results);
					// The status is built locally with the text "success" whenever the closing tag
					// is reached; nothing from the reply is read into it.
					StatusResponse statusResponse = new StatusResponse();
					statusResponse.setStatus("success");
					searchResults.setStatus(statusResponse);

					done = true;
				}
				break;
			default:
				break;
			}
			// A malformed token after the first event is printed and then rethrown to the caller.
			// Errors from setInput or getEventType still propagate.
			try {
				eventType = pullParser.next();

			} catch (XmlPullParserException pullParserException) {
				pullParserException.printStackTrace();
				throw pullParserException;
			}
		}

		return searchResults;
	}
}
