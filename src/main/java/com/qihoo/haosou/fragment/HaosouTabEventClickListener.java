/*
 * Posts a new TabActionEvent on the shared event bus each time the attached view is clicked, so
 * subscribers to that event decide what happens next.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.TabActionEvent;

class HaosouTabEventClickListener implements View.OnClickListener {
    final TabHaosouFragment fragment;

    HaosouTabEventClickListener(TabHaosouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        QEventBus.getEventBus().post(new TabActionEvent());
    }
}
