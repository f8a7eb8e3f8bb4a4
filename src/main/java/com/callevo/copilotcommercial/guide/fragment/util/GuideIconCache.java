/*
 * Builds and caches composite drawables that lay out a row of small status icons side by side.
 * initIcons reads each icon's size and image from resources and fills a table of icon lists keyed
 * by an integer. getIcon adds its three arguments into that key, returns a cached drawable if
 * there is one, and otherwise has composeIcon decode, scale by display density and draw each
 * listed icon from left to right. The cache is keyed only by the sum, so argument triples with
 * equal sums share one drawable.
 */
package com.callevo.copilotcommercial.guide.fragment.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class GuideIconCache
{
    /**
     * Sum of the three arguments to the composed drawable; a key whose recipe is missing is stored
     * as null and is recomposed on each call.
     */
    private SparseArray drawableCache;
    private final float density;
    /**
     * Gap added after each icon, before the density scaling; it is 0 unless set. Icons already
     * cached keep the spacing they were built with.
     */
    private int iconSpacing;
    private SparseArray iconRecipes;
    private Resources resources;
    private IconSpec gridIconInHome;
    private IconSpec gridIconOutOfHome;
    private IconSpec gridIconHd;
    private IconSpec gridIconHd1080p;
    private IconSpec gridIconRestart;
    
    /**
     * Dimension values are truncated to int.
     */
    private IconSpec createSpec(final int widthId, final int heightId, final int resource) {
        final int width = (int)this.resources.getDimension(widthId);
        final int height = (int)this.resources.getDimension(heightId);
        return new IconSpec(width, height, resource);
    }
    
    /**
     * Width adds (icon width + spacing) × density for each icon, the last included, and height is
     * the tallest scaled icon. For example, widths 20 and 30 with spacing 4 at density 2 give 48 +
     * 68 = 116 pixels.
     */
    private Drawable composeIcon(final int isInHome, final int isOutOfHome, final int isHd) {
        final int key = isInHome + isOutOfHome + isHd;
        final IconSpec[] recipe = (IconSpec[])this.iconRecipes.get(key);
        // A sum with no recipe gives null and no bitmap.
        if (recipe == null) {
            return null;
        }
        int totalWidth = 0;
        int totalHeight = 0;
        for (final IconSpec icon : recipe) {
            // The compound assignment truncates after each addition, matching the per-icon
            // truncation of x in the drawing loop.
            totalWidth += (icon.width + this.iconSpacing) * this.density;
            totalHeight = Math.max(totalHeight, (int)(icon.height * this.density));
        }
        final Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        int x = 0;
        // Each icon is decoded from resources, scaled to its density-adjusted size, and drawn at
        // the top edge.
        for (final IconSpec icon2 : recipe) {
            final Bitmap source = BitmapFactoryInstrumentation.decodeResource(this.resources, icon2.resourceId);
            final int width = (int)(icon2.width * this.density);
            final int height = (int)(icon2.height * this.density);
            canvas.drawBitmap(Bitmap.createScaledBitmap(source, width, height, true), (float)x, 0.0f, null);
            x += (int)((icon2.width + this.iconSpacing) * this.density);
        }
        canvas.save();
        return (Drawable)new BitmapDrawable(bitmap);
    }
    
    /**
     * Must run in the constructor after resources and density are set, because createSpec reads
     * dimensions and composeIcon reads density.
     */
    private void initIcons() {
        this.gridIconInHome = this.createSpec(R.dimen.guideGridIconInHomeWidth, R.dimen.guideGridIconInHomeHeight, R.drawable.icon__in_home);
        this.gridIconOutOfHome = this.createSpec(R.dimen.guideGridIconOutOfHomeWidth, R.dimen.guideGridIconOutOfHomeHeight, R.drawable.icon_out_of_home);
        this.gridIconHd = this.createSpec(R.dimen.guideGridIconHdWidth, R.dimen.guideGridIconHdHeight, R.drawable.icon_tvrating_hd);
        this.gridIconHd1080p = this.createSpec(R.dimen.guideGridIconHd1080pWidth, R.dimen.guideGridIconHd1080pHeight, R.drawable.icon_tvrating_1080p);
        this.gridIconRestart = this.createSpec(R.dimen.guideGridIconRestartWidth, R.dimen.guideGridIconRestartHeight, R.drawable.restart_default);
        // Icon recipes keyed by the sum of the three icon flags.
        this.iconRecipes = new SparseArray() {
            {
                this.put(1, (Object)new IconSpec[] { GuideIconCache.this.gridIconInHome, GuideIconCache.this.gridIconRestart });
                this.put(257, (Object)new IconSpec[] { GuideIconCache.this.gridIconInHome });
                this.put(17, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd, GuideIconCache.this.gridIconInHome, GuideIconCache.this.gridIconRestart });
                this.put(273, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd, GuideIconCache.this.gridIconInHome });
                this.put(33, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p, GuideIconCache.this.gridIconInHome, GuideIconCache.this.gridIconRestart });
                this.put(289, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p, GuideIconCache.this.gridIconInHome });
                this.put(2, (Object)new IconSpec[] { GuideIconCache.this.gridIconOutOfHome, GuideIconCache.this.gridIconRestart });
                this.put(258, (Object)new IconSpec[] { GuideIconCache.this.gridIconOutOfHome });
                this.put(18, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd, GuideIconCache.this.gridIconOutOfHome, GuideIconCache.this.gridIconRestart });
                this.put(274, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd, GuideIconCache.this.gridIconOutOfHome });
                this.put(34, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p, GuideIconCache.this.gridIconOutOfHome, GuideIconCache.this.gridIconRestart });
                this.put(290, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p, GuideIconCache.this.gridIconOutOfHome });
                this.put(0, (Object)new IconSpec[] { GuideIconCache.this.gridIconRestart });
                // An empty recipe; getIcon returns null for this key before any lookup, so no
                // zero-width bitmap is created.
                this.put(256, (Object)new IconSpec[0]);
                this.put(16, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd, GuideIconCache.this.gridIconRestart });
                this.put(272, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd });
                this.put(32, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p, GuideIconCache.this.gridIconRestart });
                this.put(288, (Object)new IconSpec[] { GuideIconCache.this.gridIconHd1080p });
            }
        };
    }
    
    /**
     * Only the sum of the three arguments matters.
     */
    public Drawable getIcon(final int isInHome, final int isOutOfHome, final int isHd) {
        final int status = isInHome + isOutOfHome + isHd;
        if (status == 256) {
            return null;
        }
        Drawable d = (Drawable)this.drawableCache.get(status);
        if (d == null) {
            d = this.composeIcon(isInHome, isOutOfHome, isHd);
            this.drawableCache.put(status, (Object)d);
        }
        return d;
    }
    
    /**
     * Spacing starts at 0; use the other constructor or setSpacing to change it.
     */
    public GuideIconCache() {
        this.drawableCache = new SparseArray();
        this.resources = DirectvApplication.getInstance2().getResources();
        this.density = this.resources.getDisplayMetrics().density;
        this.initIcons();
    }
    
    public GuideIconCache(final int spacing) {
        this();
        this.setSpacing(spacing);
    }
    
    public void setSpacing(final int spacing) {
        this.iconSpacing = spacing;
    }
    
    /**
     * Holds one icon's unscaled width, height and drawable resource id.
     */
    private class IconSpec
    {
        public final int width;
        public final int height;
        public final int resourceId;
        
        public IconSpec(final int width, final int height, final int resourceId) {
            this.width = width;
            this.height = height;
            this.resourceId = resourceId;
        }
    }
}
