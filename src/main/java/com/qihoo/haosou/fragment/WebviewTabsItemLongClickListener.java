/*
 * A long press on a tab row closes the tab at that position through the fragment, then returns
 * null in place of a ListActionMenu.
 */
package com.qihoo.haosou.fragment;

import com.qihoo.haosou.view.EnhancedListView;
import com.qihoo.haosou.view.ItemLongClickListener;
import com.qihoo.haosou.view.ListActionMenu;

class WebviewTabsItemLongClickListener implements ItemLongClickListener {
    final WebviewTabsFragment fragment;

    WebviewTabsItemLongClickListener(WebviewTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ListActionMenu onItemLongClick(EnhancedListView listView, int position) {
        this.fragment.closeTab(position);
        return null;
    }
}
