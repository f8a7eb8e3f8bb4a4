/*
 * Turns an XML program-detail response stream into a ProgramDetailResponse that holds a status
 * part and, when present, one program with its categories and credits. It does this in a single
 * forward pass of an Android pull parser. parse creates the response at document start and fills a
 * StatusResponse until the returnStatus element closes. After that it fills a ProgramDetailData
 * from the attributes of the vodProgram tag and from later child elements, and collects
 * subcategory labels and credits into lists. Those lists are attached when vodProgramResponse
 * closes, which also stops the loop. Two private helpers reformat timestamp strings into short
 * display dates, falling back to "NA".
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.ProgramDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;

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
 * 
 * VodProgramDetailResponseParser is a XML parser class that parses the
 * XMLStream into a ProgramDetailResponse object containing the data required by a "Program Detail" screen.
 * 
 */
public class VodProgramDetailResponseParser  {

    private static final String MAJOR_CHANNEL_NUMBER = "majorChannelNumber";
    
    // ------------------------- Tag and attribute names ------------------------
    private static final String RETURNSTATUS = "returnStatus";
    /**
     * Every tag and attribute name below is matched with equalsIgnoreCase, so the letter case used
     * in the XML does not matter.
     */
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";
    /**
     * The program element carries streaming flags, review images and scores, a medium summary and
     * a fast-forward flag as attributes, not as child elements.
     */
    private static final String PROGRAM = "vodProgram";
    private static final String DESCRIPTION = "description";
    private static final String PROGRAMID = "programID";
    private static final String RELEASEYEAR = "releaseYear";
    private static final String PRIMARYIMAGEURL = "primaryImageURL";
    private static final String PROGRAMTITLE = "programTitle";
    private static final String FLIXTER_POPCORN_IMAGE = "popcornImg";
    private static final String FLIXTER_SCORE = "audienceScore";
    private static final String ROTTEN_TOMATOES_IMAGE = "tomatoImg";
    private static final String ROTTEN_TOMATOES_SCORE = "tomatoScore";
    /**
     * Read only as an attribute of the program element and stored as the description; a later
     * description element overwrites it.
     */
    private static final String SUMMARYMEDIUM = "summaryMedium";
    private static final String SUMMARYSHORT = "summaryShort";
    private static final String TITLEID = "titleID";
    private static final String TMSID = "tmsID";
    private static final String VODPROVIDERID = "vodProviderID";
    private static final String EPISODE_NUMBER = "episodeNumber";
    private static final String EPISODE_SEASON = "episodeSeason";
    private static final String ADULT = "adult";
    private static final String EPISODETITLE = "episodeTitle";
    /**
     * The closing tag of this element ends parsing; nothing after it in the stream is read.
     */
    private static final String PROGRAMDETAILRESPONSE = "vodProgramResponse";
    private static final String AIRTIME = "originalAirDate";
    private static final String RATING = "rating";
    private static final String STARRATING = "starRating";
    private static final String DURATION = "duration";
    private static final String FORMAT = "format";
    private static final String CC = "cc";
    private static final String REPEAT = "repeat";
    private static final String PAYPERVIEW = "ppv";
    private static final String CREDIT = "credits";
    private static final String CONTRIBUTION = "contribution";
    /**
     * A credit whose type equals "credit" in any case goes to the crew list; every other type goes
     * to the cast list.
     */
    private static final String CREDITTYPE = "credittype";
    private static final String FIRSTNAME = "firstname";
    private static final String LASTNAME = "lastname";
    private static final String DISPLAYORDER = "displayorder";
    private static final String PERSONID = "personid";
    private static final String CHARACTORNAME = "characterName"; 
    private static final String CATEGORY = "itCategory";
    private static final String SUBCATEGORY = "itSubCategories";
    private static final String DISABLEFF = "disableff";
    private static final String GRIDVIEWIMAGEURL = "primaryGridViewImageURL";
    private static final String MATERIALID = "materialID";
    private static final String SPRITE_IMAGE_URL = "spriteImageURL";
    private static final String PUBLISHEND = "publishEnd";
    
    private static final String TINY = "tinyUrl";
    private static final String STREAMING_AUTH = "streamingAuth";
    private static final String STREAMING = "streaming";
    /**
     * While the parser is inside an element with this name, materialID values are ignored so that
     * only the top-level material ID is kept.
     */
    private static String SUBASSETS = "subAssets";
    //-----------------------------------------------------------------------
    private static String getOriginalAirDateDisplay(String strDate) throws IOException {
        // Input must match this pattern, with milliseconds and a numeric zone offset; a string in
        // any other shape fails to parse and the result becomes "NA".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        // The output has no zero padding, so month 3, day 7 shows as "3/7/" followed by the
        // four-digit year, computed on the GMT calendar day.
        SimpleDateFormat df1 = new SimpleDateFormat("M/d/yyyy");
        df1.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strDisplay = "NA";
        try {
            Date date = df.parse(strDate);
            strDisplay = df1.format(date);
        } catch (ParseException e) {
            strDisplay = "NA";
        }
        return strDisplay;
    }
    
    /**
     * Same input pattern as the air-date helper, but the output is zero-padded month and day only:
     * month 3, day 7 gives "03/07", and unparsable input gives "NA".
     */
    private static String getPublishEndDateDisplay(String strDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        SimpleDateFormat df1 = new SimpleDateFormat("MM/dd");
        df1.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        String strDisplay = "NA";
        try {
            Date date = df.parse(strDate);
            strDisplay = df1.format(date);
        } catch (ParseException e) {
            strDisplay = "NA";
        }
        return strDisplay;
    }
    /**
     * method to parse XML stream and creates a ProgramDetailResponse
     */
    public static ProgramDetailResponse parse(InputStream inputStream) throws IOException, XmlPullParserException {
        
        // DataElements
        ProgramDetailResponse pfResp = null;
        StatusResponse statusResp = null;
        ProgramDetailData programInfo = null;
        CreditData credit = null;
        // These lists are created once per call and filled across the whole document; they are
        // attached to the program only when the response element closes.
        ArrayList<CreditData> crewCredits =  new ArrayList<CreditData>();
        ArrayList<CreditData> castCredits =  new ArrayList<CreditData>();
        ArrayList<Category> categories =  new ArrayList<Category>();
        Category category = null;
        
        // Flags to populate the data object
        boolean returnStatus = false;
        // Becomes true when the first credits element opens and is never reset, so it only guards
        // against a credits close seen before any credits open.
        boolean loadCredit = false;
        
        // Set when vodProgramResponse closes; it ends the loop even if more events follow.
        boolean flag = false;        
        // True between the opening and closing subAssets tags; it is used to skip nested
        // materialID values.
        boolean isSubAssests = false;
        
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the encoding from the stream itself.
        parser.setInput(inputStream, null);
        // The first event is START_DOCUMENT, so pfResp is created on the first pass through the
        // loop, before any tag is handled.
        int eventType = parser.getEventType();
        
        // Event type depends on the tag of the XML stream and populating data
        // object's elements
        while (eventType != XmlPullParser.END_DOCUMENT && flag == false) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                pfResp = new ProgramDetailResponse();
                break;
            case XmlPullParser.START_TAG:
                String name = parser.getName();
                // Order matters: once returnStatus opens, every start tag up to its close is
                // handled by the status branch below, including tags with no status meaning. Those
                // tags never reach the program branches.
                if (name.equalsIgnoreCase(RETURNSTATUS)) {
                    statusResp = new StatusResponse();
                }  else if (statusResp != null && returnStatus == false) {
                    if (name.equalsIgnoreCase(STATUS)) {
                        // nextText moves the parser onto this element's END_TAG, so that end tag
                        // never reaches the switch; the loop's next() steps past it.
                        statusResp.setStatus(parser.nextText());
                    } else if (name.equalsIgnoreCase(ETOKEN)) {
                        String etoken = parser.nextText();
                        if (etoken != null) {
                            statusResp.seteToken(etoken);
                        }
                    } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                        statusResp.setStatusText(parser.nextText());
                    } 
                } else if (name.equalsIgnoreCase(PROGRAM)) {
                    programInfo = new ProgramDetailData();                  
                    int count = parser.getAttributeCount();
                    for (int i=0;i<count;i++) {
                        if (parser.getAttributeName(i).equalsIgnoreCase(STREAMING_AUTH)) {
                            programInfo.setStreamingAuth(Boolean.parseBoolean(parser.getAttributeValue(i)));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(STREAMING)) {
                            programInfo.setStreaming(Boolean.parseBoolean(parser.getAttributeValue(i)));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(FLIXTER_POPCORN_IMAGE)) {
                        	programInfo.setFlixterImage(parser.getAttributeValue(i));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(FLIXTER_SCORE)) {
                            programInfo
                                    .setFlixterScore(Integer.valueOf(parser
                                            .getAttributeValue(i)));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(ROTTEN_TOMATOES_IMAGE)) {
                            programInfo.setRottenTomatoesImage(parser.getAttributeValue(i));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(ROTTEN_TOMATOES_SCORE)) {
                            programInfo.setRottenTomatoesScore(Integer.valueOf(parser.getAttributeValue(i)));
                        }
                        if (parser.getAttributeName(i).equalsIgnoreCase(SUMMARYMEDIUM)) {
                            programInfo.setDescription(parser.getAttributeValue(i));
                        }
                        if(parser.getAttributeName(i).equalsIgnoreCase(DISABLEFF)) {
                        	programInfo.setDisableFF(Boolean.parseBoolean(parser.getAttributeValue(i)));
                        }
                    }
                } else if (name.equalsIgnoreCase(CATEGORY)) {
                    // nothing to read on the opening category tag
                } else if (name.equalsIgnoreCase(SUBCATEGORY)) {
                    // Each subcategory label becomes its own Category and is added at once. The
                    // variable is then cleared, so the category end-tag check finds null and does
                    // not add it a second time.
                    category = new Category();
                    category.setLabel(parser.nextText());
                    categories.add(category);
                    category = null;
                } else if (name.equalsIgnoreCase(CREDIT)) {
                    // Credits are started even before a program exists, but their child fields are
                    // only read in the programInfo branch below.
                    credit = new CreditData();
                    loadCredit = true;
                } else if (programInfo != null){
                    if (name.equalsIgnoreCase(AIRTIME)) {
                        String originalAirDate = parser.nextText();
                        // An empty air date is stored as "NA"; a non-empty one that fails the
                        // helper's pattern also ends as "NA".
                        if(originalAirDate != null && originalAirDate.length() > 0){
                            programInfo.setOriginalAirDate(getOriginalAirDateDisplay(originalAirDate));
                        }else{
                            programInfo.setOriginalAirDate("NA");
                        }
                    } else if (name.equalsIgnoreCase(PUBLISHEND)) {
                        String publishEnd = parser.nextText();
                        if(publishEnd != null && publishEnd.length() > 0){
                            programInfo.setPublishEnd(getPublishEndDateDisplay(publishEnd));
                        }else{
                            programInfo.setPublishEnd("NA");
                        }
                    } else if (name.equalsIgnoreCase(PROGRAMID)) {
                        programInfo.setProgramID(parser.nextText());
                    } else if (name.equalsIgnoreCase(RELEASEYEAR)) {
                        // Any failure while reading the release-year text, such as nested markup,
                        // stores "NA" instead of aborting the parse.
                        try {
                            programInfo.setReleaseYear(parser.nextText());
                        } catch (Exception e) {
                            programInfo.setReleaseYear("NA");
                        }
                    } else if (name.equalsIgnoreCase(PRIMARYIMAGEURL)) {
                        programInfo.setPrimaryImageUrl(parser.nextText());
                    } else if (name.equalsIgnoreCase(PROGRAMTITLE)) {
                        programInfo.setProgramTitle(parser.nextText());
                    } else if (name.equalsIgnoreCase(MATERIALID)) {
                            // Inside subAssets nextText is not called, so the parser stays on the
                            // start tag. The text and end tag are then visited by the loop, which
                            // ignores text events.
                            if(isSubAssests==false)
                                programInfo.setMaterialID(parser.nextText());                  
                    } else if (name.equalsIgnoreCase(TITLEID)) {
                        programInfo.setTitleID(parser.nextText());
                    }else if (name.equalsIgnoreCase(TINY)) {
                        programInfo.setTinyUrl(parser.nextText());
                    } else if (name.equalsIgnoreCase(EPISODETITLE)) {
                        programInfo.setEpisodeTitle(parser.nextText());
                    } else if (name.equalsIgnoreCase(TMSID)) {
                        programInfo.setTmsID(parser.nextText());
                    } else if (name.equalsIgnoreCase(VODPROVIDERID)) {
                        programInfo.setVodProviderID(parser.nextText());
                    } else if (name.equalsIgnoreCase(EPISODE_NUMBER)) {
                        programInfo.setEpisodeNumber(parser.nextText());
                    } else if (name.equalsIgnoreCase(EPISODE_SEASON)) {
                        programInfo.setEpisodeSeason(parser.nextText());
                    } else if (name.equalsIgnoreCase(ADULT)) {
                        programInfo.setAdult(Boolean.parseBoolean(parser
                                .nextText()));
                    } else if (name.equalsIgnoreCase(MAJOR_CHANNEL_NUMBER)) {
                        programInfo.setMajorChannelNumber(parser.nextText());
                    } else if (name.equalsIgnoreCase(GRIDVIEWIMAGEURL)) {
                        programInfo.setGridViewImageURL(parser.nextText());
                    } else if (name.equalsIgnoreCase(SPRITE_IMAGE_URL)) {
                    	programInfo.setSpriteImageURL(parser.nextText());
                    } else if (name.equalsIgnoreCase(CC)) {
                        programInfo.setCc(Boolean.parseBoolean(parser.nextText()));
                    } else if (name.equalsIgnoreCase(FORMAT)) {
                        // The raw format string is always stored. hd is true only for "HD" in any
                        // case; blank, null or any other value gives false.
                        String strFormat = parser.nextText();
                        programInfo.setFormat(strFormat);
                        if(strFormat != null && strFormat.trim().length() > 0)
                        {
                        	if(strFormat.equalsIgnoreCase("HD"))
                        		programInfo.setHd(true);
                        	else
                        		programInfo.setHd(false);
                        		
                        } else {
                        	programInfo.setHd(false);
                        }
                    } else if (name.equalsIgnoreCase(DURATION)) {
                        // The numeric text is divided by 60 with integer truncation: 5400 becomes
                        // 90 and 119 becomes 1. Non-numeric text throws NumberFormatException out
                        // of parse.
                        programInfo.setDuration(Integer.parseInt(parser
                                .nextText()) / 60);
                    } else if (name.equalsIgnoreCase(REPEAT)) {
                        programInfo.setRepeat(Boolean.parseBoolean(parser
                                .nextText()));
                    } else if (name.equalsIgnoreCase(PAYPERVIEW)) {
                        programInfo.setPayPerView(Boolean.parseBoolean(parser
                                .nextText()));
                    } else if (name.equalsIgnoreCase(RATING)) {
                        programInfo.setRating(parser.nextText());
                    } else if (name.equalsIgnoreCase(STARRATING)) {
                        // The rating is the string length, checked by its last character. "***"
                        // gives 3, "***+" gives length 4 minus 0.5 = 3.5, and any other last
                        // character, empty text or exception gives 0.
                        try {
                            String starStr = parser.nextText();
                            if(starStr != null && starStr.length() > 0 ) {
                                int strLen = starStr.length();
                                String lastSymbol = starStr.substring(strLen - 1, strLen);
                                if(lastSymbol.equals("*")) {
                                    programInfo.setStarRating(strLen);
                                } else if(lastSymbol.equals("+")) {
                                    programInfo.setStarRating((float)(strLen - 0.5));
                                } else {
                                    programInfo.setStarRating((float)0);
                                }
                            } else {
                                programInfo.setStarRating((float)0);
                            }
                        } catch (Exception e) {
                            programInfo.setStarRating((float)0);
                        }
                    } else if (name.equalsIgnoreCase(DESCRIPTION)) {
                        // Overwrites any summaryMedium attribute value stored earlier, so
                        // whichever appears last in the stream wins.
                        programInfo.setDescription(parser.nextText());
                    } else if (name.equalsIgnoreCase(SUMMARYSHORT)) {
                        programInfo.setSummaryShort(parser.nextText());
                    } else if (name.equalsIgnoreCase(CONTRIBUTION)) {
                        // Credit fields are set only while a credits object exists; once created
                        // it stays set, so fields from a later credits element go to that
                        // element's new object.
                        if (credit != null)
                            credit.setContribution(parser.nextText());
                    } else if (name.equalsIgnoreCase(CREDITTYPE)) {
                        if (credit != null)
                            credit.setCreditType(parser.nextText());
                    } else if (name.equalsIgnoreCase(FIRSTNAME)) {
                        if (credit != null)
                            credit.setFirstname(parser.nextText());
                    } else if (name.equalsIgnoreCase(LASTNAME)) {
                        if (credit != null)
                            credit.setLastname(parser.nextText());
                    } else if (name.equalsIgnoreCase(DISPLAYORDER)) {
                        // A non-numeric display order throws NumberFormatException out of parse.
                        if (credit != null)
                            credit.setDisplayOrder(Integer.parseInt(parser.nextText()));
                    } else if (name.equalsIgnoreCase(PERSONID)) {
                        if (credit != null)
                            credit.setPersonID(parser.nextText());
                    }  else if (name.equalsIgnoreCase(CHARACTORNAME)) {
                        if (credit != null)
                            credit.setCharactorName(parser.nextText());
                    } else if (name.equalsIgnoreCase(SUBASSETS)) {
                        // Marks entry into sub-assets so that nested material IDs do not replace
                        // the program's own.
                        isSubAssests = true;
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                String endName = parser.getName();
                // The status is attached only at its close, and only if it was opened. Setting
                // returnStatus stops the status branch from swallowing later tags.
                if (endName.equalsIgnoreCase(RETURNSTATUS)) {
                    if (statusResp != null){
                        pfResp.setStatusResponse(statusResp);
                        returnStatus = true;
                    }
                } 
                else if(endName.equalsIgnoreCase(CATEGORY))
                {	                
	                if(category != null)	                	
	                    categories.add(category);	                	
                }
                else if(endName.equalsIgnoreCase(CREDIT))
                {	                
	                if(loadCredit)
	                {	                	
						 // The credit is filed when its credits element closes, split by type into
						 // crew or cast, so each credits element yields exactly one entry.
						 if (credit.getCreditType().equalsIgnoreCase("credit"))						 
						 {
							 crewCredits.add(credit);																					
						 }
						 else
						 {
							 castCredits.add(credit);
						 }
	                }
                }
                // A separate check, not part of the chain above, so it runs for every end tag.
                // Categories and credits are attached only here, and only if a program was parsed.
                if (endName.equalsIgnoreCase(PROGRAMDETAILRESPONSE)) {
                    // a response carrying only a status has no program element
                    if (programInfo != null) {
                	    programInfo.setCategories(categories);
                        programInfo.setCrew(crewCredits);
                        programInfo.setCasts(castCredits);                    
                        pfResp.setProgram(programInfo);
                    }
                    // Ending the loop here means a response with no vodProgram still returns the
                    // status, with the program left null.
                    flag = true;
                }
                // Leaving subAssets lets later materialID values set the program's material ID
                // again.
                if(endName.equalsIgnoreCase(SUBASSETS))
                    isSubAssests = false;
                break;
            }
            // Advances to the next event; after nextText this moves past the consumed element's
            // end tag.
            eventType = parser.next();
        }
        // The response is created at START_DOCUMENT, so it is returned even when neither a status
        // nor a program element was found.
        return pfResp;
    }
}
