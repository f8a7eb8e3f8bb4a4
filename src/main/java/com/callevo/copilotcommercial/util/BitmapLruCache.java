/*
 * Memory cache for Volley image loading that sizes entries in kilobytes, so maxSize is a budget in
 * kilobytes.
 */
package com.callevo.copilotcommercial.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A volley ImageCache delegate to a {@link LruCache}
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    /**
     * Overridable hook that sizeOf delegates to.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // Integer division: a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39.
        return bitmap.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }
}
