package com.qihoo.haosou.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin line between menu entries; its colour is its background colour.
 */
public class DividerView extends View {

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
