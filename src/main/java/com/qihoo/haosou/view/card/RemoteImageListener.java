/*
 * Volley image listener that puts a fetched bitmap into one ImageView with the configured scale
 * type, or shows a placeholder stretched to fit while no bitmap is available. Volley's ImageLoader
 * reports a cache result immediately and, on a miss, delivers the network result later. The
 * fade-in runs only for that later, non-immediate delivery.
 */
package com.qihoo.haosou.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;

public class RemoteImageListener implements com.android.volley.toolbox.ImageLoader.ImageListener{
    private Context context;
    private ImageView imageView;
    private ImageView.ScaleType scaleType;
    private boolean fadeIn;
    private boolean isImmediate;
    /**
     * Zero means no custom placeholder, so the default download image is used.
     */
    int placeholderResId = 0;
    private Bitmap cachedBitmap = null;
    public RemoteImageListener(ImageView imageView, Context context,
            ImageView.ScaleType scaleType, boolean fadeIn) {
        this.context = context;
        this.imageView = imageView;
        this.scaleType = scaleType;
        this.fadeIn = fadeIn;
    }
    public void setPlaceholderResId(int id)
    {
        placeholderResId = id;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged; the image view is left unchanged.
        Logger.error("volley error! " + error.getMessage());
    }

    @Override
    public void onResponse(ImageContainer container, boolean immediate) {

        // A listener built without an image view ignores every response.
        if (imageView == null) {
            return;
        }
        if (container.getBitmap() != null) {
            imageView.setScaleType(scaleType);
            if (!immediate && fadeIn) {
                imageView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.image_fade_in));
            }
            imageView.setImageBitmap(container.getBitmap());
        } else {
            isImmediate = immediate;
            // Placeholders are always drawn FIT_XY; the configured scale type applies only to real
            // bitmaps.
            imageView.setScaleType(ScaleType.FIT_XY);
            if (placeholderResId == 0){
                imageView.setImageResource(R.drawable.default_download);
            }
            else
                imageView.setImageResource(placeholderResId);
        }
    }

}
