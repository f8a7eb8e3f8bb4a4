/*
 * Reads a rules XML response with a pull parser and builds one RuleResponse holding a status block
 * and a list of RuleData. A single pass walks the events. Tags inside returnStatus fill a
 * StatusResponse. A ruleName tag's text is held until a later rule closes. A name tag opens a new
 * RuleData that takes display fields from the tags after it, and the closing deviceType tag stamps
 * the held rule name onto it and appends it. Tag names match case-insensitively, and parser and
 * I/O errors reach the caller.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.RuleResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.RuleData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RuleResponseParser {

    public static String RETURNSTATUS = "returnStatus";
    public static String STATUS = "status";
    public static String ETOKEN = "eToken";
    public static String STATUSTEXT = "statusText";
    public static String RULES = "rules";
    public static String RULENAME = "ruleName";
    public static String DEVICENAME = "name";
    public static String DEVICETYPE = "deviceType";
    public static String RULEDISPLAYNAME = "ruleDisplayName";
    public static String DISPLAYORDER = "displaySortOrder";

    /**
     * The response object comes from the START_DOCUMENT event, and the collected rule list is
     * attached to it only after END_DOCUMENT is reached.
     */
    public static RuleResponse parse(InputStream in) throws IOException, XmlPullParserException {

        RuleResponse ruleResponse = null;
        List<RuleData> rules = new ArrayList<RuleData>();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(in, null);
        boolean isComplete = false;
        String ruleName = "";
        RuleData ruleData = null;
        StatusResponse status = null;


        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                ruleResponse = new RuleResponse();
                break;
            case XmlPullParser.START_TAG:
                String name = xmlPullParser.getName();
                // While the status block is open, every start tag goes to the status branch, so
                // rule tags inside returnStatus are skipped. Once its end tag sets isComplete,
                // later status-named tags are no longer read as status fields.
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
                else if (name.equalsIgnoreCase(RULENAME)) {
                    // Held across tags: the next deviceType end tag copies this name into the
                    // current RuleData and then clears it, so a rule with no ruleName of its own
                    // gets an empty name.
                    ruleName = xmlPullParser.nextText();
                }
                else if (name.equalsIgnoreCase(DEVICENAME)) {
                    ruleData = new RuleData();
                }
                else if (ruleData != null) {
                    if (name.equalsIgnoreCase(RULEDISPLAYNAME))
                        ruleData.setDisplayName(xmlPullParser.nextText());
                    else if (name.equalsIgnoreCase(DISPLAYORDER)) {
                        // A missing or non-numeric sort order, e.g. "abc", throws and falls back
                        // to 0.
                        try {
                            String order = xmlPullParser.nextText();
                            ruleData.setDisplayOrder(Integer.parseInt(order));
                        }
                        catch (Exception e) {
                            ruleData.setDisplayOrder(0);
                        }

                    }
                }
                break;
            case XmlPullParser.END_TAG:
                name = xmlPullParser.getName();
                if (name.equalsIgnoreCase(RETURNSTATUS) && status != null) {
                    ruleResponse.setStatusResponse(status);
                    isComplete = true;
                }
                else if (name.equalsIgnoreCase(DEVICETYPE) && ruleData != null) {
                    ruleData.setRuleName(ruleName);
                    rules.add(ruleData);
                    ruleName = "";
                }
            }
            eventType = xmlPullParser.next();
        }
        ruleResponse.setRules(rules);
        return ruleResponse;
    }
}
