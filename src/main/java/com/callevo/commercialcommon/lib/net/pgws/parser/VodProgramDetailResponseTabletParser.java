/*
 * Turns a VOD program detail XML stream into a VodProgramDetailResponse in one forward pass of an
 * Android pull parser. The single parse method keeps the current status, program, credit and
 * social objects in local variables and routes each start tag to one of them by its name, compared
 * case-insensitively, reading leaf values whole with nextText. End tags close the containers: they
 * attach the status, file each credit as crew or cast, and collect social entries. The end of
 * vodProgramResponse hands the gathered lists to the program and stops the loop. Two private
 * helpers turn the service's timestamp text into short display dates.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.VodProgramDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SocialData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramDetailData;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper for parsing the VOD program detail response from PGWS manually.
 */
public class VodProgramDetailResponseTabletParser {

	/**
	 * Root element; its end tag attaches the gathered lists to the program and ends parsing, so
	 * any input after it is not read.
	 */
	private static final String PROGRAMDETAILRESPONSE = "vodProgramResponse";
	/**
	 * The start of this element creates a fresh program object and reads its attributes; the field
	 * tags after it are only read while a program exists.
	 */
	private static final String PROGRAM = "vodProgram";
	/**
	 * This name, the next five, summaryMedium and disableff are read as attributes of the
	 * vodProgram element, not as child tags.
	 */
	private static final String FLIXTER_POPCORN_IMAGE = "popcornImg";
	private static final String FLIXTER_SCORE = "audienceScore";
	private static final String ROTTEN_TOMATOES_IMAGE = "tomatoImg";
	private static final String ROTTEN_TOMATOES_SCORE = "tomatoScore";
	private static final String STREAMING_AUTH = "streamingAuth";
	private static final String STREAMING = "streaming";
	private static final String RETURNSTATUS = "returnStatus";
	private static final String STATUS = "status";
	private static final String ETOKEN = "eToken";
	private static final String STATUSTEXT = "statusText";
	private static final String DIMENSION = "dimension";
	/**
	 * Sets only the main category label; sub-category tags build the Category list instead.
	 */
	private static final String CATEGORY = "itCategory";
	private static final String SUBCATEGORY = "itSubCategories";
	/**
	 * Each credits element becomes one CreditData, sorted into crew or cast by its credit type
	 * when the element closes.
	 */
	private static final String CREDIT = "credits";
	private static final String CONTRIBUTION = "contribution";
	private static final String CREDITTYPE = "credittype";
	private static final String FIRSTNAME = "firstname";
	private static final String LASTNAME = "lastname";
	private static final String DISPLAYORDER = "displayorder";
	private static final String PERSONID = "personid";
	private static final String CHARACTORNAME = "characterName";
	private static final String SOCIAL_DATA = "socialData";
	private static final String HOSTID = "hostId";
	private static final String HOST = "host";
	/**
	 * Read only while a social data object exists; otherwise a url tag is ignored.
	 */
	private static final String HOST_URL = "url";
	private static final String AIRTIME = "originalAirDate";
	private static final String PUBLISHEND = "publishEnd";
	private static final String PUBLISHSTART = "publishStart";
	private static final String EPISODENUMBER = "episodeNumber";
	private static final String EPISODESEASON = "episodeSeason";
	private static final String PROGRAMTITLE = "programTitle";
	private static final String EPISODETITLE = "episodeTitle";
	private static final String RELEASEYEAR = "releaseYear";
	private static final String PROGRAMTYPE = "programType";
	private static final String SEASONID = "seasonID";
	private static final String SERIESNAME = "seriesName";
	private static final String PRIMARYIMAGEURL = "primaryImageURL";	
	private static final String PRIMARYGRIDVIEWIMAGEURL = "primaryGridViewImageURL";	
	private static final String PURCHASABLE = "purchasable";
	private static final String OPPVPRICECODE = "oppvPriceCode";
	private static final String CAROUSELPURCHASABLE = "carouselPurchasable";
	private static final String CAROUSELOPPVPRICECODE = "carouselOppvPriceCode";
	
	private static final String SPRITE_IMAGE_URL = "spriteImageURL";

	private static final String PROGRAMID = "programID";
	private static final String MATERIALID = "materialID";
	private static final String TITLEID = "titleID";
	private static final String TINY = "tinyUrl";
	private static final String PAYPERVIEW = "ppv";
	private static final String CC = "cc";
	private static final String FORMAT = "format";
	private static final String DURATION = "duration";
	private static final String RATING = "rating";
	private static final String REPEAT = "repeat";
	private static final String STARRATING = "starRating";
	private static final String DESCRIPTION = "description";
	private static final String SUMMARYSHORT = "summaryShort";
	private static final String MAJORCHANNELNUMBER = "majorChannelNumber";
	private static final String TMSID = "tmsID";
	private static final String TMSCONNECTORID = "tmsConnectorID";
	private static final String VODPROVIDERID = "vodProviderID";
	private static final String SEASONPREMIERE = "seasonPremiere";
	private static final String SEASONFINALE = "seasonFinale";
	private static final String SERIESID = "seriesID";
	private static final String RIGHTS = "rights";
	private static final String ADULT = "adult";
	private static final String DISABLE_FF = "disableff";
	private static final String PRIMARYLISTVIEWIMAGEURL = "primaryListViewImageUrl";
	/**
	 * Read from the vodProgram attributes into the description field; a later description child
	 * tag overwrites it.
	 */
	private static final String SUMMARYMEDIUM="summaryMedium";

	/**
	 * Reformats a timestamp with milliseconds and a numeric zone offset into month/day/year
	 * without zero padding. Both formatters use GMT, so the offset can shift the day: a value at
	 * 20:00 with offset -0500 is 01:00 GMT and shows the following day. Text whose start doesn't
	 * fit the base pattern becomes "NA".
	 */
	private static String getOriginalAirDateDisplay(String airDate) throws IOException {
		String basePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
		SimpleDateFormat formatter = new SimpleDateFormat(basePattern);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat formatter1 = new SimpleDateFormat("M/d/yyyy");
		// Formatting in GMT means the shown day is the GMT day, not the device's local day.
		formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date date = formatter.parse(airDate);
			airDate = formatter1.format(date);
		} catch (ParseException pe) {
			airDate = "NA";
		}
		return airDate;
	}

	/**
	 * Parses the same way as the air date helper but prints only a zero-padded month and day, so
	 * month 3, day 9 prints as 03/09 and the year is dropped. Unparseable text becomes "NA".
	 */
	private static String getPublishStartEndDateDisplay(String date){
		String basePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
		SimpleDateFormat formatter = new SimpleDateFormat(basePattern);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");
		formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date d = formatter.parse(date);
			date = formatter1.format(d);
		} catch (ParseException pe) {
			date = "NA";
		}
		return date;
	}

	/**
	 * Reads the stream and returns the response, partly filled if the document ends before
	 * vodProgramResponse closes. The program stays null if no vodProgram tag appeared. XML errors
	 * propagate as XmlPullParserException. A non-numeric score, duration or display order throws
	 * NumberFormatException out of this method.
	 */
	public static VodProgramDetailResponse parse(InputStream in)
			throws IOException, XmlPullParserException {
		VodProgramDetailResponse response = null;
		VodProgramDetailData programData = null;
		StatusResponse statusResponse = null;
		Category category = null;
		CreditData creditData = null;
		SocialData socialData = null;
		// These lists live for the whole parse. Every sub-category, credit and social entry in the
		// document lands on the single program attached at the end, whichever vodProgram it sat
		// under.
		ArrayList<Category> categories = new ArrayList<Category>();
		ArrayList<CreditData> crew = new ArrayList<CreditData>();
		ArrayList<CreditData> casts = new ArrayList<CreditData>();
		ArrayList<SocialData> socialDatas = new ArrayList<SocialData>();
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect the encoding from the stream.
		parser.setInput(in, null);
		// Right after setInput the event is START_DOCUMENT, which creates the response object that
		// later steps write into.
		int eventType = parser.getEventType();
		boolean done = false;
		// Set once returnStatus closes; after that, status, eToken and statusText tags no longer
		// reach the status branch.
		boolean statusDone = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				response = new VodProgramDetailResponse();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// The status branch is checked first and, while a status is open, takes every
				// start tag. So no program tag that comes after the returnStatus start and before
				// its end is read.
				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					statusResponse = new StatusResponse();
				} else if (statusResponse != null && !statusDone) {
					if (name.equalsIgnoreCase(STATUS)) {
						// nextText leaves the parser on this element's end tag, and the next() at
						// the bottom of the loop steps past it. The END_TAG case therefore never
						// sees elements read this way; the same holds for every nextText call
						// below.
						statusResponse.setStatus(parser.nextText());
					} else if (name.equalsIgnoreCase(ETOKEN)) {
						String eToken = parser.nextText();
						if (eToken != null) {
							statusResponse.seteToken(eToken);
						}
					} else if (name.equalsIgnoreCase(STATUSTEXT)) {
						statusResponse.setStatusText(parser.nextText());
					}
				} else if (name.equalsIgnoreCase(PROGRAM)) {
					/*******************************
					 * VOD PROGRAM DETAILS FIELDS
					 *******************************/
					programData = new VodProgramDetailData();
					// Attributes of the program element
					int atrCount = parser.getAttributeCount();
					// Each attribute is compared against every known name; attributes with other
					// names are skipped.
					for (int a = 0; a < atrCount; a++) {
						if (parser.getAttributeName(a).equalsIgnoreCase(
								STREAMING_AUTH)) {
							// Boolean.parseBoolean yields true only for "true" in any letter case;
							// any other text, including "1", gives false. The same holds for every
							// boolean field below.
							programData.setStreamingAuth(Boolean
									.parseBoolean(parser.getAttributeValue(a)));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(
								STREAMING)) {
							programData.setStreaming(Boolean
									.parseBoolean(parser.getAttributeValue(a)));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(
								FLIXTER_POPCORN_IMAGE)) {
							programData.setFlixterImage(parser
									.getAttributeValue(a));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(
								FLIXTER_SCORE)) {
							// Integer.valueOf throws NumberFormatException for empty or
							// non-numeric text, and nothing here catches it.
							programData.setFlixterScore(Integer
									.valueOf(parser.getAttributeValue(a)));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(
								ROTTEN_TOMATOES_IMAGE)) {
							programData.setRottenTomatoesImage(parser
									.getAttributeValue(a));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(
								ROTTEN_TOMATOES_SCORE)) {
							programData.setRottenTomatoesScore(Integer
									.valueOf(parser.getAttributeValue(a)));
						}
						// If a description child tag comes later, it replaces this value.
						if (parser.getAttributeName(a).equalsIgnoreCase(SUMMARYMEDIUM)) {
							programData.setDescription(parser
									.getAttributeValue(a));
						}
						if (parser.getAttributeName(a).equalsIgnoreCase(DISABLE_FF)) {
								programData.setDisableFF(Boolean
										.parseBoolean(parser.getAttributeValue(a)));
						}

					}
				} else if (name.equalsIgnoreCase(CATEGORY) && programData != null) {
					// Needs a program; without one, an itCategory tag falls through every later
					// check and is ignored.
					programData.setMainCategory(parser.nextText());
				} else if(name.equalsIgnoreCase(SUBCATEGORY)){
					// Sub-categories don't need a program. Each becomes a Category holding just
					// its label, is added at once, and category is cleared again.
					category = new Category();
					category.setLabel(parser.nextText());
					categories.add(category);
					category = null;
				} else if (name.equalsIgnoreCase(CREDIT)) {
					// credits and socialData only open a holder object. Their child tags fill it
					// further down, but only once a program exists, because those checks sit
					// inside the programData branch. The holders are not cleared at their end
					// tags, so they keep pointing at the last one opened.
					creditData = new CreditData();
				} else if (name.equalsIgnoreCase(SOCIAL_DATA)) {
					socialData = new SocialData();
				} else if (programData != null) {
					// Field tags are matched in this order and the first match wins, so a credit
					// or social child that shares a name with a program field would be stored on
					// the program.
					if (name.equalsIgnoreCase(AIRTIME)) {
						String dateString = parser.nextText();
						// Empty text skips the helper and stores "NA" directly, the same value the
						// helper returns for text it cannot parse.
						if (dateString != null && dateString.length() > 0) {
							dateString = getOriginalAirDateDisplay(dateString);
						} else {
							dateString = "NA";
						}
						programData.setOriginalAirDate(dateString);
					} else if (name.equalsIgnoreCase(PUBLISHEND)){
						String dateString = parser.nextText();
						if (dateString != null && dateString.length() > 0) {
							dateString = getPublishStartEndDateDisplay(dateString);
						} else {
							dateString = "NA";
						}
						programData.setPublishEnd(dateString);
					} else if (name.equalsIgnoreCase(PUBLISHSTART)){
						String dateString = parser.nextText();
						if (dateString != null && dateString.length() > 0) {
							dateString = getPublishStartEndDateDisplay(dateString);
						} else {
							dateString = "NA";
						}
						programData.setPublishStart(dateString);
					} else if (name.equalsIgnoreCase(PROGRAMID)) {
						programData.setProgramID(parser.nextText());
					} else if (name.equalsIgnoreCase(RELEASEYEAR)) {
						// Any exception while reading the release year, such as the element
						// holding child tags, stores "NA" instead.
						try{						
							programData.setReleaseYear(parser.nextText());	
						}
						catch(Exception e){
							programData.setReleaseYear("NA");	
						}
					}
					else if (name.equalsIgnoreCase(PRIMARYIMAGEURL)) {
						programData.setPrimaryImageUrl(parser.nextText());
					}else if(name.equalsIgnoreCase(SPRITE_IMAGE_URL)){
						programData.setSpriteImageURL(parser.nextText());						
					}
					else if (name.equalsIgnoreCase(PROGRAMTITLE)) {
						programData.setProgramTitle(parser.nextText());
					} else if (name.equalsIgnoreCase(MATERIALID)) {
						programData.setMaterialID(parser.nextText());
					} else if (name.equalsIgnoreCase(TITLEID)) {
						programData.setTitleID(parser.nextText());
					} else if (name.equalsIgnoreCase(TINY)) {
						programData.setTinyUrl(parser.nextText());
					} else if (name.equalsIgnoreCase(EPISODETITLE)) {
						programData.setEpisodeTitle(parser.nextText());
					} else if (name.equalsIgnoreCase(TMSID)) {
						programData.setTmsID(parser.nextText());
					} 
					else if (name.equalsIgnoreCase(CC)) {
						programData.setCc(Boolean.parseBoolean(parser.nextText()));
					} else if (name.equalsIgnoreCase(FORMAT)) {
						String format = parser.nextText();
						programData.setFormat(format);
						// hd is true only when the text equals HD in any letter case. Surrounding
						// spaces, as in " HD", give false, and so does blank text.
						if(format != null && format.trim().length() > 0){
							if(format.equalsIgnoreCase("HD")){
								programData.setHd(true);
							}else{
								programData.setHd(false);
							}
						}else{
							programData.setHd(false);
						}
					} else if (name.equalsIgnoreCase(DURATION)) {
						// Integer division by 60 truncates: 5400 gives 90, and 5459 gives 90 too.
						// Non-numeric text throws out of parse.
						programData.setDuration(Integer.parseInt(parser
								.nextText()) / 60);
					} else if (name.equalsIgnoreCase(REPEAT)) {
						programData.setRepeat(Boolean.parseBoolean(parser
								.nextText()));
					} else if (name.equalsIgnoreCase(PAYPERVIEW)) {
						programData.setPayPerView(Boolean.parseBoolean(parser
								.nextText()));
					} else if (name.equalsIgnoreCase(RATING)) {
						programData.setRating(parser.nextText());
					} else if (name.equalsIgnoreCase(STARRATING)) {
						try{
							String starRating = parser.nextText();	
							// The rating comes from the string's length and last character. "***"
							// gives 3, "***+" (length 4) gives 3.5, and text ending in anything
							// else gives 0. Empty text, or any exception while reading, also gives
							// 0.
							if(starRating!=null&& starRating.length()>0)
							{
								int ratingLen= starRating.length();
								if(starRating.substring(ratingLen-1,ratingLen).equals("*"))
									programData.setStarRating(ratingLen);
								else if(starRating.substring(ratingLen-1,ratingLen).equals("+"))
									programData.setStarRating((float) (ratingLen-0.5));
								else
									programData.setStarRating(0);
							}
							else 	
								programData.setStarRating(0);						
						}
						catch(Exception e){
							programData.setStarRating(0);		
							}
					} else if (name.equalsIgnoreCase(DESCRIPTION)) {
						programData.setDescription(parser.nextText());
					}  else if (name.equalsIgnoreCase(SUMMARYSHORT)) {
						programData.setSummaryShort(parser.nextText());
					} else if (name.equalsIgnoreCase(VODPROVIDERID)) {
						programData.setVodProviderID(parser.nextText());
					} else if (name.equalsIgnoreCase(EPISODESEASON)) {
						programData.setEpisodeSeason(parser.nextText());
					} else if (name.equalsIgnoreCase(EPISODENUMBER)) {
						programData.setEpisodeNumber(parser.nextText());
					} else if (name.equalsIgnoreCase(TMSCONNECTORID)) {
						programData.setTmsConnectorID(parser.nextText());
					} else if (name.equalsIgnoreCase(SERIESID)) {
						programData.setSeriesID(parser.nextText());
					} 
					 else if (name.equalsIgnoreCase(DIMENSION)) {
						programData.setDimension(parser.nextText());
					}
					 else if (name.equalsIgnoreCase(ADULT)) {
							programData.setAdult(Boolean.parseBoolean(parser.nextText()));
					 }
					 else if (name.equalsIgnoreCase(MAJORCHANNELNUMBER)) {
							programData.setMajorChannelNumber(parser.nextText());
					 }
					 else if (name.equalsIgnoreCase(PRIMARYLISTVIEWIMAGEURL)) {
						programData.setPrimaryListViewImageUrl(parser.nextText());
					}
					 else if (name.equalsIgnoreCase(PRIMARYGRIDVIEWIMAGEURL)) {
							programData.setPrimaryGridViewImageURL(parser.nextText());
					}
					 else if(name.equalsIgnoreCase(SEASONPREMIERE)){
						programData.setSeasonPremiere(Boolean.parseBoolean(parser.nextText()));
					 }
					 else if(name.equalsIgnoreCase(SEASONFINALE)){
						 programData.setSeasonFinale(Boolean.parseBoolean(parser.nextText()));
					 }else if(name.equalsIgnoreCase(PROGRAMTYPE) ){
						 programData.setProgramType(parser.nextText());
					 }else if(name.equalsIgnoreCase(SERIESNAME) ){
						 programData.setSeriesName(parser.nextText());
					 }else if(name.equalsIgnoreCase(SERIESID) ){
						 programData.setSeriesID(parser.nextText());
				     }else if(name.equalsIgnoreCase(PURCHASABLE)){
				    	 programData.setPurchasable(Boolean.parseBoolean(parser.nextText()));
				     }
				     else if(name.equalsIgnoreCase(OPPVPRICECODE)){
				    	 programData.setOppvPriceCode(parser.nextText());
				     }else if(name.equalsIgnoreCase(CAROUSELPURCHASABLE)){
				    	 programData.setCarouselPurchasable(Boolean.parseBoolean(parser.nextText()));
				     }
				     else if(name.equalsIgnoreCase(CAROUSELOPPVPRICECODE)){
				    	 programData.setCarouselOppvPriceCode(parser.nextText());
				     } else if (name.equalsIgnoreCase(CONTRIBUTION)) {
						if (creditData != null) {
							creditData.setContribution(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(CREDITTYPE)) {
						if (creditData != null) {
							creditData.setCreditType(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(FIRSTNAME)) {
						if (creditData != null) {
							creditData.setFirstname(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(LASTNAME)) {
						if (creditData != null) {
							creditData.setLastname(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(DISPLAYORDER)) {
						if (creditData != null) {
							// parseInt is outside any try, so a non-numeric display order aborts
							// the whole parse.
							creditData.setDisplayOrder(Integer.parseInt(parser
									.nextText()));
						}
					} else if (name.equalsIgnoreCase(PERSONID)) {
						if (creditData != null) {
							creditData.setPersonID(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(CHARACTORNAME)) {
						if (creditData != null) {
							creditData.setCharactorName(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(HOSTID)) {
						if (socialData != null) {
							socialData.setHostId(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(HOST)) {
						if (socialData != null) {
							socialData.setHost(parser.nextText());
						}
					} else if (name.equalsIgnoreCase(HOST_URL) && socialData != null) {
						socialData.setUrl(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				// The status is attached only here, so a returnStatus that never closes leaves the
				// response without one.
				if (name.equalsIgnoreCase(RETURNSTATUS)) {
					if(statusResponse != null){
						response.setStatusResponse(statusResponse);
						statusDone = true;
					}
				}else if(name.equalsIgnoreCase(CATEGORY)){
					if(category != null){
						categories.add(category);
					}
				}else if(name.equalsIgnoreCase(CREDIT)){
					if(creditData != null){
						// A credit type of "credit", in any letter case, files the entry as crew;
						// every other type goes to cast.
						if(creditData.getCreditType().equalsIgnoreCase("credit")){
							crew.add(creditData);
						}else{
							casts.add(creditData);
						}
					}
				}else if(name.equalsIgnoreCase(SOCIAL_DATA)){
					if(socialData != null){
						socialDatas.add(socialData);
					}
				}
				    // The shared lists are handed to the program only if one exists. The program,
				    // possibly null, is then set on the response, and done ends the loop.
				    if(name.equalsIgnoreCase(PROGRAMDETAILRESPONSE)){
					if(programData != null){
						programData.setCategories(categories);
						programData.setCrew(crew);
						programData.setCasts(casts);
						programData.setSocials(socialDatas);
					}
					response.setProgram(programData);
					done = true;
				}
				break;
			}
			// Text and other events between tags match no case and are skipped here as the loop
			// advances.
			eventType = parser.next();
		}
		return response;
	}
}
