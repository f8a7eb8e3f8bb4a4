/*
 * Reads a VOD provider category XML reply into a NetworkRuleResponse that holds a status block, a
 * provider id and a list of category rules. parse walks events to the end of the document. A
 * vodProviderCategories tag starts the list and records its first attribute as the provider id.
 * Each vodProviderCategory becomes one NetworkRuleData named by its mainCategory, and each
 * subcategoryList entry is added as a child rule. The list is set on the response only after the
 * loop ends.
 */
package com.callevo.commercialcommon.lib.net.pgws.parser;

import android.util.Xml;

import com.callevo.commercialcommon.lib.net.pgws.domain.NetworkRuleResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.NetworkRuleData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NetworkRuleResponseParser {


    /**
     * Tag names for this reply; those used by parse are compared with equalsIgnoreCase.
     */
    public static String VODPROVIDERCATEGORIES = "vodProviderCategories";
    public static String DEVICETYPE = "deviceType";
    public static String PROVIDERID = "vodProviderId";
    public static String VODPROVIDERCATEGORIE = "vodProviderCategory";
    public static String SUBCATEGORY = "subcategoryList";
    public static String RULEDISPLAYNAME = "ruleDisplayName";
    public static String SUB_MENU = "sub_menu";
    public static String DEVICENAME = "name";
    public static String MAINCATEGORY = "mainCategory";
    public static String RULES = "rules";
    public static String RETURNSTATUS = "returnStatus";
    public static String STATUS = "status";
    public static String STATUSTEXT = "statusText";
    public static String ETOKEN = "eToken";
    public static String DISPLAYORDER = "displaySortOrder";
    public String DEVICEFILTER = "Mobile";

    public static NetworkRuleResponse parse(InputStream is) throws IOException, XmlPullParserException {


        XmlPullParser parser = Xml.newPullParser();
        NetworkRuleResponse networkRuleResponse = null;
        parser.setInput(is, null);

        int eventType = parser.getEventType();
        NetworkRuleData networkRuleData = null;
        StatusResponse statusResponse = null;
        List<NetworkRuleData> networkRuleDataList = null;

        boolean isStatusPopulated = false;
        String name;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    networkRuleResponse = new NetworkRuleResponse();

                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // While a returnStatus element is open and not yet stored, every start tag
                    // goes to the status branch, so category tags inside it are skipped. Before
                    // any returnStatus, or after it closes, tags fall through to the category
                    // branch.
                    if (name.equalsIgnoreCase(RETURNSTATUS)) {
                        statusResponse = new StatusResponse();
                    } else if (statusResponse != null && !isStatusPopulated) {

                        if (name.equalsIgnoreCase(STATUS)) {
                            statusResponse.setStatus(parser.nextText());
                        } else if (name.equalsIgnoreCase(ETOKEN)) {
                            String eToken = parser.nextText();
                            if (eToken != null) {
                                statusResponse.seteToken(eToken);
                            }
                        } else if (name.equalsIgnoreCase(STATUSTEXT)) {
                            statusResponse.setStatusText(parser.nextText());
                        }
                    } else {
                        if (name.equalsIgnoreCase(VODPROVIDERCATEGORIES)) {
                            networkRuleDataList = new ArrayList<NetworkRuleData>();
                            // The provider id comes from the first attribute by position, whatever
                            // its name, so this tag needs at least one attribute. A second
                            // vodProviderCategories tag replaces the list, dropping entries
                            // gathered before it.
                            networkRuleResponse.setVodProviderId(parser.getAttributeValue(0));

                        } else if (networkRuleDataList != null && name.equalsIgnoreCase(VODPROVIDERCATEGORIE)) {
                            networkRuleData = new NetworkRuleData();
                        } else if (networkRuleData != null) {
                            if (name.equalsIgnoreCase(MAINCATEGORY)) {
                                networkRuleData.setDisplayName(parser.nextText());
                            } else if (name.equalsIgnoreCase(SUBCATEGORY)) {
                                // Each subcategoryList element becomes its own child rule. For
                                // example, mainCategory "Movies" followed by subcategoryList
                                // "Action" and "Drama" gives one rule named Movies whose
                                // getRules() list holds two rules, Action and Drama.
                                NetworkRuleData subCategoryRuleData = new NetworkRuleData();
                                subCategoryRuleData.setDisplayName(parser.nextText());
                                networkRuleData.getRules().add(subCategoryRuleData);
                            }

                        }


                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase(RETURNSTATUS) && statusResponse != null) {
                        networkRuleResponse.setStatusResponse(statusResponse);
                        isStatusPopulated = true;
                    } else if (name.equalsIgnoreCase(VODPROVIDERCATEGORIE)) {
                        // Appends the category when it closes. Each category start tag makes a new
                        // NetworkRuleData, so entries in the list are separate objects.
                        networkRuleDataList.add(networkRuleData);

                    }
                    break;


            }

            eventType = parser.next();
        }

        // Set only after the whole document is read; it stays null when no vodProviderCategories
        // element appeared.
        networkRuleResponse.setRules(networkRuleDataList);

        return networkRuleResponse;

    }

}
