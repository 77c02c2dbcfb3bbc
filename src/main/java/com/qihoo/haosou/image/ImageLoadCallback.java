/*
 * Receives a tab snapshot bitmap, which may be null, keyed by the tab's uuid.
 */
package com.qihoo.haosou.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onImageLoaded(String uuid, Bitmap bitmap);
}
