/*
 * Reads a receiver-list XML stream into a ContentResponse whose contents are an array of Receiver
 * objects in document order. A single event loop creates the response and list on START_DOCUMENT
 * and builds a Receiver from the attributes of each receiver start tag. It adds that receiver to
 * the list when the matching end tag arrives, and on END_DOCUMENT stores the array and returns.
 * Tag names match case-insensitively, and elements other than receiver are passed over.
 */
package com.callevo.commercialcommon.lib.net.asws.parser;

import com.callevo.commercialcommon.lib.net.asws.domain.ContentResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.data.Receiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class ReceiverListParser {

    public static ContentResponse parseReceiverList(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(inputStream, null);
        // A fresh parser reports START_DOCUMENT here, and handling that event first is what
        // creates response and items before any tag arrives.
        int eventType = parser.getEventType();
        ContentResponse response = null;
        List<Receiver> items = null;
        // Shared between the START_TAG and END_TAG cases: built at the start tag and added at the
        // end tag.
        Receiver receiver = null;

        while (true) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    response = new ContentResponse();
                    items = new LinkedList<>();
                    break;
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("receiver")) {
                        receiver = new Receiver();

                        receiver.setModel(parser.getAttributeValue(null, "model"));
                        // Attribute names are case-sensitive, unlike the tag name, so receiverID
                        // and accessCardID must match exactly.
                        receiver.setReceiverId(parser.getAttributeValue(null, "receiverID"));
                        receiver.setAccessCardId(parser.getAttributeValue(null, "accessCardID"));
                        receiver.setLocation(parser.getAttributeValue(null, "location"));
                        // Boolean.parseBoolean returns true only for a case-insensitive "true", so
                        // an absent attribute (null) or any other text becomes false.
                        receiver.setDvr(Boolean.parseBoolean(parser.getAttributeValue(null, "dvr")));
                        receiver.setHd(Boolean.parseBoolean(parser.getAttributeValue(null, "hd")));
                        receiver.setRemoteBook(Boolean.parseBoolean(parser.getAttributeValue(null, "remoteBook")));
                        receiver.setRemoteBookSeries(Boolean.parseBoolean(parser.getAttributeValue(null, "remoteBookSeries")));
                        receiver.setRemoteBookExtended(Boolean.parseBoolean(parser.getAttributeValue(null, "remoteBookExtended")));
                        receiver.setTvApps(Boolean.parseBoolean(parser.getAttributeValue(null, "tvApps")));
                        receiver.setOnDemand(Boolean.parseBoolean(parser.getAttributeValue(null, "onDemand")));
                        receiver.setPushTitle(Boolean.parseBoolean(parser.getAttributeValue(null, "pushTitle")));
                        receiver.setNetworkReady(Boolean.parseBoolean(parser.getAttributeValue(null, "networkReady")));
                        receiver.setWholeHomeClient(Boolean.parseBoolean(parser.getAttributeValue(null, "wholeHomeClient")));
                        receiver.setWholeHomeServer(Boolean.parseBoolean(parser.getAttributeValue(null, "wholeHomeServer")));
                        receiver.setHmcClient(Boolean.parseBoolean(parser.getAttributeValue(null, "hmcClient")));
                        receiver.setHmcServer(Boolean.parseBoolean(parser.getAttributeValue(null, "hmcServer")));
                        receiver.setNomad(Boolean.parseBoolean(parser.getAttributeValue(null, "nomad")));
                        receiver.setShef(Boolean.parseBoolean(parser.getAttributeValue(null, "shef")));
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("receiver") ) {
                        // A self-closing receiver element still produces both start and end
                        // events, so it is added as well.
                        items.add(receiver);
                    }
                    break;
                }
                case XmlPullParser.END_DOCUMENT:
                    // If no receiver appears, this stores a zero-length array.
                    response.setContents(items.toArray(new Receiver[items.size()]));
                    return response;
            }
            // Other events, such as text, fall through the switch and simply advance.
            eventType = parser.next();
        }
    }

}
