/*
 * Pairs a View with a visibility flag, both set by the constructor.
 */
package com.qihoo.haosou.model;

import android.view.View;

public class ViewEvent {

    public View view;

    public boolean visible;

    public ViewEvent(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

}
