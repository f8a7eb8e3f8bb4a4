/*
 * Parses a showcard asset XML response into a ShowCardResponse holding a status block and a
 * filtered list of ShowCardData, one per ITEM element. A single pull-parser pass fills the status
 * from tags inside returnStatus and builds a card from the child tags of each item. At the item's
 * end, the card is added only if its URI contains /v1/ and no card already added has the same URI.
 * Parsing stops at the closing showcardAssetResponse tag, so nothing after it is read. Parser and
 * I/O errors reach the caller.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.ShowCardResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ShowCardData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowCardResponseParser {

    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String SHOWCARDASSETRESPONSE = "showcardAssetResponse";
    private static final String SHWOCARDID = "showcardID";
    private static final String TYPE = "type";
    private static final String URI = "uri";
    private static final String CAPTION = "caption";
    private static final String CATEGORY = "category";
    private static final String STATUSTEXT = "statusText";
    private static final String ETOKEN = "eToken";
    /**
     * Compared case-insensitively, so item and Item also match.
     */
    private static final String ITEM = "ITEM";

    public static ShowCardResponse parse(final InputStream in) throws IOException, XmlPullParserException {

        boolean done = false;
        ShowCardResponse showCardResponse = null;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(in, null);
        boolean isComplete = false;
        ShowCardData showCardData = null;
        StatusResponse status = null;

        int eventType = xmlPullParser.getEventType();

        // done lets the loop end at the response's closing tag without reading on to END_DOCUMENT.
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {
            String name = null;
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                showCardResponse = new ShowCardResponse();
                break;
            case XmlPullParser.START_TAG:
                name = xmlPullParser.getName();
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
                else if (name.equalsIgnoreCase(ITEM)) {
                    // Each item opening replaces the card held in showCardData, and card field
                    // tags before the first item are ignored.
                    showCardData = new ShowCardData();
                }
                else if (showCardData != null) {
                    if (name.equalsIgnoreCase(SHWOCARDID)) {
                        showCardData.setId(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(TYPE)) {
                        showCardData.setType(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(URI)) {
                        showCardData.setUri(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(CAPTION)) {
                        showCardData.setCaption(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(CATEGORY)) {
                        showCardData.setCategory(xmlPullParser.nextText());
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                name = xmlPullParser.getName();
                if (name.equalsIgnoreCase(RETURNSTATUS) && status != null) {
                    showCardResponse.setStatusResponse(status);
                    isComplete = true;
                }
                else if (name.equalsIgnoreCase(ITEM) && showCardData != null) {
                    // The vertical check runs first, so a card with no URI or without /v1/ is
                    // dropped before any duplicate scan. Example: .../v1/a.jpg is added,
                    // .../h/b.jpg is dropped, and a second .../v1/a.jpg is dropped as a duplicate.
                    if (checkImageIsVertical(showCardData) && !checkDuplicate(showCardResponse, showCardData))
                        showCardResponse.addShowCard(showCardData);
                }
                // Checked on every end tag, separately from the branches above.
                if (name.equalsIgnoreCase(SHOWCARDASSETRESPONSE))
                    done = true;
            }
            eventType = xmlPullParser.next();
        }
        return showCardResponse;
    }

    private static boolean checkImageIsVertical(final ShowCardData showCardData) {
        // True only for a non-null URI containing /v1/ anywhere in it; the match is
        // case-sensitive.
        return ((showCardData.getUri() != null) && (showCardData.getUri().indexOf("/v1/") != -1));
    }

    /**
     * Despite the local name cardid, duplicates are matched by URI with a linear scan over the
     * cards already added, so n items cost about n*n/2 comparisons. A null card list counts as no
     * duplicate.
     */
    private static boolean checkDuplicate(final ShowCardResponse showCardResponse, final ShowCardData showCardData) {
        int count = 0;
        if (showCardResponse.getShowCard() != null) {
            for (count = 0; count < showCardResponse.getShowCard().size(); count++) {
                String cardid = showCardResponse.getShowCard(count).getUri();
                if (cardid != null && cardid.equals(showCardData.getUri()))
                    return true;

            }
        }
        return false;

    }
}
