/*
 * Forwards a click straight to the fragment's refresh view by calling its refresh(), without going
 * through the event bus.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TabFirstFragment fragment;

    RefreshClickListener(TabFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.refreshView.refresh();
    }
}
