/*
 * Wraps text in a font color tag, with optional strong and em tags, and parses it into a styled
 * Spanned.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public abstract class HtmlFormatter {

    public static Spanned createColoredHtml(Context context, String text, int textColorResId, boolean bold, boolean italic) {
    	
    	int colorInt = context.getResources().getColor(textColorResId);
    	// %X prints the ARGB color as hex, and the first two digits (alpha) are dropped:
    	// 0xFF3366CC becomes 3366CC.
    	String colorHex = String.format("%X", colorInt).substring(2);

    	String html = String.format("<font color=\"#%s\">", colorHex);
	    // The text is inserted as is, so any markup inside it is parsed too.
	    if (bold) html +=  "<strong>"; if (italic) html +=  "<em>";
	    html += text;
	    if (italic) html += "</em>"; if (bold) html +=  "</strong>";
	    html += "</font>";
	    
	    return Html.fromHtml(html);
    }
}
