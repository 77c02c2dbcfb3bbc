/*
 * Volley image listener that shows a fetched bitmap, first scaling any bitmap shorter than 240dp
 * up to exactly 240dp high with its aspect ratio kept. If memory runs out during scaling, the
 * original bitmap is shown instead. Without a bitmap, the view gets a FIT_XY placeholder, either
 * the default image or the one set in placeholderResId. Errors are ignored entirely.
 */
package com.qihoo.haosou.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.core.util.DensityUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;

public class ScaledImageListener implements
		com.android.volley.toolbox.ImageLoader.ImageListener {
	private Context context;
	private ImageView imageView;
	private ImageView.ScaleType scaleType;
	private boolean fadeIn;
	/**
	 * Zero selects the default download image as the placeholder.
	 */
	int placeholderResId = 0;

	public ScaledImageListener(ImageView imageView, Context context,
			ImageView.ScaleType scaleType, boolean fadeIn) {
		this.context = context;
		this.imageView = imageView;
		this.scaleType = scaleType;
		this.fadeIn = fadeIn;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(ImageContainer container, boolean immediate) {
		if (container.getBitmap() != null) {
			// This is the same 240dp target that scaleBitmap uses; bitmaps at least that tall are
			// shown unchanged.
			int imageHeight = DensityUtil.dipToPx(QihooApplication.getInstance(), 240f);
			Bitmap bp = null;
			Bitmap bitmap = container.getBitmap();
			Logger.debug("bitmap width=" + bitmap.getWidth() + ", height=" + bitmap.getHeight());
			if (bitmap.getHeight() < imageHeight) {
				// 图片的高度比指定的高度小，需要拉伸
				bp = this.scaleBitmap(bitmap);
			}
			imageView.setScaleType(scaleType);
			// The fade-in runs only when the bitmap arrives after the initial immediate callback.
			if (!immediate && fadeIn) {
				imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_fade_in));
			}
			// bp stays null both when no scaling was needed and when scaling ran out of memory, so
			// the original bitmap is shown in both cases.
			if (bp != null) {
				imageView.setImageBitmap(bp);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setScaleType(ScaleType.FIT_XY);
            if (placeholderResId == 0)
                imageView.setImageResource(R.drawable.default_download);
            else
                imageView.setImageResource(placeholderResId);
		}
	}
	/**
	 * 对图片进行拉伸（指定图片的高度）
	 * @param mSourcePic 原图
	 * @return 拉伸后的图片，内存不足时为null
	 */
	private Bitmap scaleBitmap(Bitmap mSourcePic) {
		Bitmap bp = null;
		int sourceWidth = mSourcePic.getWidth();
		int sourceHeight = mSourcePic.getHeight();
		int needHeight = DensityUtil.dipToPx(QihooApplication.getInstance(), 240f);
		// The width keeps the source aspect ratio, using integer division. Example at density 2: a
		// 300×120 bitmap gives needHeight 480 and needWidth 480 × 300 / 120 = 1200, so both scale
		// factors are 4.0.
		int needWidth = needHeight * mSourcePic.getWidth() / mSourcePic.getHeight();
		Logger.debug("need width=" + needWidth);
		Matrix matrix = new Matrix();
		float scaleWidth = (float)needWidth / (float)sourceWidth;
		float scaleHeight =  (float)needHeight / (float)sourceHeight;
		matrix.postScale(scaleWidth, scaleHeight);
        try{
        	// The filter flag true smooths the pixels when the image is enlarged.
        	bp = Bitmap.createBitmap(mSourcePic, 0, 0, sourceWidth, sourceHeight, matrix, true);
        } catch(OutOfMemoryError er) { 
        	Logger.error(er.toString());
		 	bp = null;
		 	System.gc();
	        System.runFinalization();
		 }
        return bp;
	}
}
