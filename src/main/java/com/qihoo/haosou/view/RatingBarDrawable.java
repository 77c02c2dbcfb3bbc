/*
 * Draws a five-star rating strip from three star images, turning an integer rating level into a
 * full, partial or empty image for each of the five slots. The first constructor call loads the
 * images into a static array, and every later instance reuses them. The intrinsic size and the
 * draw loop both read that array, so all instances share one set of drawables.
 */
package com.qihoo.haosou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.qihoo.haosou.subscribe.vertical.music.R;

public class RatingBarDrawable extends Drawable {
	private final int ratingLevel;
	private Context context=null;
	/**
	 * Shared by all instances and indexed by how full a star is, 0 to 2; whichever Context reaches
	 * the constructor first loads it.
	 */
	private static Drawable[] ratingDrawables = null;

	public RatingBarDrawable(Context ctx, int rating) {
		this.ratingLevel = rating;
		this.context = ctx;
		if (ratingDrawables==null){
			ratingDrawables = new Drawable[3];//0~2
			ratingDrawables[0] = context.getResources().getDrawable(R.drawable.rating_bg_0);
			ratingDrawables[1] = context.getResources().getDrawable(R.drawable.rating_bg_1);
			ratingDrawables[2] = context.getResources().getDrawable(R.drawable.rating_bg_2);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		Drawable d = null;
		if (ratingDrawables != null){
			d = ratingDrawables[0];
		} else {
			d = context.getResources().getDrawable(R.drawable.rating_bg_0);
		}
		// Five stars sit side by side, so the width is five times the width of the empty-star
		// image.
		return d.getIntrinsicWidth() * 5;
	}

	@Override
	public int getIntrinsicHeight() {
		Drawable d = null;
		if (ratingDrawables != null){
			d = ratingDrawables[0];
		} else {
			d = context.getResources().getDrawable(R.drawable.rating_bg_0);
		}
		return d.getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// 每颗星消耗两级评分，剩余不足两级时按余数取图
		int cursor = this.ratingLevel;
		canvas.save();
		// Example for rating 7: the cursor goes 7, 5, 3, 1, 0, so the slots get images 2, 2, 2, 1,
		// 0.
		for (int i = 0; i < 5; i++) {
			Drawable d = null;
			if (cursor > 2) {
				d = ratingDrawables[2];
				cursor -= 2;
			} else {
				d = ratingDrawables[cursor];
				cursor = 0;
			}
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			d.draw(canvas);
			// Moves the origin right by one star so the next image is drawn after this one; the
			// save and restore around the loop undo all five shifts.
			canvas.translate(d.getIntrinsicWidth(), 0);
		}
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
