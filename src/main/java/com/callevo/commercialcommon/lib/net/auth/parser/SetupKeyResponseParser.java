/*
 * Reads an XML setup-key response from a stream with Android's pull parser and fills one
 * AuthResult, which it returns. parse walks the events in order. Matching start tags, compared
 * without case, have their text copied into the result, valuePair elements are handed to
 * readNameValuePair, and the loop stops after the closing tag of either root entity. The account
 * number can arrive inside a valuePair, or as a name tag reading ACCOUNT_ID followed later by a
 * value tag, with a local flag carrying the state between those two tags. All helpers advance the
 * same parser, so where each one leaves it decides what parse's next call to next() sees.
 */
package com.callevo.commercialcommon.lib.net.auth.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SetupKeyResponseParser {

   public static  AuthResult parse(InputStream xmlResult) throws IOException, XmlPullParserException {
        boolean skip = false;
        AuthResult setupKeyResponse = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xmlResult, null);

        int eventType = parser.getEventType();

        // Set when a name tag's text is ACCOUNT_ID and kept across other tags until a value tag
        // consumes it, so <name>ACCOUNT_ID</name> followed by <value>123</value> yields account
        // number 123, while a value with no such name before it is ignored.
        boolean accountNumberNext = false;

        while(eventType != XmlPullParser.END_DOCUMENT){

            // The flag is tested before any further event is handled, so once a root entity
            // closes, nothing after it in the stream is read.
            if (skip) break;
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    setupKeyResponse = new AuthResult();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if(setupKeyResponse != null) {


                        if(name.equalsIgnoreCase("status")){
                            // nextText leaves the parser on the element's end tag, so the next()
                            // at the bottom of the loop steps past it and the switch never handles
                            // that end tag.
                            String  status = parser.nextText();
                            setupKeyResponse.setStatus(status);
                        }else if (name.equalsIgnoreCase("eToken")){
                            String eToken = parser.nextText();
                            if (eToken != null){
                                setupKeyResponse.setEtoken(eToken);
                            }
                        }else if (name.equalsIgnoreCase("signatureKey")){
                            String sigKey = parser.nextText();
                            setupKeyResponse.setSignatureKey(sigKey);
                        }else if (name.equalsIgnoreCase("serverTime")){
                            String serverTime = parser.nextText();
                            setupKeyResponse.setServerTime(serverTime);
                        }else if (name.equalsIgnoreCase("errorCode")){
                            String errorCode = parser.nextText();
                            if (errorCode != null){
                                setupKeyResponse.setErrorCode(errorCode);
                            }
                        }else if (name.equalsIgnoreCase("errorText")){
                            String errorText = parser.nextText();
                            if (errorText != null){
                                setupKeyResponse.setErrorText(errorText);
                            }
                        }else if (name.equalsIgnoreCase("name")) {
                            String nm = parser.nextText();
                            if (nm != null && nm.equalsIgnoreCase("ACCOUNT_ID")) {
                                accountNumberNext = true;
                            }
                        } else if (name.equalsIgnoreCase("value")) {
                            String acctId = parser.nextText();
                            if (acctId != null && accountNumberNext) {
                                setupKeyResponse.setAccountNumber(acctId);
                                accountNumberNext = false;
                            }
                        } else if (name.equalsIgnoreCase("valuePair")) {  // valuePairs
                                // The whole valuePair, including its closing tag, is consumed
                                // here. For
                                // <valuePair><name>PROFILE_ID</name><value>abc</value></valuePair>
                                // the list is [PROFILE_ID, abc] and the profile id becomes abc;
                                // keys are matched with case here, and only the first two entries
                                // count.
                                List<String> nameValuePair = readNameValuePair(parser);
                                if(nameValuePair != null && nameValuePair.size() > 1 && "PROFILE_ID".equals(nameValuePair.get(0))) {
                                    setupKeyResponse.setProfileId(nameValuePair.get(1));
                                }else if(nameValuePair != null && nameValuePair.size() > 1 && "ACCOUNT_ID".equals(nameValuePair.get(0))) {
                                    setupKeyResponse.setAccountNumber(nameValuePair.get(1));
                                }
                        }
                    }


                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the closing tag of either root entity ends parsing: the flag set here
                    // is acted on at the top of the next pass.
                    if (name.equalsIgnoreCase("setupKeyResponseEntity") || name.equalsIgnoreCase("SetupKeyV3ResponseEntity")){
                        skip = true;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }

        return setupKeyResponse;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // Returns null without moving further when the element holds no text, such as an empty
        // name tag; otherwise nextTag moves on to the element's end tag and throws if anything but
        // whitespace comes first.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private static String readValue(XmlPullParser parser, int tagType) throws IOException, XmlPullParserException {
        String ret = null;

        // Both accepted tag types read the element text the same way; any other value throws
        // IllegalArgumentException.
        switch (tagType){
            case 1:
                ret = readText(parser);
                break;
            case 2:
                ret = readText(parser);
                break;
            default:
                throw new IllegalArgumentException("Unknown tag type: " + tagType);
        }

        return ret;
    }

    // Reads the name and value children of a valuePair element. Any other tag is skipped.
    private static List readNameValuePair(XmlPullParser parser) throws IOException, XmlPullParserException {
        List nameValuePair = new ArrayList();

        // The loop stops at the first end tag met at this level, which is the valuePair's own,
        // because the child readers consume their own end tags. Whitespace text between children
        // is passed over by the check below, and empty children add null entries in document
        // order.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("name")) {
                nameValuePair.add(readValue(parser, 1));
            } else if (name.equals("value") ) {
                nameValuePair.add(readValue(parser, 2));
            } else {
                skipElement(parser);
            }
        }

        return nameValuePair;
    }

    // Skips tags the parser isn't interested in. Uses depth to handle nested tags. i.e.,
// if the next tag after a START_TAG isn't a matching END_TAG, it keeps going until it
// finds the matching END_TAG (as indicated by the value of “depth” being 0).
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // readNameValuePair meets this precondition because it calls this only right after
        // checking for a START_TAG.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
