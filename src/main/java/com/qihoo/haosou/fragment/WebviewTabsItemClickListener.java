/*
 * Opens the tab for the tapped row by passing the row's list position to the fragment's openTab.
 */
package com.qihoo.haosou.fragment;

import android.view.View;
import android.widget.AdapterView;

class WebviewTabsItemClickListener implements AdapterView.OnItemClickListener {
    final WebviewTabsFragment fragment;

    WebviewTabsItemClickListener(WebviewTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.openTab(position);
    }
}
