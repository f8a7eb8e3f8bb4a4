/*
 * Builds a spannable string with one color, and optionally bold, applied over the whole text.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.TextView.BufferType;

public abstract class SpanUtils {
    public static Spannable createStyledText(Context context, String text, int colorResId, int appearanceResId, boolean bold) {
    	
    	// A temporary TextView supplies a Spannable buffer for the text. The color span, and bold
    	// when asked for, cover characters 0 to the text's length.
    	TextView tv = new TextView(context);
    	if (appearanceResId != 0) tv.setTextAppearance(context, appearanceResId);
    	tv.setText(text, BufferType.SPANNABLE);
    	Spannable span = (Spannable) tv.getText();
    	span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), 0, text.length(), 0);
    	if (bold) span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
    	
        return span;
    }
}
