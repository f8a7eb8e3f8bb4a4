/*
 * Turns a JSON content-detail response, read from an InputStream, into a ContentDetailResponse
 * that holds a ContentDetailData for the program and a StatusResponse. parse first reads the whole
 * stream into one string with convertStreamToString, builds an org.json JSONObject from it, and
 * walks the top-level keys. It fills the program data from the contentDetail object and the status
 * from returnStatus, and ignores any other key. Most program fields are optional and are copied
 * only when they are present and not null; the two date fields are reformatted by private helpers
 * that fall back to "NA". Where two keys feed the same setter, the one read later wins, and
 * several lists merge entries from two keys; every parse call starts from fresh local objects.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.AirDates;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Category;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CreditData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.Episodes;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SocialData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing JSON response of content detail
 */
public class ContentDetailResponseParser {


    /**
     * JSON key names used by parse. Lookups on the inner objects use these exact spellings, since
     * org.json keys are case-sensitive. Some constant names differ from their keys, for example
     * LIVE reads "ltd", FLIXTER_SCORE reads "audienceScore" and CHARACTOR_IMAGE_URL reads "timg",
     * so search by the string value when tracing a JSON field.
     */
    private static String CONTENTDETAIL = "contentDetail";
    private static String RETURNSTATUS = "returnStatus";
    private static String TITLE = "title";
    private static String DESCRIPTION = "description";
    private static String STATUS = "status";
    private static String STATUSTEXT = "statusText";
    private static String TMSPROGRAMID = "tmsProgramID";
    private static String TMSID = "tmsId";
    private static String EPISODETITLE = "episodeTitle";
    private static String ORIGINAL_AIR_DATE = "originalAirDate";
    private static String STARRATING = "starRating";
    private static String PROGRAM_TYPE = "progType";
    private static String EPISODE_SEASON = "episodeSeason";
    private static String EPISODE_NUMBER = "episodeNumber";
    private static String TMS_CONNECTOR_ID = "tmsConnectorID";
    private static String LISTVIEW_PRIMARYIMAGEURL = "listViewPrimaryImageUrl";
    private static String GRIDVIEW_PRIMARYIMAGEURL = "gridViewPrimaryImageUrl";
    private static String LISTVIEW_IMAGE_URL = "listViewImageUrl";
    private static String GRID_VIEW_IMAGE_URL = "gridViewImageUrl";
    private static String PRIMARYIMAGEURL = "primaryImageUrl";
    private static String RATING = "rating";
    private static String LIVE = "ltd";
    private static String MAJOR_CHANNEL_NUMBER = "majorChannelNumber";
    private static String SERIES_ID = "seriesID";
    private static String FLIXTER_SCORE = "audienceScore";
    private static String FLIXTER_POPCORN_IMAGE = "popcornImg";
    private static String ROTTEN_TOMATOES_IMAGE = "tomatoImg";
    private static String ROTTEN_TOMATOES_SCORE = "tomatoScore";
    private static String IS_LINEAR = "isLinear";
    private static String LINEAR = "linear";
    private static String NON_LINEAR = "nonLinear";
    private static String IS_NONLINEAR = "isNonLinear";
    private static String IS_THEATRICAL_MOVIE = "isTheatricalMovie";
    private static String IN_THEATERS = "inTheaters";
    private static String HAS_TRAILER = "hasTrailer";
    private static String CREDITS = "credits";
    private static String RUNLENGTH = "runLength";
    private static String AIR_DATES = "airDates";
    private static String CHANNEL_ID = "channelID";
    private static String AIR_TIME = "airTime";
    private static String CHANNEL_SHORT_NAME = "chlShortName";
    private static String IS_HD = "isHD";
    private static String EPISODES = "episodes";
    private static String FORMATS = "formats";
    private static String LINEAR_FORMATS = "linearFormat";
    private static String MAIN_CATEGORY = "mainCategory";
    private static String SUBCATEGORY = "subcategoryList";
    private static String RELEASEDATE = "releaseDate";
    private static String PAYPERVIEW = "ppv";
    private static String IS_LINEARPPV = "linearPPV";
    private static String IS_LINEAR_AUTH = "linearAuth";
    private static String IS_NONLINEAR_AUTH = "nonlinearAuth";
    private static String CSMREVIEW = "csmReview";
    private static String STREAMING = "streaming";
    private static String STREAMINGAUTH = "streamingAuth";
    private static String STREAMINGPPV = "streamingPpv";
    private static String ETOKEN = "EToken";
    private static String TINY = "tinyUrl";
    private static String SOCIAL_DATA = "socialData";
    private static String HOST = "host";
    private static String HOST_URL =  "url";
    private static String HOSTID = "hostId";
    private static String CREDITTYPE = "creditType";
    private static String CHARACTORNAME = "characterName";
    private static String CONTRIBUTION = "contribution";
    private static String DISPLAYORDER = "displayOrder";
    private static String CHARACTOR_IMAGE_URL = "timg";
    private static String CHARACTOR_M_IMAGE_URL = "mImg";
    private static String FIRSTNAME = "firstName";
    private static String LASTNAME = "lastName";
    private static String PERSONID = "personID";
    private static final String PG_SOURCE = "pgSource";
    private static String PRICE = "price";
    private static String SUBCATEGORY_V2 = "subCategory";
    private static final String DIMENSIONS = "dimensions";
    private static final String FIRST_RUN = "firstRun";

    /**
     * Reads the stream line by line into one string and returns it; the InputStreamReader decodes
     * with the platform default charset because no charset is given.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = null;
        // A null stream skips all reading and yields the empty string rather than throwing.
        if (is != null) {
        rd = new BufferedReader(new InputStreamReader(is));
        try {
            // readLine strips "\n", "\r\n" or "\r", and one '\n' is appended per line, so line
            // endings come out normalised and any non-empty result ends with '\n'; for JSON this
            // whitespace is harmless.
            while ((line = rd.readLine()) != null) {
                total.append(line).append('\n');
            }
        } finally {
            // The caller's stream is closed here even when readLine throws, so the stream cannot
            // be read again after this call.
            is.close();
        }
        }
        return total.toString();
    }
    /**
     * Parses a timestamp such as "yyyy-MM-ddTHH:mm:ss.SSS" followed by a numeric offset like
     * -0800, and reformats it as month/day/year without zero padding, for example "3/6/2014"-style
     * text. Both formats use GMT, so the shown day is the GMT day: 20:00 at offset -0800 is 04:00
     * GMT, and the result shows the next calendar day.
     */
    private static String getOriginalAirDateDisplay(String originalAirDate) {
        // The formatters are created on each call, so concurrent calls share no SimpleDateFormat
        // state. The input must carry the literal 'T', three-digit milliseconds and an RFC 822
        // style offset to parse.
        DateFormat fakeDateFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        fakeDateFormater.setTimeZone(TimeZone.getTimeZone("GMT"));
        final SimpleDateFormat finalFormat = new SimpleDateFormat("M/d/yyyy");
        finalFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // DateFormat.parse(String) reads from the start of the text and may ignore trailing
            // characters; text it cannot parse raises ParseException, which becomes "NA".
            return finalFormat.format(fakeDateFormater.parse(originalAirDate));
        } catch (ParseException e) {
            return "NA";
        }
    }
    /**
     * Same parsing as getOriginalAirDateDisplay but keeps only the four-digit GMT year. Because
     * the year is taken in GMT, a local time late on the last day of a year with a negative offset
     * reports the following year; unparseable text gives "NA".
     */
    private static String getReleaseDate(String releaseDate) {
        DateFormat fakeDateFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        fakeDateFormater.setTimeZone(TimeZone.getTimeZone("GMT"));
        final SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy");
        finalFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return finalFormat.format(fakeDateFormater.parse(releaseDate));
        } catch (ParseException e) {
            return "NA";
        }
    }

    /**
     * parse the input Stream and create ContentDetailResponse object from JSON string
     */
    public static ContentDetailResponse parse(InputStream inStream) throws IOException,
            JSONException {
        // All result objects and lists are local, so each call builds a new response. The lists
        // are filled inside the contentDetail branch and attached to contentDetailData only when
        // their key is present.
        ContentDetailResponse contentDetailResponse = new ContentDetailResponse();
        ContentDetailData contentDetailData = new ContentDetailData();
        StatusResponse statusResponse = new StatusResponse();
        Category category = new Category();
        List<AirDates> airDateList = new ArrayList<AirDates>();
        List<Episodes> episodeList = new ArrayList<Episodes>();
        ArrayList<CreditData> casts = new ArrayList<CreditData>();
        ArrayList<CreditData> crew = new ArrayList<CreditData>();
        List<String> formats = new ArrayList<String>();
        ArrayList<SocialData> socialData = new ArrayList<SocialData>();
        ArrayList<String> dimensionList = new ArrayList<String>();

        // The whole body is held in memory. A null or empty stream gives "", and the JSONObject
        // constructor then throws JSONException, which parse passes on to its caller.
        String totalData = convertStreamToString(inStream);

        if (totalData != null) {
            JSONObject jsonObject = new JSONObject(totalData);

            // Loop through the top-level keys.
            Iterator<?> keys = jsonObject.keys();
            // JSONObject key order is not specified. The two handled keys write to separate
            // objects, so their order does not change the result.
            while (keys.hasNext()) {
                String jsonName = (String)keys.next();
                if (jsonName != null) {
                    // The top-level names match ignoring case, but every key inside contentDetail
                    // and returnStatus must match exactly.
                    if (jsonName.equalsIgnoreCase(CONTENTDETAIL)) {
                        JSONObject contentDetail = jsonObject.getJSONObject(jsonName);

                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // each such guard makes the field optional. A key that is present with an
                        // unconvertible type still makes the getter throw JSONException, which
                        // aborts the whole parse.
                        if (!contentDetail.isNull(TITLE)) {
                            contentDetailData.setProgramTitle(contentDetail.getString(TITLE));
                        }

                        if (!contentDetail.isNull(DESCRIPTION)) {
                            contentDetailData.setDescription(contentDetail
                                    .getString(DESCRIPTION));
                        }

                        if(!contentDetail.isNull(PG_SOURCE)) {
                            contentDetailData.setPGSource(contentDetail.getString(PG_SOURCE));
                        }

                        if(!contentDetail.isNull(PRICE)) {
                            contentDetailData.setPrice(contentDetail.getString(PRICE));
                        }

                        if(!contentDetail.isNull(FIRST_RUN)) {
                            contentDetailData.setFirstRun(contentDetail.getBoolean(FIRST_RUN));
                        }

                        if (!contentDetail.isNull(MAJOR_CHANNEL_NUMBER)) {
                            contentDetailData.setMajorChannelNumber(contentDetail
                                    .getString(MAJOR_CHANNEL_NUMBER));
                        }

                        // Both tmsProgramID and tmsId feed setTmsID. tmsId is read second, so it
                        // overrides tmsProgramID when both are present.
                        if (!contentDetail.isNull(TMSPROGRAMID)) {
                            contentDetailData.setTmsID(contentDetail.getString(TMSPROGRAMID));
                        }

                        if (!contentDetail.isNull(TMSID)) {
                            contentDetailData.setTmsID(contentDetail.getString(TMSID));
                        }

                        if (!contentDetail.isNull(SERIES_ID)) {
                            contentDetailData.setSeriesID(contentDetail.getString(SERIES_ID));
                        }

                        if (!contentDetail.isNull(TITLE)) {
                            contentDetailData.setProgramTitle(contentDetail.getString(TITLE));
                        }

                        if (!contentDetail.isNull(EPISODETITLE)) {
                            contentDetailData.setEpisodeTitle(contentDetail
                                    .getString(EPISODETITLE));
                        }

                        // Stored as display text produced by getOriginalAirDateDisplay, so a
                        // malformed value becomes "NA" instead of failing the parse.
                        if (!contentDetail.isNull(ORIGINAL_AIR_DATE)) {
                            contentDetailData
                                    .setOriginalAirDate(getOriginalAirDateDisplay(contentDetail
                                            .getString(ORIGINAL_AIR_DATE)));
                        }
                        if (!contentDetail.isNull(RATING)) {
                            contentDetailData
                                    .setRating(contentDetail
                                            .getString(RATING));
                        }

                        if (!contentDetail.isNull(LIVE)) {
                            contentDetailData.setLive(contentDetail
                                    .getString(LIVE));
                        }

                        // Turns a star string into a float. Three stars "***" give 3.0; "**+"
                        // gives length 3 minus 0.5, which is 2.5; an empty string or one ending in
                        // any other character gives 0.0.
                        if (!contentDetail.isNull(STARRATING)) {
                            String rating = contentDetail.getString(STARRATING);
                            if (rating != null && rating.length() > 0) {
                                // Only the last character decides the case, while the whole length
                                // is counted. "***+" therefore gives 3.5, and any other characters
                                // before the last one also add a full point each.
                                if (rating.substring(rating.length() - 1, rating.length()).equals("*")) {
                                    contentDetailData.setStarRating(rating.length());
                                } else if (rating.substring(rating.length() - 1, rating.length()).equals("+")) {
                                    contentDetailData.setStarRating(rating.length() - 0.5f);
                                } else {
                                    contentDetailData.setStarRating(0.0f);
                                }
                            } else {
                                contentDetailData.setStarRating(0.0f);
                            }
                        }

                        if (!contentDetail.isNull(PRIMARYIMAGEURL)) {
                            contentDetailData.setPrimaryImageUrl(contentDetail
                                    .getString(PRIMARYIMAGEURL));
                        }

                        if (!contentDetail.isNull(EPISODE_SEASON)) {
                            contentDetailData.setEpisodeSeason(contentDetail
                                    .getInt(EPISODE_SEASON));
                        }

                        if (!contentDetail.isNull(EPISODE_NUMBER)) {
                            contentDetailData.setEpisodeNumber(contentDetail
                                    .getInt(EPISODE_NUMBER));
                        }

                        if (!contentDetail.isNull(TMS_CONNECTOR_ID)) {
                            contentDetailData.setTmsConnectorID(contentDetail
                                    .getString(TMS_CONNECTOR_ID));
                        }
                        if (!contentDetail.isNull(LISTVIEW_PRIMARYIMAGEURL)) {
                            contentDetailData.setListViewPrimaryImageUrl(contentDetail
                                    .getString(LISTVIEW_PRIMARYIMAGEURL));
                        }
                        // listViewImageUrl is read after listViewPrimaryImageUrl, so it wins when
                        // both keys exist.
                        if (!contentDetail.isNull(LISTVIEW_IMAGE_URL)) {
                            contentDetailData.setListViewPrimaryImageUrl(contentDetail
                                    .getString(LISTVIEW_IMAGE_URL));
                        }

                        if (!contentDetail.isNull(GRIDVIEW_PRIMARYIMAGEURL)) {
                            contentDetailData
                                    .setGridViewPrimaryImageUrl(contentDetail
                                            .getString(GRIDVIEW_PRIMARYIMAGEURL));
                        }
                        // gridViewImageUrl overrides gridViewPrimaryImageUrl in the same way.
                        if (!contentDetail.isNull(GRID_VIEW_IMAGE_URL)) {
                            contentDetailData
                                    .setGridViewPrimaryImageUrl(contentDetail
                                            .getString(GRID_VIEW_IMAGE_URL));
                        }

                        if (!contentDetail.isNull(TINY)) {
                            contentDetailData.setTinyUrl(contentDetail.getString(TINY));
                        }
                        if (!contentDetail.isNull(PROGRAM_TYPE)) {
                            contentDetailData.setProgramType(contentDetail
                                    .getString(PROGRAM_TYPE));
                        }
                        // The audience score is read with getInt, so a numeric value is expected,
                        // unlike most fields here, which are read as strings.
                        if (!contentDetail.isNull(FLIXTER_SCORE)) {
                            contentDetailData.setFlixterScore(contentDetail
                                    .getInt(FLIXTER_SCORE));
                        }
                        if (!contentDetail.isNull(FLIXTER_POPCORN_IMAGE)) {
                            contentDetailData.setFlixterImage(contentDetail
                                    .getString(FLIXTER_POPCORN_IMAGE));
                        }
                        if (!contentDetail.isNull(ROTTEN_TOMATOES_SCORE)) {
                            contentDetailData.setRottenTomatoesScore(contentDetail
                                    .getInt(ROTTEN_TOMATOES_SCORE));
                        }
                        if (!contentDetail.isNull(ROTTEN_TOMATOES_IMAGE)) {
                            contentDetailData.setRottenTomatoesImage(contentDetail
                                    .getString(ROTTEN_TOMATOES_IMAGE));
                        }
                        // The shared Category is attached to contentDetailData only here.
                        // Subcategories gathered by the two blocks below reach the result only
                        // when mainCategory is also present. Because the same object is
                        // referenced, entries added after this attach still show up in it.
                        if (!contentDetail.isNull(MAIN_CATEGORY)) {
                            category.setLabel(contentDetail
                                    .getString(MAIN_CATEGORY));
                            contentDetailData.setCategory(category);
                        }
                        // Entries from subcategoryList are appended first, then those from
                        // subCategory, into the same Category, so both keys together produce one
                        // combined list.
                        if (!contentDetail.isNull(SUBCATEGORY)) {
                            JSONArray array = contentDetail.getJSONArray(SUBCATEGORY);
                            for (int j = 0; j < array.length(); j++) {
                                category.addSubCategory(array.getString(j));
                            }
                        }
                        // subCategory may be either a JSON array or a single value. get returns
                        // the raw value so the instanceof test can choose between adding each
                        // element and adding the value once.
                        if (!contentDetail.isNull(SUBCATEGORY_V2)) {
                        	Object catObject = contentDetail.get(SUBCATEGORY_V2);
                        	if(catObject instanceof JSONArray) { // If it is an array, we'll go through the list and add each individual category to the category object
                        		JSONArray array = (JSONArray)catObject;
                        		for (int j = 0; j < array.length(); j++)
                        			category.addSubCategory(array.getString(j));
                        	}
                        	else { // Not an array, it's just a single object.  Just add it to the category object as is.
                        		category.addSubCategory(contentDetail.getString(SUBCATEGORY_V2));
                        	}
                        }
                        if (!contentDetail.isNull(IS_LINEAR)) {
                            contentDetailData.setIsLinear(contentDetail
                                    .getBoolean(IS_LINEAR));
                        }
                        // The linear key is read after isLinear and overrides it when both exist.
                        if (!contentDetail.isNull(LINEAR)) {
                            contentDetailData.setIsLinear(contentDetail
                                    .getBoolean(LINEAR));
                        }

                        if (!contentDetail.isNull(IS_NONLINEAR)) {
                            contentDetailData.setIsNonLinear(contentDetail
                                    .getBoolean(IS_NONLINEAR));
                        }
                        // nonLinear overrides isNonLinear in the same way.
                        if (!contentDetail.isNull(NON_LINEAR)) {
                            contentDetailData.setIsNonLinear(contentDetail
                                    .getBoolean(NON_LINEAR));
                        }
                        if (!contentDetail.isNull(IS_THEATRICAL_MOVIE)) {
                            contentDetailData.setIsTheatricalMovie(contentDetail
                                    .getBoolean(IS_THEATRICAL_MOVIE));
                        }
                        // inTheaters overrides isTheatricalMovie, since both call
                        // setIsTheatricalMovie.
                        if (!contentDetail.isNull(IN_THEATERS)) {
                            contentDetailData.setIsTheatricalMovie(contentDetail
                                    .getBoolean(IN_THEATERS));
                        }
                        if (!contentDetail.isNull(HAS_TRAILER)) {
                            contentDetailData.setHasTrailer(contentDetail
                                    .getBoolean(HAS_TRAILER));
                        }

                        // Each credit becomes a CreditData with only its present fields set, and
                        // is then sorted into crew or casts.
                        if (!contentDetail.isNull(CREDITS)) {
                            JSONArray credits = contentDetail.getJSONArray(CREDITS);

                            // Every element of credits must be a JSON object; getJSONObject throws
                            // JSONException for any other element. Each field check fetches the
                            // element again rather than holding it in a local.
                            for (int i = 0; i < credits.length(); i++) {

                                CreditData data = new CreditData();
                                if(!credits.getJSONObject(i).isNull(PERSONID)) {
                                    data.setPersonID(credits.getJSONObject(i).getString(PERSONID));
                                }
                                if(!credits.getJSONObject(i).isNull(FIRSTNAME)) {
                                    data.setFirstname(credits.getJSONObject(i).getString(FIRSTNAME));
                                }
                                if(!credits.getJSONObject(i).isNull(LASTNAME)) {
                                    data.setLastname(credits.getJSONObject(i).getString(LASTNAME));
                                }
                                if(!credits.getJSONObject(i).isNull(CONTRIBUTION)) {
                                    data.setContribution(credits.getJSONObject(i).getString(CONTRIBUTION));
                                }
                                if(!credits.getJSONObject(i).isNull(CREDITTYPE)) {
                                    data.setCreditType(credits.getJSONObject(i).getString(CREDITTYPE));
                                }
                                if(!credits.getJSONObject(i).isNull(CHARACTORNAME)) {
                                    data.setCharactorName(credits.getJSONObject(i).getString(CHARACTORNAME));
                                }
                                if(!credits.getJSONObject(i).isNull(DISPLAYORDER)) {
                                    data.setDisplayOrder(credits.getJSONObject(i).getInt(DISPLAYORDER));
                                }
                                if(!credits.getJSONObject(i).isNull(CHARACTOR_IMAGE_URL)) {
                                    data.setCharactorImageUrl(credits.getJSONObject(i).getString(CHARACTOR_IMAGE_URL));
                                }
                                if(!credits.getJSONObject(i).isNull(CHARACTOR_M_IMAGE_URL)) {
                                    data.setCharactorMImageUrl(credits.getJSONObject(i).getString(CHARACTOR_M_IMAGE_URL));
                                }
                                // A creditType equal to "Credit", ignoring case, puts the entry in
                                // crew; any other type goes to casts. With entries typed "Credit",
                                // "Actor" and "Guest", crew gets one and casts gets two.
                                if (data.getCreditType().equalsIgnoreCase("Credit")) {
                                    crew.add(data);
                                } else {
                                casts.add(data);
                                }
                            }
                            // Both lists are set after the loop, so an empty credits array still
                            // leaves empty, non-null crew and casts lists on the data.
                            contentDetailData.setCrew(crew);
                            contentDetailData.setCasts(casts);
                        }

                        if (!contentDetail.isNull(RUNLENGTH)) {
                            contentDetailData.setDuration(contentDetail
                                    .getInt(RUNLENGTH));
                        }
                        // Each element of airDates becomes an AirDates in array order.
                        if (!contentDetail.isNull(AIR_DATES)) {
                            JSONArray airDate = contentDetail.getJSONArray(AIR_DATES);

                            for (int i = 0; i < airDate.length(); i++) {
                                AirDates dates = new AirDates();

                                // Inside air dates, channelID and majorChannelNumber are read as
                                // ints, whereas the top-level majorChannelNumber is read as a
                                // string.
                                if (!airDate.getJSONObject(i).isNull(CHANNEL_ID)) {
                                    dates.setChannelId(airDate.getJSONObject(i)
                                            .getInt(CHANNEL_ID));
                                }
                                if (!airDate.getJSONObject(i)
                                        .isNull(MAJOR_CHANNEL_NUMBER)) {
                                    dates.setMajorChannelNumber(airDate
                                            .getJSONObject(i).getInt(
                                                    MAJOR_CHANNEL_NUMBER));
                                }
                                if (!airDate.getJSONObject(i).isNull(AIR_TIME)) {
                                    dates.setAirTime(airDate.getJSONObject(i)
                                            .getString(AIR_TIME));
                                }
                                if (!airDate.getJSONObject(i)
                                        .isNull(CHANNEL_SHORT_NAME)) {
                                    dates.setChannelShortName(airDate
                                            .getJSONObject(i).getString(
                                                    CHANNEL_SHORT_NAME));
                                }
                                if (!airDate.getJSONObject(i).isNull(IS_HD)) {
                                    dates.setIsHD(airDate.getJSONObject(i)
                                            .getBoolean(IS_HD));
                                }

                                airDateList.add(dates);
                            }
                            contentDetailData.setAirDates(airDateList);
                        }
                        // Each episode becomes an Episodes with optional id, title, season, number
                        // and its own air dates.
                        if (!contentDetail.isNull(EPISODES)) {
                            JSONArray episodes = contentDetail.getJSONArray(EPISODES);

                            for (int i = 0; i < episodes.length(); i++) {

                                Episodes episode = new Episodes();
                                if (!episodes.getJSONObject(i)
                                        .isNull(TMSPROGRAMID)) {
                                    episode.setTmsProgramId(episodes
                                            .getJSONObject(i).getString(
                                                    TMSPROGRAMID));
                                }
                                // As at the top level, tmsId overrides tmsProgramID for an episode
                                // when both are present.
                                if (!episodes.getJSONObject(i).isNull(TMSID)) {
                                    episode.setTmsProgramId(episodes
                                            .getJSONObject(i).getString(TMSID));
                                }
                                if (!episodes.getJSONObject(i).isNull(
                                        EPISODETITLE)) {
                                    episode.setEpisodeTitle(episodes
                                            .getJSONObject(i).getString(
                                                    EPISODETITLE));
                                }
                                if (!episodes.getJSONObject(i).isNull(
                                        EPISODE_SEASON)) {
                                    episode.setEpisodeSeason(episodes
                                            .getJSONObject(i).getInt(
                                                    EPISODE_SEASON));
                                }
                                if (!episodes.getJSONObject(i).isNull(
                                        EPISODE_NUMBER)) {
                                    episode.setEpisodeNumber(episodes
                                            .getJSONObject(i).getInt(
                                                    EPISODE_NUMBER));
                                }
                                if (!episodes.getJSONObject(i).isNull(
                                        AIR_DATES)) {
                                    JSONArray eAirDate = episodes
                                            .getJSONObject(i).getJSONArray(
                                                    AIR_DATES);
                                    // A new list is made for each episode, so episodes never share
                                    // air-date entries with each other or with the top-level
                                    // airDateList.
                                    List<AirDates> episodeAirDates = new ArrayList<AirDates>();
                                    for (int j = 0; j < eAirDate.length(); j++) {

                                        AirDates edates = new AirDates();
                                        if (!eAirDate.getJSONObject(j)
                                                .isNull(CHANNEL_ID)) {
                                            edates.setChannelId(eAirDate
                                                    .getJSONObject(j).getInt(
                                                            CHANNEL_ID));
                                        }
                                        if (!eAirDate.getJSONObject(j).isNull(
                                                MAJOR_CHANNEL_NUMBER)) {
                                            edates.setMajorChannelNumber(eAirDate
                                                    .getJSONObject(j)
                                                    .getInt(
                                                            MAJOR_CHANNEL_NUMBER));
                                        }
                                        if (!eAirDate.getJSONObject(j).isNull(
                                                AIR_TIME)) {
                                            edates.setAirTime(eAirDate
                                                    .getJSONObject(j)
                                                    .getString(AIR_TIME));
                                        }
                                        if (!eAirDate.getJSONObject(j).isNull(
                                                CHANNEL_SHORT_NAME)) {
                                            edates.setChannelShortName(eAirDate
                                                    .getJSONObject(j)
                                                    .getString(
                                                            CHANNEL_SHORT_NAME));
                                        }
                                        if (!eAirDate.getJSONObject(j).isNull(
                                                IS_HD)) {
                                            edates.setIsHD(eAirDate
                                                    .getJSONObject(j)
                                                    .getBoolean(IS_HD));
                                        }
                                        episodeAirDates.add(edates);
                                    }
                                    // Set only when the episode has airDates, so an episode
                                    // without that key keeps whatever default Episodes gives it.
                                    episode.setEpisodesAirDates(episodeAirDates);

                                }
                                episodeList.add(episode);
                            }
                            contentDetailData.setEpisodes(episodeList);
                        }
                        // formats and linearFormat both append to the same list.
                        if (!contentDetail.isNull(FORMATS)) {
                            JSONArray format = contentDetail.getJSONArray(FORMATS);
                            for (int i = 0; i < format.length(); i++) {
                                formats.add(format.getString(i));
                            }
                            contentDetailData.setFormats(formats);
                        }
                        // Entries from linearFormat follow those from formats, and the same list
                        // is set again. With formats ["a"] and linearFormat ["b"], the result
                        // holds ["a", "b"].
                        if (!contentDetail.isNull(LINEAR_FORMATS)) {
                            JSONArray format = contentDetail.getJSONArray(LINEAR_FORMATS);
                            for (int i = 0; i < format.length(); i++) {
                                formats.add(format.getString(i));
                            }
                            contentDetailData.setFormats(formats);
                        }
                        // Unlike the other fields, releaseYear is always set once contentDetail is
                        // present: the year from getReleaseDate when the key exists, otherwise
                        // "NA".
                        if (!contentDetail.isNull(RELEASEDATE)) {
                            contentDetailData.setReleaseYear(getReleaseDate(contentDetail
                                    .getString(RELEASEDATE)));
                        } else {
                            contentDetailData.setReleaseYear("NA");
                        }
                        if (!contentDetail.isNull(PAYPERVIEW)) {
                            contentDetailData.setPayPerView(contentDetail
                                    .getBoolean(PAYPERVIEW));
                        }
                        if (!contentDetail.isNull(IS_LINEARPPV)) {
                            contentDetailData.setIsLinearPpv(contentDetail
                                    .getBoolean(IS_LINEARPPV));
                        }
                        if (!contentDetail.isNull(IS_LINEAR_AUTH)) {
                            contentDetailData.setIsLinearAuth(contentDetail
                                    .getBoolean(IS_LINEAR_AUTH));
                        }
                        if (!contentDetail.isNull(IS_NONLINEAR_AUTH)) {
                            contentDetailData.setIsNonLinearAuth(contentDetail
                                    .getBoolean(IS_NONLINEAR_AUTH));
                        }
                        if (!contentDetail.isNull(CSMREVIEW)) {
                            contentDetailData.setCsmReview(contentDetail
                                    .getBoolean(CSMREVIEW));
                        }
                        if (!contentDetail.isNull(STREAMING)) {
                            contentDetailData.setStreaming(contentDetail
                                    .getBoolean(STREAMING));
                        }
                        if (!contentDetail.isNull(STREAMINGAUTH)) {
                            contentDetailData.setStreamingAuth(contentDetail
                                    .getBoolean(STREAMINGAUTH));
                        }
                        if (!contentDetail.isNull(STREAMINGPPV)) {
                            contentDetailData.setStreamingPpv(contentDetail
                                    .getBoolean(STREAMINGPPV));
                        }
                        // Each socialData element must be a JSON object. host, url and hostId are
                        // copied when present, and every element adds one SocialData, even one
                        // with none of these keys.
                        if (!contentDetail.isNull(SOCIAL_DATA)) {
                            JSONArray social = contentDetail.getJSONArray(SOCIAL_DATA);
                            for (int i = 0; i < social.length(); i++) {
                                SocialData data = new SocialData();
                                if(!social.getJSONObject(i).isNull(HOST)) {
                                    data.setHost(social.getJSONObject(i).getString(HOST));
                                }
                                if(!social.getJSONObject(i).isNull(HOST_URL)) {
                                    data.setUrl(social.getJSONObject(i).getString(HOST_URL));
                                }
                                if(!social.getJSONObject(i).isNull(HOSTID)) {
                                    data.setHostId(social.getJSONObject(i).getString(HOSTID));
                                }
                                socialData.add(data);
                            }
                            contentDetailData.setSocialData(socialData);
                        }
                        // Dimension values are read as strings and kept in array order.
                        if (!contentDetail.isNull(DIMENSIONS)) {
                            JSONArray dimensions = contentDetail.getJSONArray(DIMENSIONS);
                            for (int i = 0; i < dimensions.length(); i++) {
                                dimensionList.add(dimensions.getString(i));
                            }
                            contentDetailData.setDimensions(dimensionList);
                        }

                    } else if (jsonName.equalsIgnoreCase(RETURNSTATUS)) {
                        // Fills the status from the returnStatus object.
                        JSONObject returnStatus = jsonObject
                                .getJSONObject(jsonName);

                        // status, EToken and statusText have no isNull guard, so all three are
                        // required. If any one is missing, getString throws JSONException and
                        // parse returns no response at all, even when contentDetail was read
                        // successfully.
                        statusResponse.setStatus(returnStatus.getString(STATUS));
                        statusResponse.seteToken(returnStatus.getString(ETOKEN));
                        statusResponse.setStatusText(returnStatus
                                .getString(STATUSTEXT));
                    }
                }
            }
        }
        // Both parts are always attached, so a response lacking contentDetail or returnStatus
        // still carries empty ContentDetailData and StatusResponse objects rather than nulls.
        contentDetailResponse.setProgram(contentDetailData);
        contentDetailResponse.setStatusResponse(statusResponse);
        return contentDetailResponse;
    }
}
