/*
 * Turns a program-detail or content-detail XML reply into a ProgramDetailResponse by walking
 * pull-parser events in one loop. Start tags open working objects (status, program data, category,
 * credit, social entry), and later child tags fill those objects through nextText. End tags move
 * finished credits, categories and social entries into lists that live across the whole document.
 * While a returnStatus element is open, its child tags feed the status object; after it closes,
 * status handling is off for the rest of the stream. When the root element closes, the lists are
 * attached to the last program object and the loop stops; two date helpers reformat timestamp text
 * for display.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.ProgramDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SocialData;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state of its own: each call to parse keeps everything in locals, so calls share
 * nothing.
 */
public class ProgramDetailResponseParser {
    /**
     * Tag and attribute names; every comparison against them uses equalsIgnoreCase, so letter case
     * in the XML does not matter.
     */
    private static final String AIRTIME = "originalAirDate";
    private static final String CATEGORY = "category";
    private static final String CC = "cc";
    private static final String CHARACTORNAME = "characterName";
    private static final String CONTENTDETAIL = "contentDetail";
    private static final String CONTENTDETAILRESPONSE = "contentDetailResponse";
    private static final String CONTRIBUTION = "contribution";
    private static final String CREDIT = "credit";
    private static final String CREDITS = "credits";
    private static final String CREDITTYPE = "credittype";
    private static final String DESCRIPTION = "description";
    private static final String DIMENSION = "dimension";
    private static final String DISPLAYORDER = "displayorder";
    private static final String EPISODENUMBER = "episodeNumber";
    private static final String EPISODESEASON = "episodeSeason";
    private static final String EPISODETITLE = "episodeTitle";
    private static final String ETOKEN = "eToken";
    private static final String FIRSTNAME = "firstname";
    private static final String FLIXTER_POPCORN_IMAGE = "popcornImg";
    private static final String FLIXTER_SCORE = "audienceScore";
    private static final String FORMAT = "videoFormat";
    private static final String FORMATS = "formats";
    private static final String HD = "hd";
    private static final String HOST = "host";
    private static final String HOSTID = "hostId";
    private static final String HOST_URL = "url";
    private static final String INGUIDE = "inGuide";
    private static final String LABEL = "label";
    private static final String LASTNAME = "lastname";
    private static final String MAINCATEGORY = "mainCategory";
    private static final String PAYPERVIEW = "ppv";
    private static final String PERSONID = "personid";
    private static final String PRIMARYIMAGEURL = "primaryImageURL";
    private static final String PROGRAM = "program";
    private static final String PROGRAMDETAILRESPONSE = "programDetailResponse";
    private static final String PROGRAMID = "programID";
    private static final String PROGRAMTITLE = "programTitle";
    private static final String RATING = "rating";
    private static final String RELEASEDATE = "releaseDate";
    private static final String RELEASEYEAR = "releaseYear";
    private static final String RELEVANCE = "relevance";
    private static final String REPEAT = "repeat";
    private static final String RETURNSTATUS = "returnStatus";
    private static final String ROTTEN_TOMATOES_IMAGE = "tomatoImg";
    private static final String ROTTEN_TOMATOES_SCORE = "tomatoScore";
    private static final String RUNLENGTH = "runLength";
    private static final String SERIESID = "seriesID";
    private static final String SOCIAL_DATA = "socialData";
    private static final String STARRATING = "starRating";
    private static final String STATUS = "status";
    private static final String STATUSTEXT = "statusText";
    private static final String SUBCATEGORY = "subcategoryList";
    private static final String SUBTITILE = "subtitled";
    private static final String TINY = "tinyUrl";
    private static final String TITLE = "title";
    private static final String TMSID = "tmsID";
    private static final String TMSPROGRAMID = "tmsProgramID";
    private static final String TVADVISORY = "tvAdvisory";

    /**
     * Reformats a timestamp such as 2010-05-14T20:00:00.000-0500 into a GMT month/day/year string;
     * that instant is 01:00 GMT on the next day, so it yields 5/15/2010. Text that does not match
     * the pattern, for example one without the milliseconds part, yields NA.
     */
    private static String getOriginalAirDateDisplay(String airDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Both formatters are set to GMT, so the displayed date is the GMT calendar day and not
        // the device's local one; new formatters are built on each call, so no formatter state is
        // shared between calls.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat dfDisplay = new SimpleDateFormat("M/d/yyyy");
        dfDisplay.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date originalAirDate = df.parse(airDate);
            return dfDisplay.format(originalAirDate);
        } catch (ParseException e) {
            //if date format is not what we expect
        }
        // Reached only when parsing failed.
        return "NA";
    }

    /**
     * Parses the same way as the air-date helper but keeps only the four-digit GMT year, so the
     * example above gives 2010; text that does not parse gives NA.
     */
    private static String getReleaseDate(String airDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat dfDisplay = new SimpleDateFormat("yyyy");
        dfDisplay.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date releaseDate = df.parse(airDate);
            return dfDisplay.format(releaseDate);
        } catch (ParseException e) {
            //if date format is not what we expect
        }
        return "NA";
    }

    /**
     * Reads the reply from the stream and returns a response whose program stays unset unless a
     * program or contentDetail tag appeared before the root closed. Parser errors and number
     * errors in fields without a guard propagate to the caller. The stream is not closed here.
     */
    public static ProgramDetailResponse parse(InputStream in) throws IOException, XmlPullParserException {

        ProgramDetailResponse response = null;
        int eventType;
        // Collected across the whole document and handed to the program only at the root end tag,
        // so entries seen before a later program tag still end up on that final program.
        List<Category> categories = new ArrayList<Category>();
        // Credits whose credittype equals credit go here; all other credits go to casts.
        ArrayList<CreditData> crew = new ArrayList<CreditData>();
        ArrayList<CreditData> casts = new ArrayList<CreditData>();
        ArrayList<SocialData> socialDatas = new ArrayList<SocialData>();
        StatusResponse statusResponse = null;
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser work out the encoding from the document itself.
        parser.setInput(in, null);

        eventType = parser.getEventType();

        // terminate stops the loop at the root end tag; parsingStatus turns on once returnStatus
        // closes and keeps status tags from being captured again.
        boolean terminate = false;
        boolean parsingStatus = false;
        ProgramDetailData pData = null;
        Category category = null;
        CreditData creditData = null;
        SocialData socialData = null;
        while (eventType != XmlPullParser.END_DOCUMENT && !terminate) {
            String tagValue;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    response = new ProgramDetailResponse();
                    break;
                case XmlPullParser.START_TAG:
                    tagValue = parser.getName();
                    // Each returnStatus tag creates a new status object; while parsingStatus is
                    // still false, the next branch then takes every start tag.
                    if (tagValue.equalsIgnoreCase(RETURNSTATUS)) {
                        statusResponse = new StatusResponse();
                    } else if (statusResponse != null && !parsingStatus) {
                        // Inside an open returnStatus, any start tag lands in this branch, so
                        // program tags placed there are skipped; only status, eToken and
                        // statusText are kept.
                        if (tagValue.equalsIgnoreCase(STATUS)) {
                            statusResponse.setStatus(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(ETOKEN)) {
                            String eToken = parser.nextText();
                            if (eToken != null) {
                                statusResponse.seteToken(eToken);
                            }
                        } else if (tagValue.equalsIgnoreCase(STATUSTEXT)) {
                            statusResponse.setStatusText(parser.nextText());
                        }
                    } else if (tagValue.equalsIgnoreCase(PROGRAM)) {
                        // Each program tag starts a fresh object and drops anything set on an
                        // earlier one. Scores come from attributes, and a non-numeric
                        // audienceScore or tomatoScore throws NumberFormatException out of parse.
                        pData = new ProgramDetailData();
                        int size = parser.getAttributeCount();
                        // All four attribute checks run for each attribute, unlike the else-if
                        // chain used for contentDetail; the outcome is the same because the four
                        // names differ.
                        for (int index = 0; index < size; index++) {
                            if (parser.getAttributeName(index).equalsIgnoreCase(FLIXTER_POPCORN_IMAGE)) {
                                pData.setFlixterImage(parser.getAttributeValue(index));
                            }

                            if (parser.getAttributeName(index).equalsIgnoreCase(FLIXTER_SCORE)) {
                                pData.setFlixterScore(Integer.valueOf(parser.getAttributeValue(index)));
                            }

                            if (parser.getAttributeName(index).equalsIgnoreCase(ROTTEN_TOMATOES_IMAGE)) {
                                pData.setRottenTomatoesImage(parser.getAttributeValue(index));
                            }

                            if (parser.getAttributeName(index).equalsIgnoreCase(ROTTEN_TOMATOES_SCORE)) {
                                pData.setRottenTomatoesScore(Integer.valueOf(parser.getAttributeValue(index)));
                            }
                        }

                    } else if (tagValue.equalsIgnoreCase(DIMENSION)) {
                        // Dimension and seriesID are handled before the pData null check below, so
                        // a program or contentDetail tag must have opened first.
                        pData.setDimension(parser.nextText());
                    } else if (tagValue.equalsIgnoreCase(SERIESID)) {
                        pData.setSeriesID(parser.nextText());
                    } else if (tagValue.equalsIgnoreCase(CONTENTDETAIL)) {
                        // contentDetail replaces pData in the same way as program, with the same
                        // attribute handling.
                        pData = new ProgramDetailData();
                        int size = parser.getAttributeCount();
                        for (int index = 0; index < size; index++) {
                            String attrName = parser.getAttributeName(index);
                            if (FLIXTER_POPCORN_IMAGE.equalsIgnoreCase(attrName)) {
                                pData.setFlixterImage(parser.getAttributeValue(index));
                            } else if (FLIXTER_SCORE.equalsIgnoreCase(attrName)) {
                                pData.setFlixterScore(Integer.valueOf(parser.getAttributeValue(index)));
                            } else if (ROTTEN_TOMATOES_IMAGE.equalsIgnoreCase(attrName)) {
                                pData.setRottenTomatoesImage(parser.getAttributeValue(index));
                            } else if (ROTTEN_TOMATOES_SCORE.equalsIgnoreCase(attrName)) {
                                pData.setRottenTomatoesScore(Integer.valueOf(parser.getAttributeValue(index)));
                            }
                        }
                    } else if (tagValue.equalsIgnoreCase(SUBCATEGORY)) {
                        // A subcategory holds only its label text and is stored at once; nextText
                        // leaves the parser on its end tag, and the loop's next() then steps past
                        // it.
                        category = new Category();
                        category.setLabel(parser.nextText());
                        categories.add(category);
                        category = null;
                    } else if (tagValue.equalsIgnoreCase(CATEGORY)) {
                        // The label, relevance and inGuide children are filled through the
                        // category check at the end of the pData branch. That check is reached
                        // only when a tag matches no program or credit field, and category is
                        // cleared only after a subcategory.
                        category = new Category();
                    } else if (tagValue.equalsIgnoreCase(CREDIT)) {
                        // credit and credits both begin a new entry. Its fields arrive through the
                        // credit tags inside the pData branch, so they are dropped if no program
                        // is open.
                        creditData = new CreditData();
                    } else if (tagValue.equalsIgnoreCase(CREDITS)) {
                        creditData = new CreditData();
                    } else if (tagValue.equalsIgnoreCase(SOCIAL_DATA)) {
                        // The social fields host, hostId and url are filled inside the pData
                        // branch as well, so they also need an open program.
                        socialData = new SocialData();
                    } else if (pData != null) {
                        // Every field below needs an open program; tags seen before program or
                        // contentDetail are ignored.
                        if (tagValue.equalsIgnoreCase(AIRTIME)) {
                            // Empty text stores NA directly; non-empty text goes through the
                            // display helper, which also gives NA on a bad format.
                            String airDateString = parser.nextText();
                            if (airDateString != null && airDateString.length() > 0) {
                                String airDate = getOriginalAirDateDisplay(airDateString);
                                pData.setOriginalAirDate(airDate);
                            } else {
                                pData.setOriginalAirDate("NA");
                            }
                        } else if (tagValue.equalsIgnoreCase(RELEASEDATE)) {
                            // releaseDate and releaseYear both write releaseYear, so whichever tag
                            // appears later wins; releaseDate keeps only the year.
                            String airDateString = parser.nextText();
                            if (airDateString != null && airDateString.length() > 0) {
                                String airDate = getReleaseDate(airDateString);
                                pData.setReleaseYear(airDate);
                            } else {
                                pData.setReleaseYear("NA");
                            }
                        } else if (tagValue.equalsIgnoreCase(PROGRAMID)) {
                            pData.setProgramID(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(FORMAT)
                                || tagValue.equalsIgnoreCase(FORMATS)) {
                            // videoFormat and formats share one setter, and the later tag wins.
                            pData.setFormat(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(RELEASEYEAR)) {
                            try {
                                // nextText throws when the element holds child tags; that case
                                // stores NA instead of failing the whole parse.
                                pData.setReleaseYear(parser.nextText());
                            } catch (Exception e) {
                                pData.setReleaseYear("NA");
                            }
                        } else if (tagValue.equalsIgnoreCase(RUNLENGTH)) {
                            String duration = parser.nextText();
                            // Blank text leaves duration untouched; non-numeric text is caught and
                            // also leaves it unset.
                            if(duration != null && duration.trim().length() > 0 ) {
                                try {
                                    pData.setDuration(Integer.valueOf(duration));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (tagValue.equalsIgnoreCase(PRIMARYIMAGEURL)) {
                            pData.setPrimaryImageUrl(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(PROGRAMTITLE)) {
                            // programTitle and title both set the program title, and the later one
                            // wins.
                            pData.setProgramTitle(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(TITLE)) {
                            pData.setProgramTitle(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(TINY)) {
                            pData.setTinyUrl(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(MAINCATEGORY)) {
                            pData.setMainCategory(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(EPISODETITLE)) {
                            pData.setEpisodeTitle(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(TMSID)) {
                            pData.setTmsID(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(TMSPROGRAMID)) {
                            // tmsProgramID fills both tmsID and programID and overwrites either
                            // one if its own tag set it earlier.
                            String tmsId = parser.nextText();
                            pData.setTmsID(tmsId);
                            pData.setProgramID(tmsId);
                        } else if (tagValue.equalsIgnoreCase(EPISODENUMBER)) {
                            pData.setEpisodeNumber(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(EPISODESEASON)) {
                            pData.setEpisodeSeason(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(SUBTITILE)) {
                            // Boolean.parseBoolean gives true only for the text true in any case;
                            // anything else, including empty text, gives false. The same holds for
                            // cc, hd, repeat and ppv.
                            pData.setSubTitle(Boolean.parseBoolean(parser.nextText()));
                        } else if (tagValue.equalsIgnoreCase(CC)) {
                            pData.setCc(Boolean.parseBoolean(parser.nextText()));
                        } else if (tagValue.equalsIgnoreCase(HD)) {
                            pData.setHd(Boolean.parseBoolean(parser.nextText()));
                        } else if (tagValue.equalsIgnoreCase(REPEAT)) {
                            pData.setRepeat(Boolean.parseBoolean(parser.nextText()));
                        } else if (tagValue.equalsIgnoreCase(PAYPERVIEW)) {
                            pData.setPayPerView(Boolean.parseBoolean(parser.nextText()));
                        } else if (tagValue.equalsIgnoreCase(RATING)) {
                            pData.setRating(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(TVADVISORY)) {
                            pData.setTVAdvisory(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(STARRATING)) {
                            try {
                                // The rating is a run of symbols counted by its length: *** gives
                                // 3, **+ gives 2.5 (three characters minus half), and a rating
                                // that is empty or ends in any other character gives 0.
                                String starRating = parser.nextText();
                                if (starRating != null && starRating.length() > 0) {
                                    String trailing = starRating.substring(
                                            starRating.length() - 1, starRating.length());
                                    if (trailing.equals("*")) {
                                        pData.setStarRating(starRating.length());
                                    } else if (trailing.equals("+")) {
                                        // a trailing '+' stands for half a star
                                        pData.setStarRating((float) (starRating.length() - 0.5));
                                    } else {
                                        pData.setStarRating(0f);
                                    }
                                } else {
                                    pData.setStarRating(0f);
                                }
                            } catch (Exception e) {
                                // Any error while reading the text, such as child elements inside
                                // starRating, falls back to 0.
                                pData.setStarRating(0f);
                            }
                        } else if (tagValue.equalsIgnoreCase(DESCRIPTION)) {
                            pData.setDescription(parser.nextText());
                        } else if (tagValue.equalsIgnoreCase(CONTRIBUTION)) {
                            // Credit child fields are kept only while a credit entry exists.
                            // creditData is not reset when a credit closes, so a credit field that
                            // comes later writes into the last entry.
                            if (creditData != null) {
                                creditData.setContribution(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(CREDITTYPE)) {
                            if (creditData != null) {
                                creditData.setCreditType(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(FIRSTNAME)) {
                            if (creditData != null) {
                                creditData.setFirstname(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(LASTNAME)) {
                            if (creditData != null) {
                                creditData.setLastname(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(DISPLAYORDER)) {
                            // The text is consumed even when there is no credit entry, so the
                            // parser still moves past the element; a non-numeric display order
                            // throws NumberFormatException out of parse.
                            String displayValue = parser.nextText();
                            if (creditData != null && !TextUtils.isEmpty(displayValue)) {
                                creditData.setDisplayOrder(Integer.parseInt(displayValue));
                            }
                        } else if (tagValue.equalsIgnoreCase(PERSONID)) {
                            if (creditData != null) {
                                creditData.setPersonID(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(CHARACTORNAME)) {
                            if (creditData != null) {
                                creditData.setCharactorName(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(HOSTID)) {
                            // Social fields need both an open program and a socialData entry;
                            // without an entry their text is left unread.
                            if (socialData != null) {
                                socialData.setHostId(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(HOST)) {
                            if (socialData != null) {
                                socialData.setHost(parser.nextText());
                            }
                        } else if (tagValue.equalsIgnoreCase(HOST_URL)) {
                            if (socialData != null) {
                                socialData.setUrl(parser.nextText());
                            }
                        } else if (category != null) {
                            if (tagValue.equalsIgnoreCase(LABEL)) {
                                category.setLabel(parser.nextText());
                            } else if (tagValue.equalsIgnoreCase(RELEVANCE)) {
                                category.setRelevance(Integer.parseInt(parser.nextText()));
                            } else if (tagValue.equalsIgnoreCase(INGUIDE)) {
                                category.setInGuide(Boolean.parseBoolean(parser.nextText()));
                            }
                        }
                    }
                    break;
                // Elements read through nextText never reach this case, because nextText stops on
                // their end tag and the loop's next() moves past it. Only container tags such as
                // returnStatus, category, credit and socialData are seen here.
                case XmlPullParser.END_TAG:
                    tagValue = parser.getName();
                    if (tagValue.equalsIgnoreCase(RETURNSTATUS) && statusResponse != null) {
                        response.setStatusResponse(statusResponse);
                        // From here on, status tags fall through to the other branches instead of
                        // reaching the status object.
                        parsingStatus = true;
                    } else if (tagValue.equalsIgnoreCase(CATEGORY) && pData != null
                            && category != null) {
                        // A category is added only when a program is open. category is not cleared
                        // here, so the same object stays current until a subcategory or a new
                        // category tag replaces it.
                        categories.add(category);
                    } else if (tagValue.equalsIgnoreCase(SUBCATEGORY)) {
                        categories.add(category);
                    } else if (tagValue.equalsIgnoreCase(CREDIT) && creditData != null) {
                        // Sorting uses the credittype child: credit, in any case, means crew,
                        // while a missing or any other type means cast. Example: credittype
                        // Director goes to casts, and credittype CREDIT goes to crew.
                        if (CREDIT.equalsIgnoreCase(creditData.getCreditType())) {
                            crew.add(creditData);
                        } else {
                            casts.add(creditData);
                        }
                    } else if (tagValue.equalsIgnoreCase(CREDITS) && creditData != null) {
                        if (CREDIT.equalsIgnoreCase(creditData.getCreditType())) {
                            crew.add(creditData);
                        } else {
                            casts.add(creditData);
                        }
                    } else if (tagValue.equalsIgnoreCase(SOCIAL_DATA)
                            && socialData != null) {
                        // Social entries are added whether or not a program is open.
                        socialDatas.add(socialData);
                    }
                    // Checked for every end tag, after the branches above, so the root closing
                    // stops the loop; one more next() still runs before the while condition sees
                    // terminate.
                    if (tagValue.equalsIgnoreCase(PROGRAMDETAILRESPONSE)
                            || tagValue.equalsIgnoreCase(CONTENTDETAILRESPONSE)) {
                        // With no program parsed, the response keeps only its status, and the
                        // collected lists are dropped.
                        if (pData != null) {
                            pData.setCategories(categories);
                            pData.setCrew(crew);
                            pData.setCasts(casts);
                            pData.setSocials(socialDatas);
                            response.setProgram(pData);
                        }

                        terminate = true;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Null only if the loop never saw START_DOCUMENT, since that event is the only place the
        // response is created.
        return response;
    }
}
