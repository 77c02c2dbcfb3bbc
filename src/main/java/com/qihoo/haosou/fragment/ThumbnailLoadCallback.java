/*
 * Applies a loaded snapshot bitmap to a tab row's thumbnail, but only while that row is still
 * tagged with the uuid the image was loaded for.
 */
package com.qihoo.haosou.fragment;

import android.graphics.Bitmap;

import com.qihoo.haosou.image.ImageLoadCallback;

class ThumbnailLoadCallback implements
        ImageLoadCallback {
    final WebviewTabsAdapter adapter;
    final ViewHolder holder;

    ThumbnailLoadCallback(WebviewTabsAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(String uuid, Bitmap bitmap) {
        // Only apply the image if the view still shows the tab it was requested for
        if (uuid == this.holder.thumbnail.getTag()) {
            if (bitmap != null) {
                try {
                    // Clearing the background drops the placeholder the adapter set, so it does
                    // not show behind the real snapshot.
                    this.holder.thumbnail.setBackgroundDrawable(null);
                    this.holder.thumbnail.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
            } else {
                // With no bitmap, the thumbnail's image is cleared so the recycled row keeps no
                // picture from a tab it showed before.
                this.holder.thumbnail.setImageBitmap(null);
            }
        }
    }
}
