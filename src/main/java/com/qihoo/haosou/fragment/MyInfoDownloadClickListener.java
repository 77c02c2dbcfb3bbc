/*
 * Handles a click by posting a DownloadEvent on the shared event bus and then recording one
 * MenuDownload function count through UrlCount.
 */
package com.qihoo.haosou.fragment;

import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.model.DownloadEvent;

class MyInfoDownloadClickListener implements View.OnClickListener {
    final TabMyInfoFragment fragment;

    MyInfoDownloadClickListener(TabMyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        QEventBus.getEventBus().post(new DownloadEvent());
        UrlCount.functionCount(UrlCount.FunctionCount.MenuDownload);
    }
}
