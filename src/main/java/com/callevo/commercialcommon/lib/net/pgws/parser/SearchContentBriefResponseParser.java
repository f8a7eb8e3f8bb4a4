/*
 * Parses a content-search XML response into a ContentBriefResponse holding a status block and a
 * list of ContentBriefData, one per contentBrief or contentBriefs element. A single pull-parser
 * pass keeps the open brief in a local variable. Its start tag creates it and copies its
 * attributes, child tags set typed fields with lenient parsing, and its end tag settles the
 * provider map, numbers the brief and appends it. The static resultSetMulitplier is read for every
 * brief to offset its result index, so callers paging through results set it before calling parse.
 * Any exception ends parsing silently and returns what was built so far.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.ContentBriefResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ContentBriefData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SearchContentBriefResponseParser {

    public static String SEARCHCONTENTRESPONSE = "searchContentResponse";
    public static String RETURNSTATUS = "returnStatus";
    public static String STATUS = "status";
    public static String ETOKEN = "eToken";
    public static String STATUSTEXT = "statusText";
    public static String SEARCHCOUNT = "searchResultsCount";
    public static String CONTENTBRIEFS = "contentBriefs";
    public static String CONTENTBRIEF = "contentBrief";
    public static String TMSPROGRAMID = "tmsProgramID";
    public static String TITLE = "title";
    public static String CHANNELID = "channelID";
    public static String CHANNELNAME = "channelLongName";
    public static String MAJORCHANNEL = "majorChannelNumber";
    public static String SERIESID = "seriesID";
    public static String MAINCATEGORY = "mainCategory";
    public static String EPISODETITLE = "episodeTitle";
    public static String EPISODENUMBER = "episodeNumber";
    private static String AIRTIME = "airTime";
    public static String PRICE = "price";
    private static String RELEASEDATE = "releaseDate";
    public static String PRIMARYIMAGEURL = "primaryimageurl";
    private static String ORIGINALAIRDATE = "originalAirDate";
    public static String PROVIDER = "provider";
    public static String SEASONNUMBER = "episodeSeason";
    public static String LINEAR = "isLinear";
    public static String NONLINEAR = "isNonLinear";
    public static String LINEARPPV = "linearPPV";
    public static String LINEARAUTH = "linearAuth";
    public static String PPV = "ppv";
    public static String NONLINEARAUTH = "nonlinearAuth";
    public static String RATING = "rating";
    public static String HD = "HD";
    public static String HD1080P = "1080p";
    public static String LINEARFORMATS = "linearFormats";
    public static String NONLINEARFORMATS = "nonlinearFormats";
    public static String FORMATS = "formats";
    public static String STARRATING = "starRating";
    public static final String DESCRIPTION = "description";
    public static String URL = "gridViewPrimaryImageURL";
    public static String CAST = "cast";

    public static boolean onlyChannelsIget = false;
    /**
     * Offset added to each brief's 1-based position in this response to form its original result
     * index. It is static, so every parse reads the same shared value.
     */
    public static int resultSetMulitplier = 0;
    public static String TAG = "SearchContentBriefResponseParser";
    public static boolean isVodEnabled = false;
    public static String STREAMINGAUTH = "streamingAuth";
    public static String STREAMINGPPV = "streamingPpv";
    public static final String PPVCHANNELNUMBER = "1100";
    public static String ISTHEATRICALMOVIE = "isTheatricalMovie";

    /**
     * Declares no checked exceptions: malformed input or a stream failure is swallowed. The caller
     * may receive null, if setInput fails, or a partly filled response, so results must be checked
     * before use.
     */
    public static ContentBriefResponse parse(InputStream in) {

        ContentBriefResponse contentResponse = null;
        List<ContentBriefData> content = new ArrayList<ContentBriefData>();

        // With a null encoding, setInput lets the parser detect the encoding from the XML
        // declaration or byte order mark.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(in, null);
            boolean isComplete = false;
            int count = 0;
            ContentBriefData contentData = null;
            StatusResponse status = null;
            int eventType = xmlPullParser.getEventType();
            // A fresh map is created for each provider element and handed to the brief's provider
            // list.
            Map<String, String> providerMap;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    contentResponse = new ContentBriefResponse();
                    break;
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    // Status child tags are read only between the returnStatus start and end tags,
                    // and while that block is open no other tag is processed. Once it closes,
                    // isComplete stops later status-named tags from being treated as status
                    // fields.
                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        status = new StatusResponse();
                    }
                    else if (status != null && !isComplete) {
                        if (name.equalsIgnoreCase(STATUS)) {
                            status.setStatus(xmlPullParser.nextText());
                        }
                        else if (name.equalsIgnoreCase(ETOKEN)) {
                            String etoken = xmlPullParser.nextText();
                            if (etoken != null)
                                status.seteToken(etoken);
                        }
                        else if (name.equalsIgnoreCase(STATUSTEXT)) {
                            status.setStatusText(xmlPullParser.nextText());
                        }
                    }
                    else if (name.equalsIgnoreCase(SEARCHCOUNT)) {
                        // A non-numeric count is ignored. On a parse that reaches the end, this
                        // value is replaced by the number of briefs actually collected.
                        try {
                            contentResponse.setResultCount(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        catch (Exception e) {

                        }
                    }
                    else if (name.equalsIgnoreCase(CONTENTBRIEF) || name.equalsIgnoreCase(CONTENTBRIEFS)) {
                        contentData = new ContentBriefData();
                        int attribCount = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < attribCount; i++) {
                            String attribName = xmlPullParser.getAttributeName(i);
                            String attribValue = xmlPullParser.getAttributeValue(i);
                            // An airTime attribute sets the air time directly, and a later airTime
                            // child tag overwrites it. Every attribute, airTime included, is also
                            // kept raw in the attribute map.
                            if (attribName.equalsIgnoreCase(AIRTIME)) {
                                contentData.setAirTime(attribValue);
                            }
                            contentData.getAttributeMap().put(attribName, attribValue);
                        }
                    }
                    else if (contentData != null) {
                        // Child fields are applied only while a brief is held, so field tags
                        // before the first brief are ignored.
                        if (name.equalsIgnoreCase(TMSPROGRAMID))
                            contentData.setTmsProgId(xmlPullParser.nextText());
                        else if (name.equalsIgnoreCase(RELEASEDATE))
                            contentData.setReleaseDate(xmlPullParser.nextText());
                        else if (name.equalsIgnoreCase(ORIGINALAIRDATE))
                            contentData.setOriginalAirDate(xmlPullParser.nextText());
                        else if (name.equalsIgnoreCase(AIRTIME)) {
                            contentData.setAirTime(xmlPullParser.nextText());
                        }
                        else if (name.equalsIgnoreCase(TITLE)) {
                            contentData.setTitle(xmlPullParser.nextText());
                        }
                        else if (name.equalsIgnoreCase(EPISODETITLE)) {
                            contentData.setEpisodeTitle(xmlPullParser.nextText());
                        }
                        else if (name.equalsIgnoreCase(EPISODENUMBER)) {
                            // Empty or whitespace-only episode numbers become "0", so downstream
                            // code sees "0" instead of blank text.
                            String en = xmlPullParser.nextText();
                            if (en == null || en.trim().length() == 0)
                                en = "0";
                            contentData.setEpisodeNumber(en);
                        }
                        else if (name.equalsIgnoreCase(PROVIDER)) {
                            // Each provider element is stored twice. Its attributes are merged
                            // into the brief's single provider map, where a later provider
                            // overwrites a key an earlier one set. They are also kept as a
                            // separate map appended to the provider list, which keeps providers
                            // apart. Example: two providers with id A and B leave id=B in the
                            // merged map and two entries in the list.
                            int attribCount = xmlPullParser.getAttributeCount();
                            providerMap = new HashMap<String, String>();
                            for (int i = 0; i < attribCount; i++) {
                                String attribName = xmlPullParser.getAttributeName(i);
                                String attribValue = xmlPullParser.getAttributeValue(i);
                                contentData.getProviderMap().put(attribName, attribValue);
                                providerMap.put(attribName, attribValue);
                            }
                            contentData.getProviderMapList().add(providerMap);
                        }
                        else if (name.equalsIgnoreCase(SEASONNUMBER)) {
                            // Same blank-to-"0" rule as the episode number.
                            String en = xmlPullParser.nextText();
                            if (en == null || en.trim().length() == 0)
                                en = "0";
                            contentData.setSeasonNumber(en);
                        }
                        else if (name.equalsIgnoreCase(RATING)) {
                            try {
                                contentData.setRating(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(DESCRIPTION)) {
                            try {
                                contentData.setDescription(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(URL)) {
                            try {
                                contentData.setImageUrl(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(CAST)) {
                            try {
                                contentData.setCast(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(LINEAR)) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case
                            // and false for anything else, including blank text. These catches
                            // therefore guard only nextText failures, such as an element that
                            // contains child tags.
                            try {
                                contentData.setLinear(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(NONLINEAR)) {
                            try {
                                contentData.setNonLinear(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(LINEARPPV)) {
                            try {
                                contentData.setLinearPpv(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(ISTHEATRICALMOVIE)) {
                            try {
                                contentData.setTheatricalMovie(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(LINEARAUTH)) {
                            try {
                                contentData.setLinearAuth(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(PPV)) {
                            try {
                                contentData.setPPV(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(NONLINEARAUTH)) {
                            try {
                                contentData.setNonLinearAuth(Boolean.parseBoolean(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(LINEARFORMATS)) {
                            // Only the values HD or 1080p, in any letter case, set a flag, and
                            // flags are only ever turned on. Repeated format tags therefore add
                            // up: one HD tag and one 1080p tag set both.
                            String type = xmlPullParser.nextText();
                            if (type != null && type.equalsIgnoreCase(HD)) {
                                contentData.setLinearHD(true);
                            }
                            else if (type != null && type.equalsIgnoreCase(HD1080P)) {
                                contentData.setLinear1080p(true);
                            }
                        }
                        else if (name.equalsIgnoreCase(NONLINEARFORMATS)) {
                            String type = xmlPullParser.nextText();
                            if (type != null && type.equalsIgnoreCase(HD)) {
                                contentData.setNonLinearHD(true);
                            }
                            else if (type != null && type.equalsIgnoreCase(HD1080P)) {
                                contentData.setNonLinear1080p(true);
                            }
                        }
                        else if (name.equalsIgnoreCase(STARRATING)) {
                            // Star text is converted by its length and last character. Ending in *
                            // gives the length as the rating, ending in + gives the length minus
                            // 0.5, and anything else or blank gives 0. Examples: "***" gives 3.0,
                            // "**+" gives 2.5, "3" gives 0. The raw text is stored first, so it is
                            // kept even when the numeric rating falls back to 0.
                            try {
                                String starRatingStars = xmlPullParser.nextText();
                                contentData.setStarRatingStars(starRatingStars);
                                if (starRatingStars != null && starRatingStars.length() > 0) {
                                    int c = starRatingStars.length();
                                    if (starRatingStars.substring(c - 1, c).equals("*")) {
                                        contentData.setStarRatting((float) (c));
                                    }
                                    else if (starRatingStars.substring(c - 1, c).equals("+")) {
                                        contentData.setStarRatting((float) (c - 0.5));
                                    }
                                    else
                                        contentData.setStarRatting((float) (0));
                                }
                                else
                                    contentData.setStarRatting((float) (0));
                            }
                            catch (Exception e) {
                                contentData.setStarRatting((float) (0));
                            }
                        }
                        else if (name.equalsIgnoreCase(CHANNELID)) {
                            try {
                                contentData.setChannleId(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(CHANNELNAME)) {
                            try {
                                contentData.setChannelName(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(MAJORCHANNEL)) {
                            // A non-numeric channel number leaves the major channel unset, unlike
                            // price, which falls back to 0.
                            try {
                                contentData.setMajorChannelNo(Integer.parseInt(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(PRICE)) {
                            // An unparsable price, e.g. "free", stores 0.
                            try {
                                contentData.setPrice(Float.parseFloat(xmlPullParser.nextText()));
                            }
                            catch (Exception e) {
                                contentData.setPrice((float) (0));
                            }
                        }
                        else if (name.equalsIgnoreCase(PRIMARYIMAGEURL)) {
                            try {
                                contentData.setPrimaryImageURL(xmlPullParser.nextText());
                            }
                            catch (Exception e) {

                            }
                        }
                        else if (name.equalsIgnoreCase(SERIESID)) {
                            // Series and category are stored as raw text with no fallback.
                            contentData.setSeriesID(xmlPullParser.nextText());
                        }
                        else if (name.equalsIgnoreCase(MAINCATEGORY)) {
                            contentData.setMainCategory(xmlPullParser.nextText());
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = xmlPullParser.getName();
                    // Closing returnStatus attaches the status to the response and marks the
                    // status block complete.
                    if (name.equalsIgnoreCase(RETURNSTATUS) && status != null) {
                        contentResponse.setStatusResponse(status);
                        isComplete = true;
                    }
                    else if ((name.equalsIgnoreCase(CONTENTBRIEF) || name.equalsIgnoreCase(CONTENTBRIEFS))
                            && contentData != null) {
                        // For briefs where isStreamingPPV is true and isNonLinearAuth is false,
                        // the PPV provider map, when present, replaces the merged provider map
                        // before the brief is stored.
                        if (contentData.isStreamingPPV() && !contentData.isNonLinearAuth()
                                && contentData.getPpvProviderMap() != null)
                            contentData.setProviderMap(contentData.getPpvProviderMap());
                        // count is incremented first, so indexes are 1-based within this response.
                        // With resultSetMulitplier 20, the first brief gets 21 and the third gets
                        // 23.
                        count++;
                        contentData.setOriginalResultIndex(resultSetMulitplier + count);
                        content.add(contentData);
                    }
                    break;
                }
                eventType = xmlPullParser.next();
            }
            // Reached only after END_DOCUMENT. The result count is overwritten with the list size,
            // so a searchResultsCount of 500 with 20 briefs parsed reports 20.
            contentResponse.setContents(content);
            contentResponse.setResultCount(content.size());
            return contentResponse;
        }
        catch (Exception e) {
        }
        // Reached only after an exception. Contents and the final count were never set, so the
        // response holds only the status and count read before the failure, or is null if setInput
        // failed.
        return contentResponse;

    }
}
