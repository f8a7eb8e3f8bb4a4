// Stand-in for the New Relic agent (com.newrelic.agent.android, not served here): pass-through BitmapFactory calls.
package com.newrelic.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Does the plain BitmapFactory call it wraps.
 */
public final class BitmapFactoryInstrumentation {

    private BitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Bitmap decodeStream(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, outPadding, options);
    }
}
