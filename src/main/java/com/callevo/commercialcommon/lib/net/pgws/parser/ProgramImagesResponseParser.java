/*
 * Builds a ProgramImagesResponse from an image-list XML reply, using a namespace-aware pull parser
 * that reads through a character reader. Start tags either open a status object or an image item,
 * or fill the currently open one through nextText, and each item end tag appends the current item
 * to a list. The list and the status are attached to the response only when the
 * programImagesResponse end tag is seen. Unlike the detail parser, the loop keeps reading to the
 * end of the document.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.ProgramImagesResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramImagesData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no state of its own; everything lives in locals of parse.
 */
public class ProgramImagesResponseParser {

    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String STATUSTEXT = "statusText";
    private static final String ETOKEN = "eToken";
    private static final String ITEM = "item";
    private static final String URI = "uri";
    private static final String PROGRAMID = "programID";
    private static final String TYPE = "type";
    private static final String CATEGORY = "category";
    private static final String CAPTION = "caption";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String PRIMARY = "primary";
    private static final String ORIENTATION = "orientation";
    private static final String FORMAT = "format";
    private static final String SIZETYPE = "sizeType";
    private static final String PROGRAMIMAGESRESPONSE = "programImagesResponse";

    /**
     * Returns null only if START_DOCUMENT never came; the images and status stay unset on the
     * response if the root end tag is missing.
     */
    public static ProgramImagesResponse parse(InputStream in) throws IOException, XmlPullParserException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // An InputStreamReader built without a charset decodes with the platform default, before
        // the parser ever sees the XML declaration.
        parser.setInput(new InputStreamReader(in));
        int eventType = parser.getEventType();

        ProgramImagesResponse programimagesResponse = null;
        List<ProgramImagesData> programimage = null;
        ProgramImagesData programimagesData = null;
        StatusResponse statusResponse = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            String temp = null;
            if (eventType == XmlPullParser.START_DOCUMENT) {
                programimagesResponse = new ProgramImagesResponse();
                programimage = new ArrayList<ProgramImagesData>();
            } else if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
                if (name == null) {
                } else if (name.equalsIgnoreCase(RETURNSTATUS)) {
                    statusResponse = new StatusResponse();
                } else if (name.equalsIgnoreCase(STATUS)) {
                    // status, statusText and eToken require returnStatus to have opened first;
                    // otherwise statusResponse is null and the call throws NullPointerException.
                    statusResponse.setStatus(parser.nextText());
                } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                    statusResponse.setStatusText(parser.nextText());
                } else if (name.equalsIgnoreCase(ETOKEN)) {
                    statusResponse.seteToken(parser.nextText());
                } else if (name.equalsIgnoreCase(ITEM)) {
                    // Each item starts a fresh object; the field tags below write into the most
                    // recent item and need one to have opened.
                    programimagesData = new ProgramImagesData();
                } else if (name.equalsIgnoreCase(PROGRAMID)) {
                    programimagesData.setProgramID(parser.nextText());
                } else if (name.equalsIgnoreCase(URI)) {
                    programimagesData.setUri(parser.nextText());
                } else if (name.equalsIgnoreCase(TYPE)) {
                    programimagesData.setType(parser.nextText());
                } else if (name.equalsIgnoreCase(CATEGORY)) {
                    programimagesData.setCategory(parser.nextText());
                } else if (name.equalsIgnoreCase(CAPTION)) {
                    programimagesData.setCaption(parser.nextText());
                } else if (name.equalsIgnoreCase(WIDTH)) {
                    // Non-numeric text leaves the width at 0, so 640 gives 640 and auto gives 0;
                    // the height below follows the same rule.
                    temp = parser.nextText();
                    if (temp != null) {
                        int width = 0;
                        try {
                            width = Integer.parseInt(temp);
                        } catch (NumberFormatException e) {
                            // width stays 0 when the value is not a number
                        }
                        programimagesData.setWidth(width);
                    }
                } else if (name.equalsIgnoreCase(HEIGHT)) {
                    temp = parser.nextText();
                    if (temp != null) {
                        int height = 0;
                        try {
                            height = Integer.parseInt(temp);
                        } catch (NumberFormatException e) {
                            // height stays 0 when the value is not a number
                        }
                        programimagesData.setHeight(height);
                    }
                } else if (name.equalsIgnoreCase(PRIMARY)) {
                    temp = parser.nextText();
                    if (temp != null) {
                        // parseBoolean yields true only for the text true in any case.
                        boolean primary = Boolean.parseBoolean(temp);
                        programimagesData.setPrimary(primary);
                    }
                } else if (name.equalsIgnoreCase(ORIENTATION)) {
                    programimagesData.setOrientation(parser.nextText());
                } else if (name.equalsIgnoreCase(FORMAT)) {
                    programimagesData.setFormat(parser.nextText());
                } else if (name.equalsIgnoreCase(SIZETYPE)) {
                    programimagesData.setSizeType(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                name = parser.getName();
                if (name == null) {
                } else if (name.equalsIgnoreCase(ITEM)) {
                    // item is a container, so its end tag reaches this branch, whereas field tags
                    // read with nextText are stepped past by next().
                    programimage.add(programimagesData);
                } else if (name.equalsIgnoreCase(PROGRAMIMAGESRESPONSE)) {
                    // The status is null here if no returnStatus element appeared.
                    programimagesResponse.setProgramImages(programimage);
                    programimagesResponse.setStatusResponse(statusResponse);
                }
            }
            eventType = parser.next();
        }
        return programimagesResponse;
    }
}
