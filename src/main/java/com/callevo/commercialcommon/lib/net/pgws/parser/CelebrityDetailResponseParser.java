/*
 * Reads a single-celebrity detail XML reply with a pull parser in one forward pass and builds a
 * CelebrityDetailResponse from a status block and one CelebrityDetailData. A returnStatus start
 * tag opens a StatusResponse, whose children are read until its end tag attaches it to the
 * response. A celebdetail start tag creates the detail record, and the field tags after it fill
 * that record. A namedetail start tag opens a nested NameDetail, which its end tag hands to the
 * record. Closing the asws root while a record exists stores the record and ends the loop.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.CelebrityDetailResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.CelebrityDetailData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.NameDetail;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Celebrity Detail Response Parser(XML Reader),parse all tags , save the values to their respective domain objects
 */
public class CelebrityDetailResponseParser {

    // XML response tags.
    private static final String CELEBRITYDETAILRESPONSE = "asws";
    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String ETOKEN = "eToken";
    private static final String STATUSTEXT = "statusText";
    private static final String CELEBDETAIL = "celebdetail";

    // fields
    private static final String PERSONID = "personID";
    private static final String TYPE = "type";
    private static final String GENDER = "gender";
    private static final String BIRTHDATE = "birthDate";
    private static final String BIRTHPLACE = "birthPlace";
    private static final String PROFESSIONS = "profession";
    private static final String REFERENCEFLAG = "referenceflag";
    private static final String NAMEDETAIL = "namedetail";
    private static final String FIRSTNAME = "firstName";
    private static final String MIDDLENAME = "middleName";
    private static final String LASTNAME = "lastName";
    private static final String NAMEID = "nameid";
    private static final String AWARDSFLAG = "awardsflag";
    private static final String DEATHDATE = "deathDate";
    private static final String NUMBEROFPROFESSIONS = "numberofprofessions";
    private static final String NUMBEROFREFERENCES = "numberofreferences";
    private static final String NUMBEROFNAMES = "numberofnames";
    private static final String NUMBEROFIMAGES = "numberofimages";

    public static CelebrityDetailResponse parse(InputStream inputStream)
            throws IOException, XmlPullParserException {

        // Dates must match this fixed pattern, so "1962-07-03" parses to that day in the default
        // time zone.
        String pattern = "yyyy-MM-dd";
        // SimpleDateFormat keeps mutable state and is not thread-safe; this instance is local to
        // one call, so concurrent parses each use their own.
        DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // declare the basic parse variables
        CelebrityDetailResponse celebrityDetailResponse = null;
        // set once the first returnStatus element has been closed
        boolean returnStatusParsed = false;
        StatusResponse returnStatus = null;
        CelebrityDetailData data = null;
        boolean isParsingOver = false;
        NameDetail nameDetail = null;

        // create parser and set the input stream to read from
        XmlPullParser parser = Xml.newPullParser();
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
                            returnStatus.setStatus(parser.nextText());
                        } else if (localName.equalsIgnoreCase(ETOKEN)) {
                            String eToken = parser.nextText();
                            if (eToken != null) {
                                returnStatus.seteToken(eToken);
                            }
                        } else if (localName.equalsIgnoreCase(STATUSTEXT)) {
                            returnStatus.setStatusText(parser.nextText());
                        }
                    } else if (localName.equalsIgnoreCase(CELEBDETAIL)) {
                        data = new CelebrityDetailData();
                    } else if (celebrityDetailResponse != null) {
                        if (localName.equalsIgnoreCase(PERSONID)) {
                            // While a namedetail is open, personID goes to the name rather than
                            // to the celebrity.
                            if (nameDetail != null) {
                                nameDetail.setPersonID(parser.nextText());
                            } else {
                                data.setPersonID(parser.nextText());
                            }
                        } else if (localName.equalsIgnoreCase(TYPE)) {
                            data.setType(parser.nextText());
                        } else if (localName.equalsIgnoreCase(GENDER)) {
                            data.setGender(parser.nextText());
                        } else if (localName.equalsIgnoreCase(BIRTHDATE)) {

                            // A birthDate that fails to parse is swallowed, and the record's birth
                            // date is left untouched.
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(parser.nextText());
                            } catch (ParseException e) {
                            }
                            if (date != null) {
                                data.setBirthDate(date);
                            }
                        } else if (localName.equalsIgnoreCase(BIRTHPLACE)) {
                            data.setBirthPlace(parser.nextText());
                        } else if (localName.equalsIgnoreCase(NUMBEROFPROFESSIONS)) {
                            // Count tags go through Integer.parseInt, so a non-numeric count such
                            // as "n/a" throws NumberFormatException out of parse.
                            data.setnProfessions(Integer.parseInt(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(PROFESSIONS)) {
                            data.setProfessions(parser.nextText());
                        } else if (localName.equalsIgnoreCase(REFERENCEFLAG)) {

                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // "1", "yes" or an empty element all become false.
                            data.setReferenceFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(NUMBEROFREFERENCES)) {
                            data.setnReferences(Integer.parseInt(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(NAMEDETAIL)) {
                            // Each namedetail start tag replaces any open NameDetail. firstName,
                            // lastName, middleName and nameid are stored only while one is open
                            // and are skipped otherwise.
                            nameDetail = new NameDetail();
                        } else if (localName.equalsIgnoreCase(FIRSTNAME) && (nameDetail != null)) {
                            nameDetail.setFirstName(parser.nextText());
                        } else if (localName.equalsIgnoreCase(LASTNAME) && (nameDetail != null)) {
                            nameDetail.setLastName(parser.nextText());
                        } else if (localName.equalsIgnoreCase(MIDDLENAME) && (nameDetail != null)) {
                            nameDetail.setMiddleName(parser.nextText());
                        } else if (localName.equalsIgnoreCase(NAMEID) && (nameDetail != null)) {
                            nameDetail.setNameID(parser.nextText());
                        } else if (localName.equalsIgnoreCase(NUMBEROFNAMES)) {
                            data.setnNames(Integer.parseInt(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(NUMBEROFIMAGES)) {
                            data.setnImages(Integer.parseInt(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(AWARDSFLAG)) {
                            data.setAwardsFlag(Boolean.parseBoolean(parser.nextText()));
                        } else if (localName.equalsIgnoreCase(DEATHDATE)) {
                            // Unlike birthDate, a deathDate that fails to parse still calls the
                            // setter, with null.
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(parser.nextText());
                            } catch (ParseException e) {
                            }
                            data.setDeathDate(date);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    localName = parser.getName();
                    if (localName.equalsIgnoreCase(RETURNSTATUS) && (returnStatus != null)) {
                        // From here on, status, eToken or statusText tags, for example inside
                        // celebdetail, no longer reach the StatusResponse.
                        celebrityDetailResponse.setStatusResponse(returnStatus);
                        returnStatusParsed = true;
                    } else if (localName.equalsIgnoreCase(NAMEDETAIL)) {
                        data.setNameDetail(nameDetail);
                        // Clearing nameDetail after handing it over sends later personID tags back
                        // to the celebrity record.
                        nameDetail = null;
                    } else if (localName.equalsIgnoreCase(CELEBRITYDETAILRESPONSE)
                            && (data != null)) {
                        celebrityDetailResponse.setCelebrityDetailData(data);
                        isParsingOver = true;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    celebrityDetailResponse = new CelebrityDetailResponse();
                    break;
            }

            // finally get the next event
            eventType = parser.next();
        }
        return celebrityDetailResponse;
    }

}
