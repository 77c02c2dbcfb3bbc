package com.qihoo.haosou.core.view;

import android.content.Context;

/**
 * The app's popup base: the platform popup window, made for a context.
 */
public class PopupWindow extends android.widget.PopupWindow {

    public PopupWindow(Context context) {
        super(context);
    }
}
