/*
 * Keeps the row position captured when the row was bound and, on click, asks the fragment's tab
 * list view to dismiss the item at that position.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

class WebviewTabsCloseClickListener implements View.OnClickListener {
    final WebviewTabsAdapter adapter;
    final int position;

    WebviewTabsCloseClickListener(WebviewTabsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.tabListView.dismissItem(this.position);
    }
}
