package com.callevo.copilotcommercial.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class TextFitUtil {

    /**
     * Measures the width of the text in abstract "width units" so the caller doesn't have to deal
     * with pixel widths.
     *
     * @param text The string to measure the width of
     * @param densityScale Scale that the raw pixel width is divided by.
     * @param textView The view that will display the text. Its text size is used for the measurement.
     * @return The number of width units that will be needed to display this string.
     */
    public static int measureTextUnits(String text, float densityScale, TextView textView) {
        Rect textBounds = new Rect();
        // Only the text size is copied, not the typeface, so the width is measured in the default
        // typeface.
        Paint textPaint = new Paint();

        textPaint.setTextSize(textView.getTextSize());
        // These are ink bounds, so spaces at either end add nothing to the width.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Adding 1.5 then truncating rounds half up and adds one unit: 30px at scale 2 gives 16,
        // 31px gives 17.
        int numUnits = (int)((textBounds.width() / densityScale) + 1.5);

        return numUnits;
    }

    // shortens the string by removing characters from the end until the ink length is
    // less than or equal to maxWidthUnits.
    public static String trimTextToFit(String text, float densityScale, int maxWidthUnits, TextView textView, int minimumTrimChars)
    {
        // Runs at least once, so even text that already fits loses minimumTrimChars.
        // minimumTrimChars must be positive, and substring throws once the text is shorter than
        // it.
        do
        {
            text = text.substring(0, text.length() - minimumTrimChars);
        }
        while( measureTextUnits( text, densityScale, textView ) > maxWidthUnits );
        return text;
    }
    
    /**
     * Provide the string, the textView and what actual area you're constraining the String
     * input into, and this returns the ratio of the String's needed width to the given width.
     * 
     * @param text            desired text to display
     * @param textView        the TextView that will contain the text 
     * @param actualLayoutWidth  The intended drawn width of textView. If set to -1, will use
     *                           TextView's current width.
     * @return the ratio of the text width to the layout width, or 0 if the layout width is 0
     */
    public float getTextWidthRatio(String text, TextView textView, int actualLayoutWidth)
    {
        // Before layout the view's width is 0, which makes the result 0.
        if (actualLayoutWidth == -1) { actualLayoutWidth = textView.getWidth(); }
       
        Paint p = new Paint();
        p.setTypeface(textView.getTypeface());
        p.setTextSize(textView.getTextSize());
        int textWidthPixels = (int)p.measureText(text);
        
        if (actualLayoutWidth == 0) { return 0f; } 
                                    
       return textWidthPixels/(float)actualLayoutWidth;
    }
}
