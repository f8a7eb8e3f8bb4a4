/*
 * Turns a content-menu XML stream into a ContentMenuResponse by pulling events one at a time.
 * parseContentMenu looks for returnStatus, whose status attributes it copies, and for contentMenu,
 * whose item children parseMenuItems reads until some other start tag appears. parseMenuItem
 * builds one MenuItem2 from an item's attributes. For sub_menu entries it recurses through
 * parseSubMenuItems, which collects nested items until the enclosing item closes at its own depth.
 * All methods share one parser, so where each one leaves the cursor decides what its caller sees
 * next.
 */
package com.callevo.commercialcommon.lib.net.asws.parser;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.asws.domain.StatusInfo;
import com.callevo.commercialcommon.lib.net.asws.domain.data.ContentMenuResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.data.MenuItem2;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class ContentMenuParser
{
    public static ContentMenuResponse parseContentMenu(InputStream in) throws IOException, XmlPullParserException
    {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);

        ContentMenuResponse response = new ContentMenuResponse();

        int i;
        while ((i = parser.next()) != XmlPullParser.END_DOCUMENT)
        {
            if (i == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                // returnStatus is matched case-insensitively, contentMenu exactly.
                if ("returnStatus".equalsIgnoreCase(name))
                {
                    StatusInfo status = new StatusInfo();
                    status.setStatus(parser.getAttributeValue(null, "status"));
                    status.setStatusText(parser.getAttributeValue(null, "statusText"));
                    response.setReturnStatus(status);
                }
                else if ("contentMenu".equals(name))
                {
                    // parseMenuItems consumes the first non-item start tag after the menu, so this
                    // loop never sees that tag; the status element must come before the menu to be
                    // read.
                    MenuItem2[] items = parseMenuItems(parser);
                    response.setContentMenu(items);
                }
            }

        }
        return response;
    }

    private static MenuItem2[] parseSubMenuItems(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int i;
        // Depth of the sub_menu item's own start tag; its end tag reports the same depth, while
        // nested items' end tags report deeper ones, which tells them apart.
        int depth = parser.getDepth();
        List<MenuItem2> subItems = new LinkedList<>();

        while ((i = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (i == XmlPullParser.START_TAG) {
                if ("item".equals(parser.getName())) {
                    // Recursion lets submenus nest to any depth.
                    subItems.add(parseMenuItem(parser));
                }
            } else if (i == XmlPullParser.END_TAG && "item".equals(parser.getName())
                    && parser.getDepth() == depth) {
                break;
            }
        }
        // An empty submenu yields a zero-length array, not null.
        return subItems.toArray(new MenuItem2[subItems.size()]);
    }

    private static MenuItem2 parseMenuItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int sortOrder;
        MenuItem2.EntryType entryType;
        String ruleId;
        MenuItem2[] subItems = null;
        // Stays -1 for rule and submenu entries, which carry no provider id.
        long providerId = -1;

        try {
            // A missing sortOrder gives a null string, which Integer.parseInt also rejects with
            // NumberFormatException, so it is reported as the same parse error.
            sortOrder = Integer.parseInt(parser.getAttributeValue(null, "sortOrder"));
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("Invalid sortOrder value", parser, e);
        }
        String displayName = parser.getAttributeValue(null, "displayName");
        ruleId = parser.getAttributeValue(null, "ruleId");
        String entryTypeString = parser.getAttributeValue(null, "entryType");
        String value = parser.getAttributeValue(null, "value");

        // entryType matches case-insensitively, so "SUB_MENU" still selects SubMenu; a missing or
        // unknown value throws.
        if ("provider".equalsIgnoreCase(entryTypeString)) {
            entryType = MenuItem2.EntryType.Provider;
            try {
                providerId = Long.parseLong(parser.getAttributeValue(null, "providerId"));
            } catch (NumberFormatException e) {
                throw new XmlPullParserException("Invalid providerId value", parser, e);
            }
        } else if ("rule".equalsIgnoreCase(entryTypeString)) {
            entryType = MenuItem2.EntryType.Rule;
        } else if ("sub_menu".equalsIgnoreCase(entryTypeString)) {
            entryType = MenuItem2.EntryType.SubMenu;
            // Only submenus read ahead into their children here; provider and rule items leave the
            // parser on their own start tag, and the caller's loop steps past their end tags.
            subItems = parseSubMenuItems(parser);
        } else {
            throw new XmlPullParserException("Invalid value of entryType", parser, null);
        }

        return new MenuItem2(sortOrder, displayName, entryType, value, providerId, subItems, ruleId);
    }

    private static MenuItem2[] parseMenuItems(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        int i;
        List<MenuItem2> subItem2s = new LinkedList<>();

        // End tags are ignored here; items nested in submenus are consumed by parseMenuItem's
        // recursion and never reach this loop.
        while ((i = parser.next()) != XmlPullParser.END_DOCUMENT)
        {
            if (i == XmlPullParser.START_TAG)
            {
                if ("item".equals(parser.getName()))
                {
                    subItem2s.add(parseMenuItem(parser));
                }
                else
                {
                    // any other start tag ends the menu
                    break;
                }
            }
        }

        return subItem2s.toArray(new MenuItem2[subItem2s.size()]);
    }
}
