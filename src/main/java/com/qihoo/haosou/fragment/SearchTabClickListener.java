/*
 * On click, reads the fragment's current search-bar text and posts a NewTabEvent carrying it with
 * SearchMode.newTab. The search type is sent as the ordinal of SearchType.Music, so the receiver
 * has to map it back using the same enum order.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.NewTabEvent;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchType;

class SearchTabClickListener implements View.OnClickListener {
    final TabFirstFragment fragment;

    SearchTabClickListener(TabFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        QEventBus.getEventBus().post(new NewTabEvent(this.fragment.searchBar.getText(), SearchType.Music.ordinal(), SearchMode.newTab));
    }
}
