/*
 * Reads a celebrity-award XML reply with a pull parser in one forward pass and builds a
 * CelebrityAwardResponse holding a status block and a list of award records. Start tags create or
 * fill the current StatusResponse or CelebrityAwardData, and end tags commit them: closing
 * returnStatus attaches the status, closing awards appends the current record, and closing the
 * celebrityawardresponse root stores the list and stops the loop. Tag names are matched without
 * regard to case. The response object is created at the START_DOCUMENT event, which is the
 * parser's first event and so comes before any tag that writes into it.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityAwardResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityAwardData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Celebrity Award Response Parser(XML Reader),parse all tags , save the values to their respective domain objects
 */
public class CelebrityAwardResponseParser {
    private static final String CELEBRITYAWARDRESPONSE = "celebrityawardresponse";
    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";
    private static final String AWARDS = "awards";
    private static final String PERSONID = "personid";
    private static final String CELEBAWARDID = "celebawardid";
    private static final String WON = "won";
    private static final String COREID = "coreid";
    private static final String TITLE = "title";
    private static final String NAMEID = "nameid";
    private static final String CATEGORY = "category";
    private static final String NAME = "name";
    private static final String YEAR = "year";

    /**
     * Consumes the stream up to the closing root tag or the end of the document; malformed XML
     * surfaces as XmlPullParserException. If the root never closes, the awards list is never
     * attached, though a closed returnStatus still is.
     */
    public static CelebrityAwardResponse parse(InputStream inputStream)
            throws IOException, XmlPullParserException {
        CelebrityAwardResponse celebrityAwardResponse = null;
        // set once the first returnStatus element has been closed
        boolean returnStatusParsed = false;
        StatusResponse returnStatus = null;
        // Replaced at each awards start tag and never reset to null, so it still refers to the
        // last record after that record's end tag.
        CelebrityAwardData data = null;
        boolean isParsingOver = false;
        ArrayList<CelebrityAwardData> celebrityAwardDataList = new ArrayList<CelebrityAwardData>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser work out the character set from the document itself.
        parser.setInput(inputStream, null);
        int eventType = parser.getEventType();

        // iterate over document until end
        while ((eventType != XmlPullParser.END_DOCUMENT) && !isParsingOver) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String localName = parser.getName();
                    if (localName.equalsIgnoreCase(RETURNSTATUS)) {
                        returnStatus = new StatusResponse();
                    } else if ((returnStatus != null) && !returnStatusParsed) {
                        if (localName.equalsIgnoreCase(STATUS)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past it and the
                            // END_TAG branch never sees this element.
                            returnStatus.setStatus(parser.nextText());
                        } else if (localName.equalsIgnoreCase(ETOKEN)) {
                            String eToken = parser.nextText();
                            if (eToken != null) {
                                returnStatus.seteToken(eToken);
                            }
                        } else if (localName.equalsIgnoreCase(STATUSTEXT)) {
                            returnStatus.setStatusText(parser.nextText());
                        }
                    } else if (localName.equalsIgnoreCase(AWARDS)) {
                        data = new CelebrityAwardData();
                    } else if (localName.equalsIgnoreCase(PERSONID) && (data != null)) {
                        data.setPersonid(parser.nextText());
                    } else if (localName.equalsIgnoreCase(CELEBAWARDID) && (data != null)) {
                        data.setCelebawardid(parser.nextText());
                    } else if (localName.equalsIgnoreCase(WON) && (data != null)) {
                        data.setWon(parser.nextText());
                    } else if (localName.equalsIgnoreCase(COREID) && (data != null)) {
                        data.setCoreid(parser.nextText());
                    } else if (localName.equalsIgnoreCase(TITLE) && (data != null)) {
                        data.setTitle(parser.nextText());
                    } else if (localName.equalsIgnoreCase(NAMEID) && (data != null)) {
                        // nameid is not stored
                    } else if (localName.equalsIgnoreCase(CATEGORY) && (data != null)) {
                        data.setCategory(parser.nextText());
                    } else if (localName.equalsIgnoreCase(NAME) && (data != null)) {
                        data.setName(parser.nextText());
                    } else if (localName.equalsIgnoreCase(YEAR) && (data != null)) {
                        data.setYear(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    localName = parser.getName();
                    if (localName.equalsIgnoreCase(RETURNSTATUS) && (returnStatus != null)) {
                        // returnStatusParsed then keeps later tags named status, such as one
                        // inside a record, from reaching the StatusResponse.
                        celebrityAwardResponse.setStatusResponse(returnStatus);
                        returnStatusParsed = true;
                    } else if (localName.equalsIgnoreCase(AWARDS) && (data != null)) {
                        // Appending at the close, after the children have filled the record, means
                        // a reply with three awards elements yields three records in document
                        // order.
                        celebrityAwardDataList.add(data);
                    } else if (localName.equalsIgnoreCase(CELEBRITYAWARDRESPONSE)) {
                        celebrityAwardResponse.setAwardsList(celebrityAwardDataList);
                        celebrityAwardResponse.setStatusResponse(returnStatus);
                        // The flag ends the loop at once, so nothing after the root's closing tag
                        // is read.
                        isParsingOver = true;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    celebrityAwardResponse = new CelebrityAwardResponse();
                    break;
            }

            // finally get the next event
            eventType = parser.next();
        }
        return celebrityAwardResponse;
    }

}
