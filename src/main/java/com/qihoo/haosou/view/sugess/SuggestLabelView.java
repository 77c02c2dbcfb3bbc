/*
 * Lays out suggestion labels as single-line TextViews that flow left to right and wrap onto new
 * lines, and forwards a tapped label's text to the search controller. setLabels reuses, adds or
 * removes children to match the list, and onMeasure and onLayout then place them with their own
 * width rule instead of measuring children. Measured height covers at most three lines. After a
 * click, clickEnabled is cleared and a delayed message is sent to the click handler.
 */
package com.qihoo.haosou.view.sugess;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._interface.SearchViewCallback;
import com.qihoo.haosou.core.view.HighlightSuggestItem;
import com.qihoo.haosou.core.view.SuggestBase;
import com.qihoo.haosou.core.view.SuggestItem;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.text.TextHighlightUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;

import java.util.List;

public class SuggestLabelView extends LinearLayout implements View.OnClickListener {

    private SearchViewCallback floatController;

    private final int columnCount = 1;
    /**
     * Caps only the measured height; layoutLabels still places every label, so any past the third
     * line fall below the measured area.
     */
    private final int maxLines = 3;
    private int lineCount = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;
    int layoutTotalWidth = 0;
    int labelMargin = 0;

    private int labelTextColor;
    private int labelBackground;

    private int highlightColor = Color.parseColor("#14b428");
    private int highlightTextColor = Color.parseColor("#7777cc");

    boolean clickEnabled = true;
    private ClickDelayHandler clickHandler;

    public SuggestLabelView(Context context) {
        super(context);
        setOnClickListener(this);
        initResources();
    }

    public SuggestLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        initResources();
    }

    // 初始化一些公用Res资源
    private void initResources() {
        Resources res = QihooApplication.getInstance().getResources();
        layoutTotalWidth = res.getDisplayMetrics().widthPixels;
        labelMargin = res.getDimensionPixelSize(R.dimen.float_fragment_label_margin);
        // cellHeight comes from the same dimension that setTextViewParams gives each label, so
        // laid-out rows match the label height.
        cellHeight = res.getDimensionPixelSize(R.dimen.float_fragment_label_height);
        clickHandler = new ClickDelayHandler(this);

    }

    public int getLayoutTotalWidth() {
        return layoutTotalWidth;
    }

    public void setLayoutTotalWidth(int layoutTotalWidth) {
        this.layoutTotalWidth = layoutTotalWidth;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setLabelBackgroundResource(int labelBackground) {
        this.labelBackground = labelBackground;
    }

    /**
     * Places each child at the running x, advances x by its width plus a margin, and if x then
     * exceeds the wrap limit moves that child to the start of the next line. With width 1080,
     * margin 20 and label widths 500, 500 and 300, the first spans 20 to 520 and the second 540 to
     * 1040, leaving x at 1060. The third is first placed at 1060, x becomes 1380, so it moves to x
     * 20, one cell height plus a margin lower.
     */
    public void layoutLabels() {
        int x = labelMargin;
        int y = labelMargin;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            Logger.debug("label", "---------------------");
            View child = getChildAt(i);
            int width = measureLabelWidth(child);
            int height = cellHeight;
            Logger.debug("label", "autoLayout w=" + width + ", h=" + height);
            child.layout(x, y, x + width, y + height);
            Logger.debug("label", "x before=" + x);
            x += labelMargin + width;
            Logger.debug("label", "x after=" + x);
            Logger.debug("label", "autoLayout totalWidth="+x + ", getLayoutTotalWidth=" + getLayoutTotalWidth());
            // wrap the label to the start of the next line when it does not fit
            if (x > getLayoutTotalWidth()) {
                x = labelMargin;
                y += height + labelMargin;
                child.layout(x, y, x + width, y + height);
                x += labelMargin + width;
            }
        }
    }

    /**
     * Repeats the wrap rule of layoutLabels without placing anything, so the line count matches
     * the layout; it returns 1 even with no children, which measureLabels handles by using height
     * 0.
     */
    private int getLineNum() {
        int x = labelMargin;
        int y = 0;
        int height = cellHeight;
        int width;
        int lineNum = 1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            width = measureLabelWidth(child);
            height = cellHeight;
            x += labelMargin + width;
            if (x > getLayoutTotalWidth()) {
                x = labelMargin;
                y += height + labelMargin;
                lineNum++;
                x += labelMargin + width;
            }
        }
        return lineNum;
    }

    /**
     * Width is the plain sum of label widths without margins, and hSize is just cellHeight. Height
     * is lines times cellHeight plus one margin above each line and one below the last: 2 lines,
     * height 90 and margin 20 give 2*90 + 3*20 = 240. resolveSize then fits both to the parent's
     * specs.
     */
    public void measureLabels(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = 0;
        int hSize = 0;
        int count = getChildCount();
        Logger.debug("label", "onMeasure count=" + count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = measureLabelWidth(child);
            int height = cellHeight;
            wSize += width;
            hSize = height;
            Logger.debug("label", "onMeasure layoutw=" + wSize + ", h=" + hSize);
        }

        int lineNum = getLineNum();
        if (lineNum > maxLines)
            lineNum = maxLines;

        int h = 0;
        if (count != 0)
            h = lineNum * hSize + (lineNum + 1) * labelMargin;
        setMeasuredDimension(resolveSize(wSize, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        Logger.debug("label", "............onMeasure lineNum=" + lineNum);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.debug("label", "........onLayout");
        layoutLabels();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.debug("label", "........onMeasure");
        measureLabels(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every child is cast to TextView, so only TextViews may be added. Width is the text bounds
     * plus horizontal padding plus 10, and if that plus two margins exceeds the wrap limit it is
     * clamped: limit 1080, margin 20 and a 1100 pixel label give 1080 - 50 = 1030.
     */
    private int measureLabelWidth(View child) {
        TextView tv = (TextView) child;
        Paint p = tv.getPaint();
        String text = tv.getText().toString();
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        int w = rect.width() + child.getPaddingLeft() + child.getPaddingRight() + 10;
        return labelMargin * 2 + w > layoutTotalWidth ? layoutTotalWidth - (labelMargin * 2 + 10) : w;
    }

    /**
     * Children are reused by index, new TextViews are created only for extra items, and surplus
     * children are removed from the end. A reused label keeps its old background, since
     * setTextViewParams runs only for new ones.
     */
    public void setLabels(List<SuggestBase> labels, String query) {
        int viewLength = getChildCount();
        int labelLength = labels.size();

        for (int i = 0; i < labelLength; i++) {
            TextView label;
            if (i < viewLength) {
                label = (TextView) getChildAt(i);
            } else {
                label = new TextView(getContext());
                setTextViewParams(label);
            }

            SuggestBase item = labels.get(i);
            // Highlighted keyword items get highlightTextColor plus query highlighting, and
            // unhighlighted ones the plain colour; any other item is cast to SuggestItem and shown
            // in the plain colour with the query highlighted.
            if (item instanceof HighlightSuggestItem) {
                HighlightSuggestItem highlightItem = (HighlightSuggestItem) item;
                label.setText(highlightItem.word);
                if (highlightItem.highlighted) {
                    label.setTextColor(highlightTextColor);
                    TextHighlightUtil.highlight(label, query, highlightColor);
                } else {
                    label.setTextColor(labelTextColor);
                }

            } else {
                SuggestItem suggestItem = (SuggestItem) item;
                label.setText(suggestItem.word);
                label.setTextColor(labelTextColor);
                TextHighlightUtil.highlight(label, query, highlightColor);
            }

            label.setOnClickListener(this);
            if (i >= viewLength) {
                addView(label);
            }
        }
        if (viewLength > labelLength) {
            removeViews(labelLength, viewLength - labelLength);
        }
    }

    private void setTextViewParams(TextView tv) {
        Resources res = QihooApplication.getInstance().getResources();
        tv.setTextSize(15);
        tv.setHeight(res.getDimensionPixelSize(R.dimen.float_fragment_label_height));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(res.getDimensionPixelSize(R.dimen.float_fragment_label_padding_left),
                res.getDimensionPixelSize(R.dimen.float_fragment_label_padding_top),
                res.getDimensionPixelSize(R.dimen.float_fragment_label_padding_right),
                res.getDimensionPixelSize(R.dimen.float_fragment_label_padding_bottom));
        tv.setBackgroundResource(labelBackground);
        tv.setTextColor(labelTextColor);
        tv.setSingleLine(true);
    }

    public void setSearchFloatFragmentController(SearchViewCallback controller) {
        floatController = controller;
    }

    @Override
    public void onClick(View v) {
        // The container also has this listener, but it is not a TextView, so only label clicks
        // pass. floatController must be set before any label is clicked, and the source tag
        // depends on whether the controller already holds a query.
        if (null != v && v instanceof TextView && clickEnabled) {
            String labelText = ((TextView) v).getText().toString().trim();
            String source = TextUtils.isEmpty(floatController.getQuery()) ? "msearch_czapp_index_sug" : "msearch_czapp_result_sug";
            floatController.search(labelText, source);
            // block further clicks until the handler re-enables them
            if (null != clickHandler) {
                clickEnabled = false;
                clickHandler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Updates the colour and background fields used for later labels and applies them to existing
     * children; an exception while restyling is logged and stops the loop, leaving later children
     * unstyled.
     */
    public void applyStyle(int index, TypedArray array) {
        setBackgroundResource(array.getResourceId(53, 0));
        labelTextColor = array.getColor(1, 0);
        labelBackground = array.getResourceId(57, 0);
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                View view = this.getChildAt(i);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(labelTextColor);
                    view.setBackgroundResource(labelBackground);
                }
            } catch (Exception e) {
                Logger.logException(e);
                break;
            }
        }
    }
}
