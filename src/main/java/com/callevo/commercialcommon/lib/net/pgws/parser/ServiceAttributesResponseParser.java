/*
 * Parses a service-attributes XML response into a ServiceAttributesResponse carrying a status
 * block and the text of each serviceAttributes element, in document order. The parser is
 * namespace-aware, so tag names are compared by local name without any prefix. The list and status
 * are attached only when the closing serviceAttributesResponse tag is seen, and without that tag a
 * response with default fields is returned. Parser and I/O errors reach the caller.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import com.callevo.commercialcommon.lib.net.pgws.domain.ServiceAttributesResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServiceAttributesResponseParser {

    private static final String RETURNSTATUS = "returnStatus";
    private static final String STATUS = "status";
    private static final String SERVICEATTRIBUTESRESPONSE = "serviceAttributesResponse";
    private static final String SERVICEATTRIBUTES = "serviceAttributes";
    private static final String STATUSTEXT = "statusText";
    private static final String ETOKEN = "eToken";

    public static ServiceAttributesResponse parse(final InputStream in) throws IOException, XmlPullParserException {

        String name = "";
        ServiceAttributesResponse serviceAttributeResponse = null;
        List<String> serviceAttributeList = null;
        StatusResponse status = null;
        XmlPullParserFactory xPPF = XmlPullParserFactory.newInstance();
        xPPF.setNamespaceAware(true);
        XmlPullParser xmlPullParser = xPPF.newPullParser();
        // An InputStreamReader without a charset decodes with the platform default, not the
        // encoding named in the XML declaration.
        xmlPullParser.setInput(new InputStreamReader(in));
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_DOCUMENT) {
                serviceAttributeResponse = new ServiceAttributesResponse();
                serviceAttributeList = new ArrayList<String>();

            }
            else if (eventType == XmlPullParser.START_TAG) {
                name = xmlPullParser.getName();
                if (name != null) {
                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        status = new StatusResponse();
                    }
                    else if (name.equalsIgnoreCase(STATUS)) {
                        status.setStatus(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(STATUSTEXT)) {
                        status.setStatusText(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(ETOKEN)) {
                        status.seteToken(xmlPullParser.nextText());
                    }
                    else if (name.equalsIgnoreCase(SERVICEATTRIBUTES)) {
                        // Each serviceAttributes element adds one entry, and repeats are kept as
                        // separate entries.
                        serviceAttributeList.add(xmlPullParser.nextText());
                    }
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                name = xmlPullParser.getName();
                // Attaching here rather than at END_DOCUMENT means a response without this closing
                // tag keeps its default fields.
                if (name != null && name.equalsIgnoreCase(SERVICEATTRIBUTESRESPONSE)) {
                    serviceAttributeResponse.setServiceAttributes(serviceAttributeList);
                    serviceAttributeResponse.setStatusResponse(status);
                }
            }
            eventType = xmlPullParser.next();
        }
        return serviceAttributeResponse;
    }
}
