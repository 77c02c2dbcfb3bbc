/*
 * A view that strokes a frame around its edge and draws the count centred in it, with one paint
 * for both.
 */
package com.qihoo.haosou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a count (the number of open tabs) in a frame.
 */
public class ImageTextview extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public ImageTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2f);
        // 12 scaled by density, e.g. 24 px at density 2.
        paint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
    }

    public void setText(int count) {
        this.count = count;
        setContentDescription(String.valueOf(count));
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by 1 px so the 2 px stroke, centred on the line, stays inside the view.
        canvas.drawRect(1f, 1f, getWidth() - 1f, getHeight() - 1f, paint);
        paint.setStyle(Paint.Style.FILL);
        // ascent is negative, so this centres the glyphs vertically: ascent -18 and descent 5 put
        // the baseline 6.5 px below the middle.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(count), getWidth() / 2f, y, paint);
    }
}
