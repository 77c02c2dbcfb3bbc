/*
 * Keyed by image URL; sizeOf makes the limit count bytes, so the least recently used bitmaps go
 * once their total passes maxBytes.
 */
package com.qihoo.haosou.view.card;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's in-memory image cache, limited by bitmap bytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // E.g. a 100×100 ARGB_8888 bitmap counts 40000 bytes.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
