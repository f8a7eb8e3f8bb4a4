/*
 * Reads an XML review reply with an Android XmlPullParser into a CSMReviewResponse. parse walks
 * the event stream once. A returnStatus element collects status, eToken and statusText into a
 * StatusResponse, and each csmReview element starts a CSMReviewData whose child elements are
 * copied in by name. The status is attached when returnStatus closes, and the review data when
 * csmReviewsResponse closes, which also stops the loop. The constants hold the element names, all
 * compared ignoring case.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.CSMReviewResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CSMReviewData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CSMReviewResponseParser {
    /**
     * Closing this element attaches the review data and ends parsing, so anything after it is
     * never read.
     */
    private static final String CSMREVIEWSRESPONSE = "csmReviewsResponse";
    private static final String CSMREVIEW = "csmReview";
    private static final String CSMREVIEWER = "csmReviewer";
    private static final String TMSID = "tmsID";
    private static final String TITLE = "title";
    private static final String LINK = "link";
    private static final String TYPE = "type";
    private static final String AGERECOMENTAIONT = "ageRecommendation";
    private static final String STARTS = "stars";
    private static final String SEXUALCONTENTALERT = "sexualContentAlert";
    private static final String LANGUAGEALERT = "languageAlert";
    private static final String VIOLENCEALERT = "violenceAlert";
    private static final String MESSAGEALERT = "messageAlert";
    private static final String CONSUMERISMALERT = "consumerismAlert";
    private static final String DATAALERT = "datAlert";
    private static final String SOCIALBEHAVIORALERT = "socialBehaviorAlert";
    private static final String SMALLIMAGEURL = "smallImageUrl";
    private static final String LARGEIMAGEURL = "largeImageUrl";
    private static final String REDENDAGE = "redEndAge";
    private static final String GREENBEGINSAGE = "greenBeginsAge";
    private static final String AGEEXPLANATION = "ageExplanation";
    private static final String STORY = "story";
    private static final String ANYGOOD = "anyGood";
    private static final String OTHERCHOICES = "otherChoices";
    private static final String ONELINER = "oneLiner";
    private static final String PARENTSNEEDTOKNOW = "parentsNeedToKnow";
    private static final String SEXUALCONTENT = "sexualContent";
    private static final String LANGUAGE = "language";
    private static final String VIOLENCE = "violence";
    private static final String SOCIALBEHAVIOR = "socialBehavior";
    private static final String DAT = "dat";
    private static final String CONSUMERISM = "consumerism";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";

    /**
     * Opening this element starts the status block, and its closing tag attaches the
     * StatusResponse and ends the block.
     */
    private static final String RETURNSTATUS = "returnStatus";

    /**
     * Throws XmlPullParserException on malformed XML and IOException on a read failure; parse
     * itself does not close the stream.
     */
    public static CSMReviewResponse parse(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser work out the encoding of the input on its own.
        parser.setInput(inputStream, null);
        int eventType = parser.getEventType();
        boolean done = false;
        // Set when returnStatus closes. After that, tags named status, eToken or statusText are no
        // longer read into the status, and they fall through to the review branch, where they
        // match nothing.
        boolean isReturnStatusEnd = false;
        StatusResponse statusResponse = null;
        CSMReviewResponse csmReviewResponse = null;
        // Only one instance is kept. Each csmReview start tag replaces it, so when several reviews
        // appear, the response gets the last one.
        CSMReviewData csmReviewData = null;
        // The loop ends when the closing csmReviewsResponse tag or the end of the document is
        // reached.
        while (!done && eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;

            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:

                // getEventType reports START_DOCUMENT before the first next(), so the response
                // object exists before any END_TAG handler uses it.
                csmReviewResponse = new CSMReviewResponse();
                break;
            case XmlPullParser.START_TAG:
                name = parser.getName();

                // While the status block is open, every child tag is tested only against the
                // status fields, so review tags nested inside returnStatus are skipped.
                if (name.equalsIgnoreCase(RETURNSTATUS)) {
                    statusResponse = new StatusResponse();
                } else if (statusResponse != null && !isReturnStatusEnd) {
                    if (name.equalsIgnoreCase(STATUS)) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's END_TAG, which the next() at the bottom of the loop steps
                        // past. As a result, the END_TAG case only sees closing tags of elements
                        // not consumed this way, such as returnStatus, csmReview and
                        // csmReviewsResponse.
                        statusResponse.setStatus(parser.nextText());
                    } else if (name.equalsIgnoreCase(ETOKEN)) {
                        String token = parser.nextText();
                        // A null token leaves any eToken already set unchanged.
                        if (token != null) {
                            statusResponse.seteToken(token);
                        }
                    } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                        statusResponse.setStatusText(parser.nextText());
                    }
                } else if (name.equalsIgnoreCase(CSMREVIEW))

                {
                    csmReviewData = new CSMReviewData();

                } else if (csmReviewData != null) {

                    // Tags that match none of the constants are skipped, and a repeated name
                    // overwrites the earlier value in the current review.
                    if (name.equalsIgnoreCase(TMSID)) {
                        csmReviewData.setTmsID(parser.nextText());
                    } else if (name.equalsIgnoreCase(TITLE)) {
                        csmReviewData.setTitle(parser.nextText());
                    } else if (name.equalsIgnoreCase(LINK)) {
                        csmReviewData.setLink(parser.nextText());
                    } else if (name.equalsIgnoreCase(TYPE)) {
                        csmReviewData.setType(parser.nextText());
                    } else if (name.equalsIgnoreCase(AGERECOMENTAIONT)) {
                        csmReviewData.setAgeRecommendation(parser.nextText());
                    } else if (name.equalsIgnoreCase(STARTS)) {
                        csmReviewData.setStars(parser.nextText());
                    } else if (name.equalsIgnoreCase(SEXUALCONTENTALERT)) {
                        csmReviewData.setSexualContentAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(LANGUAGEALERT)) {
                        csmReviewData.setLanguageAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(VIOLENCEALERT)) {
                        csmReviewData.setViolenceAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(MESSAGEALERT)) {
                        csmReviewData.setMessageAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(CONSUMERISMALERT)) {
                        csmReviewData.setConsumerismAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(DATAALERT)) {
                        csmReviewData.setDatAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(SOCIALBEHAVIORALERT)) {
                        csmReviewData.setSocialBehaviorAlert(parser.nextText());
                    } else if (name.equalsIgnoreCase(SMALLIMAGEURL)) {
                        csmReviewData.setSmallImageUrl(parser.nextText());
                    } else if (name.equalsIgnoreCase(LARGEIMAGEURL)) {
                        csmReviewData.setLargeImageUrl(parser.nextText());
                    } else if (name.equalsIgnoreCase(REDENDAGE)) {
                        csmReviewData.setRedEndAge(parser.nextText());
                    } else if (name.equalsIgnoreCase(GREENBEGINSAGE)) {
                        csmReviewData.setGreenBeginsAge(parser.nextText());
                    } else if (name.equalsIgnoreCase(AGEEXPLANATION)) {
                        csmReviewData.setAgeExplanation(parser.nextText());
                    } else if (name.equalsIgnoreCase(STORY)) {
                        csmReviewData.setStory(parser.nextText());
                    } else if (name.equalsIgnoreCase(ANYGOOD)) {
                        csmReviewData.setAnyGood(parser.nextText());
                    } else if (name.equalsIgnoreCase(OTHERCHOICES)) {
                        csmReviewData.setOtherChoices(parser.nextText());
                    } else if (name.equalsIgnoreCase(ONELINER)) {
                        csmReviewData.setOneLiner(parser.nextText());
                    } else if (name.equalsIgnoreCase(PARENTSNEEDTOKNOW)) {
                        csmReviewData.setParentsNeedToKnow(parser.nextText());
                    } else if (name.equalsIgnoreCase(CSMREVIEWER)) {
                        csmReviewData.setCsmReviewer(parser.nextText());
                    } else if (name.equalsIgnoreCase(SEXUALCONTENT)) {
                        csmReviewData.setSexualContent(parser.nextText());
                    } else if (name.equalsIgnoreCase(LANGUAGE)) {
                        csmReviewData.setLanguage(parser.nextText());
                    } else if (name.equalsIgnoreCase(VIOLENCE)) {
                        csmReviewData.setViolence(parser.nextText());
                    } else if (name.equalsIgnoreCase(SOCIALBEHAVIOR)) {
                        csmReviewData.setSocialBehavior(parser.nextText());
                    } else if (name.equalsIgnoreCase(DAT)) {
                        csmReviewData.setDat(parser.nextText());
                    } else if (name.equalsIgnoreCase(CONSUMERISM)) {
                        csmReviewData.setConsumerism(parser.nextText());
                    }

                }
                break;
            case XmlPullParser.END_TAG:
                name = parser.getName();
                // The null check means a closing returnStatus with no matching opening tag
                // attaches nothing.
                if (name.equalsIgnoreCase(RETURNSTATUS) && statusResponse != null) {
                    csmReviewResponse.setStatusResponse(statusResponse);
                    isReturnStatusEnd = true;

                }
                if (name.equalsIgnoreCase(CSMREVIEWSRESPONSE)) {
                    // csmReviewData is still null here if no csmReview element appeared.
                    csmReviewResponse.setCsmReviewData(csmReviewData);
                    done = true;
                }
                break;
            }
            // Reached after every event, including ones the switch does not handle, such as text.
            eventType = parser.next();
        }
        // If the document ends without a closing csmReviewsResponse, the loop stops at
        // END_DOCUMENT and the response carries at most the status, not the review data.
        return csmReviewResponse;
    }
}
