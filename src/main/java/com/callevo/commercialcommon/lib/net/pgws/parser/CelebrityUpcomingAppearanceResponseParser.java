/*
 * Reads an XML upcoming-shows response in one forward pull-parser pass and builds a
 * CelebrityUpcomingAppearanceResponse. A returnStatus block fills a StatusResponse, which is
 * attached when that block closes. Each upcomingshows element starts a fresh
 * CelebrityUpcomingAppearanceData; its child tags fill it, and it is appended to a list when the
 * element closes. The list is attached only when the upcomingshowsresponse end tag arrives, which
 * also stops the loop, so a document without that tag yields a response with its status but no
 * show list set. Tag names are matched ignoring case throughout.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityUpcomingAppearanceResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityUpcomingAppearanceData;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class parses the response from the celebrities upcoming appearance service.
 */
public class CelebrityUpcomingAppearanceResponseParser {

    /**
     * Names of the status block and its three child elements; since matching uses
     * equalsIgnoreCase, "ETOKEN" or "etoken" in the XML match as well.
     */
    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";

    /**
     * UPCOMINGSHOWSRESPONSE closes the whole payload and UPCOMINGSHOWS wraps one show; the
     * remaining names are per-show fields read only while a show is open.
     */
    private static final String UPCOMINGSHOWSRESPONSE = "upcomingshowsresponse";
    private static final String UPCOMINGSHOWS = "upcomingshows";
    private static final String CHANNELLOGOID = "channellogoid";
    private static final String CHANNELKEY = "channelKey";
    private static final String MATERIALID = "materialid";
    private static final String AIRTIME = "airtime";
    private static final String DURATION = "duration";
    private static final String PROGRAMREFID = "programrefid";
    private static final String NONLINEARTITLEID = "nonlineartitleid";
    private static final String PROGRAMTITLE = "programtitle";
    private static final String CHANNELSHORTNAME = "channelshortname";
    private static final String DESCRIPTION = "description";
    private static final String MAJORCHANNELNUMBER = "majorchannelnumber";
    private static final String EPISODETITLE = "episodetitle";
    private static final String CREDITS = "credits";
    private static final String HD = "hd";
    private static final String SCORE = "score";
    private static final String CONTENTTYPE = "contenttype";
    private static final String PPV = "ppv";
    private static final String ISPURCHASABLE = "ispurchasable";
    private static final String TMSID = "tmsId";

    private static final SimpleDateFormat SERVER_FORMAT = new SimpleDateFormat(
            "yyyyMMddHHmm");

    /**
     * Parses response from the celebrities upcoming appearance service
     */
    public static CelebrityUpcomingAppearanceResponse parse(InputStream in)
            throws IOException, XmlPullParserException {
        // Stays null until the parser reports START_DOCUMENT; a freshly set-up pull parser starts
        // on that event, so the response exists before any tag is handled.
        CelebrityUpcomingAppearanceResponse celebrityResponse = null;
        ArrayList<CelebrityUpcomingAppearanceData> datalist = new ArrayList<CelebrityUpcomingAppearanceData>();
        XmlPullParser parser = Xml.newPullParser();

        // A null encoding lets the pull parser work out the charset itself from the XML
        // declaration or the stream.
        parser.setInput(in, null);
        int eventType = parser.getEventType();

        CelebrityUpcomingAppearanceData ldata = null;
        StatusResponse serverStatus = null;

        // completed ends the loop as soon as the response root closes; isStatusDone stops later
        // tags from being routed into the status branch.
        boolean completed = false;
        boolean isStatusDone = false;

        while (eventType != XmlPullParser.END_DOCUMENT && !completed) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    celebrityResponse = new CelebrityUpcomingAppearanceResponse();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A returnStatus tag opens the status block; until its end tag every other
                    // start tag lands in the next branch, so show fields nested inside it would be
                    // skipped.
                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        serverStatus = new StatusResponse();
                    } else if (serverStatus != null && !isStatusDone) {
                        if (name.equalsIgnoreCase(STATUS)) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's END_TAG, which the parser.next() at the loop bottom steps
                            // past, so field tags never reach the END_TAG case.
                            serverStatus.setStatus(parser.nextText());
                        } else if (name.equalsIgnoreCase(ETOKEN)) {
                            String token = parser.nextText();
                            if (token != null)
                                serverStatus.seteToken(token);
                        } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                            serverStatus.setStatusText(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(UPCOMINGSHOWS)) {
                        // Starts a new show; field tags seen before the first upcomingshows tag
                        // are ignored because ldata is still null.
                        ldata = new CelebrityUpcomingAppearanceData();

                    } else if (name.equalsIgnoreCase(CHANNELLOGOID)
                            && ldata != null) {
                        // Empty logo id text is skipped and leaves the field at its default;
                        // non-numeric text throws NumberFormatException out of parse.
                        String value = parser.nextText();
                        if (!TextUtils.isEmpty(value)) {
                            ldata.setChannellogoid(Integer.parseInt(value));
                        }
                    } else if (name.equalsIgnoreCase(CHANNELKEY) && ldata != null) {
                        ldata.setChannelkey(parser.nextText());
                    } else if (name.equalsIgnoreCase(MATERIALID) && ldata != null) {
                        ldata.setMaterialid(parser.nextText());
                    } else if (name.equalsIgnoreCase(AIRTIME) && ldata != null) {
                        // Airtime is read as twelve digits (year, month, day, hour, minute) in the
                        // device's default time zone; unparsable text is swallowed and leaves
                        // airtime unset.
                        DateFormat format = new SimpleDateFormat(
                                "yyyyMMddHHmm");
                        try {
                            ldata.setAirtime(format.parse(parser.nextText()));
                        } catch (Exception e) {
                        }
                    } else if (name.equalsIgnoreCase(DURATION) && ldata != null) {
                        // Unlike the logo id there is no empty check, so empty or non-numeric text
                        // throws NumberFormatException and aborts the whole parse.
                        ldata.setDuration(Integer.parseInt(parser.nextText()));
                    } else if (name.equalsIgnoreCase(PROGRAMREFID)
                            && ldata != null) {
                        ldata.setProgramrefid(parser.nextText());
                    } else if (name.equalsIgnoreCase(NONLINEARTITLEID)
                            && ldata != null) {
                        ldata.setNonlineartitleid(parser.nextText());
                    } else if (name.equalsIgnoreCase(PROGRAMTITLE)
                            && ldata != null) {
                        ldata.setProgramtile(parser.nextText());
                    } else if (name.equalsIgnoreCase(CHANNELSHORTNAME)
                            && ldata != null) {
                        ldata.setChannelshortname(parser.nextText());
                    } else if (name.equalsIgnoreCase(DESCRIPTION)
                            && ldata != null) {
                        ldata.setDescription(parser.nextText());
                    } else if (name.equalsIgnoreCase(MAJORCHANNELNUMBER)
                            && ldata != null) {
                        ldata.setMajorchannelnumber(parser.nextText());
                    } else if (name.equalsIgnoreCase(DESCRIPTION)
                            && ldata != null) {
                        ldata.setDescription(parser.nextText());
                    } else if (name.equalsIgnoreCase(EPISODETITLE)
                            && ldata != null) {
                        ldata.setEpisodetitle(parser.nextText());
                    } else if (name.equalsIgnoreCase(CREDITS) && ldata != null) {
                        ldata.setCredits(parser.nextText());
                    } else if (name.equalsIgnoreCase(HD) && ldata != null) {
                        // Boolean.parseBoolean yields true only for "true" in any letter case;
                        // anything else, including empty text, gives false.
                        ldata.setHd(Boolean.parseBoolean(parser.nextText()));
                    } else if (name.equalsIgnoreCase(SCORE) && ldata != null) {
                        // Float.parseFloat accepts forms such as "7.5" or "1e2"; empty or other
                        // text throws NumberFormatException out of parse.
                        ldata.setScore(Float.parseFloat(parser.nextText()));
                    } else if (name.equalsIgnoreCase(CONTENTTYPE)
                            && ldata != null) {
                        ldata.setContenttype(parser.nextText());
                    } else if (name.equalsIgnoreCase(PPV) && ldata != null) {
                        ldata.setPpv(Boolean.parseBoolean(parser.nextText()));
                    } else if (name.equalsIgnoreCase(ISPURCHASABLE)
                            && ldata != null) {
                        ldata.setIspurchasable(Boolean.parseBoolean(parser
                                .nextText()));
                    } else if (name.equalsIgnoreCase(TMSID)
                            && ldata != null) {
                        ldata.setTmsId(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();

                    // Attaching the status at its end tag means the StatusResponse is fully filled
                    // when set; isStatusDone then frees later tags for the show branches.
                    if (name.equalsIgnoreCase(RETURNSTATUS)
                            && serverStatus != null) {
                        celebrityResponse.setStatusResponse(serverStatus);
                        isStatusDone = true;
                    } else if (name.equalsIgnoreCase(UPCOMINGSHOWS)
                            && ldata != null) {
                        // The current show is added once per closing upcomingshows; a new object
                        // is created at the next upcomingshows start tag.
                        datalist.add(ldata);
                    } else if (name.equalsIgnoreCase(UPCOMINGSHOWSRESPONSE)) {
                        // Because the loop stops here, anything after the root end tag is never
                        // read.
                        celebrityResponse.setCelebrityUpcomingData(datalist);
                        completed = true;
                    }

                    break;
                default:
                    break;
            }

            // Advances to the next event; after a nextText call this moves past that field's
            // END_TAG.
            eventType = parser.next();
        }

        // The response carries whatever status and list were attached; either stays unset if its
        // closing tag never appeared.
        return celebrityResponse;

    }

}
