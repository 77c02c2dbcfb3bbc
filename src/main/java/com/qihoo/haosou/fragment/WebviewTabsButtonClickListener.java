/*
 * Dispatches clicks from the tab switcher's buttons by view id. Back pops the activity's fragment
 * back stack immediately, both new-tab buttons open a new tab, and delete-all removes all tabs.
 * Any other id returns without doing anything.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.music.R;

class WebviewTabsButtonClickListener implements View.OnClickListener {
    final WebviewTabsFragment fragment;

    WebviewTabsButtonClickListener(WebviewTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.btn_back:
                this.fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                return;
            case R.id.img_new_tab:
            case R.id.img_new_tab_big:
                this.fragment.newTab();
                return;
            case R.id.btn_del_all:
                this.fragment.deleteAllTabs();
        }
    }
}
