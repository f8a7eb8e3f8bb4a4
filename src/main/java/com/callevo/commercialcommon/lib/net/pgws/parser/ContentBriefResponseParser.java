/*
 * Parses an XML search response in one pull-parser pass into a ContentBriefResponse with a status,
 * a result count and a list of ContentBriefData. Status tags fill a StatusResponse until
 * returnStatus closes. Each contentBrief or contentBriefs element opens an item: its attributes go
 * to the item's attribute map, and its child tags fill typed fields, many swallowing parse errors.
 * Closing an item stamps its 1-based position and appends it. Provider tags are merged so the item
 * keeps the provider with the highest channel number, while a provider on the PPV channel number
 * goes to a separate map.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class parses the response from the search service.
 */
public final class ContentBriefResponseParser {
	/**
	 * Status element names, matched ignoring case like every tag in this parser.
	 */
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";

	/**
	 * Both names open and close an item, so either element works as an item wrapper.
	 */
	private static final String CONTENTBRIEFS = "contentBriefs";
	private static final String CONTENTBRIEF = "contentBrief";

	/**
	 * searchResultsCount is read outside any item and sets the response-wide count.
	 */
	private static final String SEARCHCOUNT = "searchResultsCount";
	private static final String TMSPROGRAMID = "tmsProgramID";
	private static final String EPISODEITLE = "episodeTitle";
	private static final String EPISODENUMBER = "episodeNumber";
	private static final String SEASONNUMBER = "episodeSeason";
	private static final String AIRTIME = "airTime";
	private static final String CHANNELID = "channelID";
	private static final String CHANNELNAME = "channelLongName";
	/**
	 * MAJORCHANNEL serves twice: as a child element read into the item's channel number, and as
	 * the attribute key looked up in provider maps.
	 */
	private static final String MAJORCHANNEL = "majorChannelNumber";

	private static final String RATING = "rating";
	private static final String STARRATING = "starRating";
	private static final String CAST = "cast";
	private static final String URL = "gridViewPrimaryImageURL";
    private static final String TITLE = "title";


	/**
	 * Parses a search response.
	 * 
	 * @param in the response stream
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static ContentBriefResponse parse(InputStream in)
			throws IOException, XmlPullParserException {
		// Created on START_DOCUMENT, the first event of a fresh pull parser; setContents at the
		// end relies on that.
		ContentBriefResponse contentResponse = null;
		List<ContentBriefData> contentData = new ArrayList<ContentBriefData>();
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(in, null);
		int eventType = parser.getEventType();

		ContentBriefData cData = null;
		StatusResponse serverStatus = null;
		// Scratch string shared by several branches; each branch overwrites it before reading it.
		String value = null;

		boolean isStatusDone = false;

		// Counts closed items across the whole document and is never reset, so numbering runs
		// through all items.
		int itemIndex = 0;

		// There is no early exit: the loop reads to the end of the document, so items after any
		// closing root tag are still collected.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				contentResponse = new ContentBriefResponse();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Until returnStatus closes, every start tag goes to the status branch, so item
				// tags inside it are not treated as items.
				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					serverStatus = new StatusResponse();
				} else if (serverStatus != null && !isStatusDone) {
					if (name.equalsIgnoreCase(STATUS)) {
						serverStatus.setStatus(parser.nextText());
					} else if (name.equalsIgnoreCase(ETOKEN)) {
						String token = parser.nextText();
						if (null != token)
							serverStatus.seteToken(token);
					} else if (name.equalsIgnoreCase(STATUSTEXT)) {
						serverStatus.setStatusText(parser.nextText());
					}
				} else if (name.equalsIgnoreCase(SEARCHCOUNT)) {
					try {
						// Empty or non-numeric counts are swallowed and leave the count at the
						// response's default.
						contentResponse.setResultCount(Integer.parseInt(parser
								.nextText()));
					} catch (Exception e) {
					}

				} else if (name.equalsIgnoreCase(CONTENTBRIEF)
						|| name.equalsIgnoreCase(CONTENTBRIEFS)) {
					// Each attribute is copied by name, e.g. id="5" on the item tag becomes the
					// entry id → "5" in the attribute map.
					cData = new ContentBriefData();
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						cData.getAttributeMap().put(attrName, attrValue);
					}

				} else if (cData != null) {

					// These child tags apply only while an item is open; outside one they are
					// ignored.
					if (name.equalsIgnoreCase(TMSPROGRAMID)) {
						cData.setTmsProgId(parser.nextText());
					} else if (name.equalsIgnoreCase(TITLE)) {
						cData.setTitle(parser.nextText());
					} else if (name.equalsIgnoreCase(AIRTIME)) {
						cData.setAirTime(parser.nextText());
					} else if (name.equalsIgnoreCase(EPISODEITLE)) {
						cData.setEpisodeTitle(parser.nextText());
					} else if (name.equalsIgnoreCase(EPISODENUMBER)) {
						// Null or blank text is stored as "0", so "" and "  " both become "0";
						// other text is kept untrimmed.
						value = parser.nextText();
						if (value == null || value.trim().length() == 0)
							value = "0";
						cData.setEpisodeNumber(value);
					} else if (name.equalsIgnoreCase(SEASONNUMBER)) {
						value = parser.nextText();
						if (value == null || value.trim().length() == 0)
							value = "0";
						cData.setSeasonNumber(value);
					} else if (name.equalsIgnoreCase(RATING)) {
						try {
							final String rating = parser.nextText();
							cData.setRating(rating);
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(URL)) {
						try {
							cData.setImageUrl(parser.nextText());
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(CAST)) {
						try {
							cData.setCast(parser.nextText());
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(SERIESID)) {
						try {
							cData.setSeriesID(parser.nextText());

						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(LINEAR)) {
						try {
							cData.setLinear(Boolean.parseBoolean(parser
									.nextText()));
						} catch (Exception e) {

						}
					} else if (name.equalsIgnoreCase(NONLINEAR)) {
						try {
							cData.setNonLinear(Boolean.parseBoolean(parser
									.nextText()));
						} catch (Exception e) {

						}
					} else if (name.equalsIgnoreCase(ISTHEATRICALMOVIE)) {
						try {
							cData.setTheatricalMovie(Boolean
									.parseBoolean(parser.nextText()));
						} catch (Exception e) {

						}
					} else if (name.equalsIgnoreCase(LINEARAUTH)) {
						try {
							cData.setLinearAuth(Boolean.parseBoolean(parser
									.nextText()));
						} catch (Exception e) {

						}
					} else if (name.equalsIgnoreCase(PPV)) {
						try {
							cData.setPPV(Boolean.parseBoolean(parser.nextText()));
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(NONLINEARAUTH)) {
						try {
							cData.setNonLinearAuth(Boolean.parseBoolean(parser
									.nextText()));
						} catch (Exception e) {

						}
					} else if (name.equalsIgnoreCase(LINEARFORMATS)) {
						// Linear formats are compared to "HD" and "1080p" ignoring case; any other
						// value leaves both flags as they were.
						value = parser.nextText();
						if (value != null && value.equalsIgnoreCase(HD)) {
							cData.setLinearHD(true);
						} else if (value != null
								&& value.equalsIgnoreCase(HD1080P)) {
							cData.setLinear1080p(true);
						}
					} else if (name.equalsIgnoreCase(NONLINEARFORMATS)) {
						value = parser.nextText();
						if (value != null && value.equalsIgnoreCase(HD)) {
							cData.setNonLinearHD(true);
						} else if (value != null
								&& value.equalsIgnoreCase(HD1080P)) {
							cData.setNonLinear1080p(true);
						}
					} else if (name.equalsIgnoreCase(FORMATS)) {
						// Unlike the linear variants this compare is case-sensitive, so "hd" sets
						// neither flag.
						value = parser.nextText();
						if (value != null && value.equals(HD)) {
							cData.setHD(true);
						} else if (value != null && value.equals(HD1080P)) {
							cData.set1080p(true);
						}
					} else if (name.equalsIgnoreCase(DIMENSIONS)) {
						value = parser.nextText();
						// Only the exact text "3D" sets the flag; anything else, including "3d",
						// clears it.
						if(value!=null && value.equals("3D")){
							cData.set3D(true);
						}else{
							cData.set3D(false);
						}
					} else if (name.equalsIgnoreCase(STARRATING)) {
						try {
							// The rating is a string of symbols: when it ends in "*" its length is
							// the star count, and a trailing "+" counts as half. E.g. "***" gives
							// 3, "**+" gives 2.5, and "" or "3" gives 0.
							value = parser.nextText();
							if (value != null && value.length() > 0) {
								int stringLength = value.length();
								if (value.substring((stringLength - 1),
										stringLength).equals("*")) {
									cData.setStarRatting(stringLength);
								} else if (value.substring(
										(stringLength - 1), stringLength)
										.equals("+")) {
									cData.setStarRatting((float) (stringLength - 0.5));
								} else {
									cData.setStarRatting(0);
								}
							} else {
								cData.setStarRatting(0);
							}
						} catch (Exception e) {
							cData.setStarRatting(0);
						}
					} else if (name.equalsIgnoreCase(CHANNELID)) {
						try {
							cData.setChannleId(parser.nextText());
						} catch (Exception e) {
						}

					} else if (name.equalsIgnoreCase(CHANNELNAME)) {
						try {
							cData.setChannelName(parser.nextText());
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(MAJORCHANNEL)) {
						try {
							// A missing or non-numeric channel number is swallowed and leaves the
							// field unchanged.
							cData.setMajorChannelNo(Integer
									.parseInt(parser.nextText()));
						} catch (Exception e) {
						}

					} else if (name.equalsIgnoreCase(PRICE)) {

						try {
							// An unparsable or empty price is stored as 0.0 instead of being left
							// unset.
							cData.setPrice(Float.parseFloat(parser.nextText()));
						} catch (Exception e) {
							cData.setPrice(0.0f);
						}
					} else if (name.equalsIgnoreCase(PRIMARYIMAGEURL)) {
						try {
							cData.setPrimaryImageURL(parser.nextText());
						} catch (Exception e) {
						}
					} else if (name.equalsIgnoreCase(MAINCATEGORY)) {
						cData.setMainCategory(parser.nextText());
					} else if (name.equalsIgnoreCase(PROVIDER)) {

						// Merges this provider's attributes with the item's current provider map;
						// the steps below decide which map receives them.
						int count = parser.getAttributeCount();
						Map<String, String> providerMap = null;
						// For the first provider the item's map is empty, so providerMap stays
						// null and the attributes go straight into that map.
						if (cData.getProviderMap().size() > 0) {
							if (cData.getProviderMap() != null
									&& cData.getProviderMap().get(
											MAJORCHANNEL) != null
									&& cData.getProviderMap()
											.get(MAJORCHANNEL)
											.equalsIgnoreCase(PPVCHANNELNUMBER)) {
								// When the current map already holds PPVCHANNELNUMBER, it is
								// handed to the PPV map. providerMap stays null, so the new
								// attributes are written into a fresh provider map.
								cData.setPpvProviderMap(cData.getProviderMap());
								cData.setProviderMap(new HashMap<String, String>());
								providerMap = null;
							} else {
								// Any later provider whose current map is not on the PPV channel
								// is gathered into a separate map first and compared with the
								// current one below.
								providerMap = new HashMap<String, String>();
							}

						}
						for (int i = 0; i < count; i++) {
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if (providerMap != null) {
								providerMap.put(attrName, attrValue);
							} else {
								cData.getProviderMap().put(attrName, attrValue);
							}

						}
						// A gathered provider on the PPV channel number goes to the PPV map and
						// leaves the current map as it is; one with a missing or blank channel
						// number is dropped.
						if (providerMap != null
								&& providerMap.get(MAJORCHANNEL) != null
								&& providerMap.get(MAJORCHANNEL)
										.equalsIgnoreCase(PPVCHANNELNUMBER)) {
							cData.setPpvProviderMap(providerMap);
						} else if (providerMap != null
								&& providerMap.get(MAJORCHANNEL) != null
								&& providerMap.get(MAJORCHANNEL).trim()
										.length() > 0) {
							String lowerChannelNoFromServer = providerMap
									.get(MAJORCHANNEL);
							String higherChannelNoFromProviderMap = cData
									.getProviderMap().get(MAJORCHANNEL);
							// A current map without a channel number is replaced outright;
							// otherwise both numbers go through Integer.parseInt, so non-numeric
							// text throws NumberFormatException out of parse. E.g. current 202,
							// new 305 replaces it; new 110 keeps 202.
							if (higherChannelNoFromProviderMap == null
									|| higherChannelNoFromProviderMap.trim()
											.length() <= 0) {
								cData.setProviderMap(providerMap);
							} else if (Integer
									.parseInt(lowerChannelNoFromServer) > Integer
									.parseInt(higherChannelNoFromProviderMap)) {
								// the new provider replaces the current one when its channel number is greater
								cData.setProviderMap(providerMap);
							}
						}
					}

				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();

				// Attaching the status at its end tag means it is complete when set, and
				// isStatusDone frees later tags for the item branches.
				if (name.equalsIgnoreCase(RETURNSTATUS)
						&& serverStatus != null) {
					contentResponse.setStatusResponse(serverStatus);
					isStatusDone = true;

				} else if (name.equalsIgnoreCase(CONTENTBRIEF)
						|| name.equalsIgnoreCase(CONTENTBRIEFS)) {
					if (cData != null) {
						// Each item gets its 1-based position in document order, so the third
						// closed item gets 3 whatever its linearAuth flag.
						int searchItemIndex = 0;
						itemIndex++;
						if(cData.isLinearAuth()){
							searchItemIndex = 0;		
						}
						searchItemIndex = searchItemIndex
								+ itemIndex;
						cData.setOriginalResultIndex(searchItemIndex);
						contentData.add(cData);
						// Clearing cData means child tags between items are ignored until the next
						// item tag opens one.
						cData = null;
					}
				}

				break;
			default:
				break;
			}

			eventType = parser.next();
		}

		// The list is set even when empty, so a response without items holds an empty list.
		contentResponse.setContents(contentData);
		return contentResponse;
	}

	public static String SERIESID = "seriesID";

	private static final String FORMATS = "formats";

	private static final String DIMENSIONS = "dimensions";

	/**
	 * HD1080P and HD are the format texts compared in the linear, non-linear and plain formats
	 * branches.
	 */
	private static final String HD1080P = "1080p";

	private static final String ISTHEATRICALMOVIE = "isTheatricalMovie";

	private static final String HD = "HD";

	private static final String LINEAR = "isLinear";

	private static final String NONLINEAR = "isNonLinear";

	private static final String LINEARAUTH = "linearAuth";

	private static final String PPV = "ppv";

	private static final String NONLINEARAUTH = "nonlinearAuth";

	private static final String LINEARFORMATS = "linearFormats";

	private static final String NONLINEARFORMATS = "nonlinearFormats";

	private static final String PRICE = "price";

	private static final String PRIMARYIMAGEURL = "primaryimageurl";

	private static final String MAINCATEGORY = "mainCategory";

	private static final String PROVIDER = "provider";

	/**
	 * A provider whose majorChannelNumber attribute equals this value is kept as the PPV provider
	 * instead of competing by channel number.
	 */
	private static final String PPVCHANNELNUMBER = "1100";
}
