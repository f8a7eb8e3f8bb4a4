/*
 * Builds 124x110 channel and provider logo bitmaps from bundled PNG assets. When no asset is
 * found, it falls back to a short name drawn as centered bold serif text on a cleared bitmap.
 * Channel lookups search the application's channel and VOD provider maps, then call decodeLogo or
 * decodeProviderLogo. Both reuse the caller's bitmap when its size matches and decode into it
 * through shared static options that are mutated on each call with no locking. Paint, Rect and
 * Canvas are held weakly and rebuilt after collection. The class also parses timestamps and checks
 * auth codes.
 */
package com.callevo.copilotcommercial.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProviderData;
import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.copilotcommercial.DirectvApplication;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public abstract class LogoUtil {

    /**
     * Holds the size, text colour, label text size and asset path pattern for one background; maxX
     * and maxY are the last pixel indices.
     */
    private static class LogoSpec {
        public int width;
        public int height;
        public int maxX;
        public int maxY;
        public int color;
        public int textSize;
        public String pathFormat;

        public LogoSpec(int width, int height, int color, String pathFormat) {
            this.width = width;
            this.height = height;
            this.maxX = width - 1;
            this.maxY = height - 1;
            this.color = color;
            // Label size scales with width: 0.22 * 124 = 27.28, which rounds to 27.
            this.textSize = Math.round(0.22f * width);
            this.pathFormat = pathFormat;
        }

    }

    /**
     * Chooses the spec: dark uses white text and the darkbg folder, light uses black text and the
     * lightbg folder.
     */
    public enum Background {
        DARK_BACKGROUND, LIGHT_BACKGROUND;
    }

    /**
     * Passed to decodeStream as its Rect argument; created lazily from the first spec used and
     * nulled by releaseCaches.
     */
    private static Rect scratchRect;
    /**
     * Shared decode options; inBitmap is repointed at the target bitmap before each decode so the
     * PNG lands in that bitmap's memory.
     */
    private static BitmapFactory.Options decodeOptions;

    private static PorterDuffXfermode clearXfermode;
    private static PorterDuffXfermode srcXfermode;

    /**
     * Weak references let the garbage collector reclaim the drawing objects between calls; the
     * obtain methods rebuild them on demand.
     */
    private static WeakReference rectRef;
    private static WeakReference paintRef;
    private static WeakReference canvasRef;

    private static Bitmap drawLabel(Bitmap bitmap, LogoSpec logoSpec, Background background,
            String label) {
        // The transfer modes are created lazily because releaseCaches can null them.
        if (clearXfermode == null) {
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        if (srcXfermode == null) {
            srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        }

        // A null label draws as empty text, leaving only the cleared bitmap.
        if (label == null) {
            label = "";
        }

        // A label longer than six characters keeps five and gains an ellipsis, so "ABCDEFG"
        // becomes "ABCDE...".
        if (label.length() > 6) {
            label = label.substring(0, 5) + "...";
        }

        Paint paint = obtainPaint();
        Rect rect = obtainRect();
        Canvas canvas = obtainCanvas();

        paint.setColor(logoSpec.color);
        paint.setTextSize((float) logoSpec.textSize);
        paint.getTextBounds(label, 0, label.length(), rect);

        int textWidth = rect.width();
        int textHeight = rect.height();

        // Centres the text bounds: a 60x20 label on 124x110 starts at x 32 with its baseline at y
        // 65.
        float labelX = ((float) logoSpec.width - (float) textWidth) / 2.0f;
        float labelY = ((float) logoSpec.height + (float) textHeight) / 2.0f;

        canvas.setBitmap(bitmap);

        // CLEAR wipes every pixel to transparent first, so a reused bitmap keeps nothing from an
        // earlier logo.
        paint.setXfermode(clearXfermode);
        canvas.drawPaint(paint);

        // SRC then writes the text pixels as they are onto the transparent bitmap.
        paint.setXfermode(srcXfermode);
        canvas.drawText(label, labelX, labelY, paint);

        return bitmap;
    }

    /**
     * Both specs share the 124x110 size and differ only in text colour and asset folder.
     */
    private static final LogoSpec darkSpec = new LogoSpec(124, 110, 0xFFFFFFFF,
            "logos/darkbg/%04d.png");

    private static final LogoSpec lightSpec = new LogoSpec(124, 110, 0xFF000000,
            "logos/lightbg/%04d.png");

    private static final Typeface serifTypeface = Typeface.SERIF;

    /**
     * Tries a channel entry whose channel number and HD flag both match, then a VOD provider on
     * that major channel, then a blank bitmap. Each match redraws into the same bitmap, so the last
     * match in a map wins.
     */
    public static Bitmap getLogoForChannel(Context context, int channelNumber, boolean isHd) {

        DirectvApplication.getInstance2();
        Map<?, ?> progMap = DirectvApplication.getChannelMap2();
        Bitmap imgBitMap = null;
        for (Map.Entry<?, ?> progEntry : progMap.entrySet()) {
            ProgramAvailability pgavail = (ProgramAvailability) progEntry.getValue();
            // The minor channel number is compared here, while the VOD check below compares the
            // major number.
            if (pgavail.getMinorChannelNumber() == channelNumber && pgavail.isHd() == isHd) {

                // Passing the previous result back lets decodeLogo reuse one bitmap for every
                // match.
                imgBitMap = decodeLogoForEntry(imgBitMap, context.getAssets(),
                        Background.DARK_BACKGROUND, pgavail);

            }
        }

        if (imgBitMap == null) {
            Map<?, ?> mapVodProviders = DirectvApplication.getVodProviderMap();
            // A null or empty provider map goes straight to the blank fallback.
            if (mapVodProviders != null && mapVodProviders.size() > 0) {
                for (Map.Entry<?, ?> progEntry : mapVodProviders.entrySet()) {
                    VodProviderData vodProvider = (VodProviderData) progEntry.getValue();
                    if (vodProvider.getMajorChannelNo() == channelNumber) {
                        // The id becomes a string so decodeProviderLogo can zero-pad it.
                        imgBitMap = decodeProviderLogo(imgBitMap, "" + vodProvider.getLogoId(),
                                context.getAssets(), Background.DARK_BACKGROUND,
                                vodProvider.getShortName());
                    }
                }
            }
        }

        if (imgBitMap == null) {
            // Logo id 0 with an empty label yields a fully transparent bitmap.
            imgBitMap = decodeLogo(imgBitMap, context.getAssets(), Background.DARK_BACKGROUND, 0, "");
        }

        return imgBitMap;

    }

    /**
     * Returns the channel id of the first entry, in map iteration order, whose minor channel
     * number and HD flag match; returns 0 when none does.
     */
    public static int findChannelId(int channelNumber, boolean isHd) {

        DirectvApplication.getInstance2();

        for (Object value : DirectvApplication.getChannelMap2().values()) {
            ProgramAvailability pgavail = (ProgramAvailability) value;
            if (pgavail.getMinorChannelNumber() == channelNumber && pgavail.isHd() == isHd) {

                return pgavail.getChannelId();

            }
        }

        return 0;

    }

    /**
     * The bitmap is reused only if it has the spec's size. The logo id picks the asset: id 42
     * gives logos/darkbg/0042.png. Id 0, a missing asset, an open failure or a rejected decode all
     * draw the label instead.
     */
    public static Bitmap decodeLogo(Bitmap bitmap, AssetManager assetManager, Background background,
            int logoId, String label) {
        // Any background other than DARK_BACKGROUND, null included, selects the light spec.
        LogoSpec logoSpec = background == Background.DARK_BACKGROUND ? darkSpec : lightSpec;

        // createBitmap with a config yields a mutable bitmap, which both inBitmap reuse and Canvas
        // drawing need.
        if (bitmap == null || bitmap.getWidth() != logoSpec.width
                || bitmap.getHeight() != logoSpec.height) {
            bitmap = Bitmap.createBitmap(logoSpec.width, logoSpec.height, Bitmap.Config.ARGB_8888);
        }

        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            // inMutable must be true for inBitmap reuse; a sample size of 1 keeps full resolution.
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        // Set on every call so the decode writes into this call's bitmap rather than the previous
        // one.
        decodeOptions.inBitmap = bitmap;

        if (scratchRect == null) {
            scratchRect = new Rect(0, 0, logoSpec.maxX, logoSpec.maxY);
        }

        try {
            // no logo number: fall back to a text label
            if (logoId == 0) {
                throw new IOException();
            }
            // Checking the preloaded asset list avoids opening paths that are not bundled; a path
            // that is absent draws the label.
            Set<?> assetPaths = DirectvApplication.getInstance2().getAssetFiles();

            // %04d zero-pads the id, so 7 gives logos/darkbg/0007.png, and ids above 9999 keep all
            // their digits.
            String path = String.format(logoSpec.pathFormat, logoId);

            if (assetPaths.contains(path)) {
                InputStream imageInputStream = assetManager.open(path);
                try {
                    bitmap = BitmapFactoryInstrumentation.decodeStream(imageInputStream,
                                                                scratchRect, decodeOptions);
                } finally {
                    // Closing in finally releases the asset stream even when decoding throws.
                    closeQuietly(imageInputStream);
                }

            } else {
                bitmap = drawLabel(bitmap, logoSpec, background, label);
            }

        } catch (IOException e) {
            bitmap = drawLabel(bitmap, logoSpec, background, label);
        } catch (IllegalArgumentException e) {
            bitmap = drawLabel(bitmap, logoSpec, background, label);
        }

        return bitmap;
    }

    public static Bitmap decodeLogoForEntry(Bitmap bitmap, AssetManager assetManager,
            Background background, ProgramAvailability pgAvail) {

        // A null entry yields a cleared bitmap with no text.
        if (null == pgAvail) {
            bitmap = decodeLogo(bitmap, assetManager, background, 0, "");
        } else {
            bitmap = decodeLogo(bitmap, assetManager, background, pgAvail.getChannelLogoId(),
                    pgAvail.getShortName());
        }
        return bitmap;

    }

    /**
     * Takes the logo id as text. An empty id draws the label, and a non-numeric id makes parseInt
     * throw, which the catch also turns into the label.
     */
    public static Bitmap decodeLogoById(Bitmap bitmap, AssetManager assetManager,
            Background background, String logoId, String label) {
        LogoSpec logoSpec = background == Background.DARK_BACKGROUND ? darkSpec : lightSpec;

        if (bitmap == null || bitmap.getWidth() != logoSpec.width
                || bitmap.getHeight() != logoSpec.height) {
            bitmap = Bitmap.createBitmap(logoSpec.width, logoSpec.height, Bitmap.Config.ARGB_8888);
        }

        try {

            if (!TextUtils.isEmpty(logoId)) {
                bitmap = decodeLogo(bitmap, assetManager, background, Integer.parseInt(logoId),
                        label);
            } else {
                bitmap = drawLabel(bitmap, logoSpec, background, label);
            }
        } catch (Exception e) {
            bitmap = drawLabel(bitmap, logoSpec, background, label);
        }

        return bitmap;

    }

    /**
     * Follows the same steps as decodeLogoForEntry.
     */
    public static Bitmap decodeLogoForItem(Bitmap bitmap, AssetManager assetManager,
            Background background, ProgramAvailability pgAvail) {

        if (null == pgAvail) {
            bitmap = decodeLogo(bitmap, assetManager, background, 0, "");
        } else {
            bitmap = decodeLogo(bitmap, assetManager, background, pgAvail.getChannelLogoId(),
                    pgAvail.getShortName());
        }
        return bitmap;

    }

    private static Paint obtainPaint() {
        Paint paint;

        // Returns the cached paint while the weak reference still holds it; otherwise builds a new
        // one and registers it again.
        if (paintRef != null && (paint = (Paint) paintRef.get()) != null) {
            return paint;
        }

        paint = createPaint();
        paintRef = new WeakReference(paint);
        return paint;
    }

    private static Paint createPaint() {
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The bold serif typeface is derived once for each newly built paint.
        paint.setTypeface(Typeface.create(serifTypeface, Typeface.BOLD));
        return paint;
    }

    private static Rect obtainRect() {
        Rect rect;

        if (rectRef != null && (rect = (Rect) rectRef.get()) != null) {
            return rect;
        }

        rect = new Rect();
        rectRef = new WeakReference(rect);
        return rect;
    }

    private static Canvas obtainCanvas() {
        Canvas canvas;

        if (canvasRef != null && (canvas = (Canvas) canvasRef.get()) != null) {
            return canvas;
        }

        canvas = new Canvas();
        canvasRef = new WeakReference(canvas);
        return canvas;
    }

    /**
     * Ignores close failures so they cannot replace the decode result or an exception thrown by
     * the decode.
     */
    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Drops the lazily built shared objects so they are rebuilt on next use; the weakly held
     * Paint, Rect and Canvas are left to the garbage collector.
     */
    public static void releaseCaches() {
        scratchRect = null;
        decodeOptions = null;

        clearXfermode = null;
        srcXfermode = null;
    }

    /**
     * Maps each asset name without ".png" to its full file name; filled by loadProviderLogoNames.
     */
    private static HashMap providerLogoNames = new HashMap();

    private static String providerLogoDir = "logos/darkbg/providers";

    /**
     * Unlike decodeLogo, it skips the asset list and opens the zero-padded path directly. Any
     * failure, such as a missing file, falls back to decodeLogo with id 0, which draws the label.
     */
    public static Bitmap decodeProviderLogo(Bitmap bitmap, String logoId, AssetManager assetManager,
            Background background, String label) {
        LogoSpec logoSpec = null;

        String providerLogoFolder = null;

        switch (background) {
            case DARK_BACKGROUND:
                providerLogoFolder = "logos/darkbg/providers/";
                // Builds a fresh spec on each call with the shared sizes and colours, but pointing
                // at the providers subfolder.
                logoSpec = new LogoSpec(124, 110, 0xFFFFFFFF, providerLogoFolder + "%04d.png");
                break;
            case LIGHT_BACKGROUND:
                providerLogoFolder = "logos/lightbg/providers/";
                logoSpec = new LogoSpec(124, 110, 0xFF000000, providerLogoFolder + "%04d.png");
                break;

        }

        if (bitmap == null || bitmap.getWidth() != logoSpec.width
                || bitmap.getHeight() != logoSpec.height) {
            bitmap = Bitmap.createBitmap(logoSpec.width, logoSpec.height, Bitmap.Config.ARGB_8888);
        }

        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inMutable = true;
            decodeOptions.inSampleSize = 1;
        }

        decodeOptions.inBitmap = bitmap;

        if (scratchRect == null) {
            scratchRect = new Rect(0, 0, logoSpec.maxX, logoSpec.maxY);
        }

        // Left-pads with zeros to four characters, so "42" opens 0042.png; longer ids are kept
        // whole.
        while (logoId.length() < 4) {
            logoId = "0" + logoId;
        }

        String imgFileName = logoId + ".png";

        try {
            InputStream imageInputStream = assetManager.open(providerLogoFolder + imgFileName);
            try {
                bitmap = BitmapFactoryInstrumentation.decodeStream(imageInputStream, scratchRect,
                        decodeOptions);
            } finally {
                closeQuietly(imageInputStream);
            }

        } catch (Exception e) {
            // need to draw a label
            bitmap = decodeLogo(bitmap, assetManager, background, 0, label != null ? label : "");

        }
        return bitmap;
    }

    public static void loadProviderLogoNames(Context activity) throws IOException {
        // Runs only while the map is empty, so later calls return at once; an empty folder leaves
        // the map empty, and the folder is listed again each time.
        if (providerLogoNames.size() == 0) {
            AssetManager asm = activity.getAssets();
            String[] assetNames = asm.list(providerLogoDir);
            for (String assetName : assetNames) {
                // Removes every ".png" occurrence to form the key, so "0042.png" is stored under
                // "0042".
                providerLogoNames.put(assetName.replace(".png", ""), assetName);
            }
        }

    }

    /**
     * Case-insensitive. A null auth code throws NullPointerException.
     */
    public static boolean isNotNs(String authCode) {
        return !authCode.equalsIgnoreCase("NS");
    }

    /**
     * isSelectable and isDisplayable apply the same test: any auth code other than NS passes.
     */
    public static boolean isSelectable(ProgramAvailability pgAvail) {
        return isNotNs(pgAvail.getAuthCode());
    }

    public static boolean isDisplayable(ProgramAvailability pgAvail) {
        return isNotNs(pgAvail.getAuthCode());
    }

    /**
     * Tries a pattern with a numeric zone offset such as +0000 first, then one with a literal Z.
     * Returns null when neither pattern parses, null input included.
     */
    public static Date parseDate(String sdate) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT-00.00"));
            return formatter.parse(sdate);

        } catch (Exception e) {

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // In this pattern Z is literal text, so the formatter's own zone decides the
                // instant.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT-00.00"));
                return formatter.parse(sdate);
            } catch (Exception ee) {
                return null;
            }
        }
    }

}
