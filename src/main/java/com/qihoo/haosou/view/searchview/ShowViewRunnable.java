/*
 * Runnable that makes the browser's content view visible when built with true; when built with
 * false, running it does nothing.
 */
package com.qihoo.haosou.view.searchview;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final SearchBrowserView view;
    final boolean visible;

    ShowViewRunnable(SearchBrowserView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            view.contentView.setVisibility(View.VISIBLE);
        }
    }
}
