/*
 * Owns one ActionReceiver and registers it with the application-wide LocalBroadcastManager for a
 * fixed set of actions. start stores the context the receiver launches activities on and must come
 * before any broadcast; stop clears it and unregisters. Also parses flag strings and posts the
 * events that show the browser fragment and start a search or URL load.
 */
package com.qihoo.haosou.intentrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.model.ShowBrowserFragmentEvent;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchType;

public class LocalBroadcastReceiverManager {

    /**
     * Package-private so ActionReceiver can launch on it; null before start and after stop.
     */
    Context context = null;

    /**
     * One receiver per manager, so the object unregistered in stop is the one registered in start.
     */
    private BroadcastReceiver receiver = new ActionReceiver(this);

    public void start(Context context) {
        this.context = context;

        registerActions();
    }

    public void stop() {
        this.context = null;

        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).unregisterReceiver(receiver);
    }

    private void registerActions() {
        // Actions that ActionReceiver does not match by name only do something through its
        // "isActivity" extra.
        IntentFilter filter = new IntentFilter("com.qihoo.mobile.xuebahelp.CameraPickActivity");
        filter.addAction("msearch_action_start_search");
        filter.addAction("msearch_action_start_url");
        filter.addAction("cn.qihoo.mshaking.sdk.ShakingHomeActivity");
        filter.addAction("mearch_action_start_wantu_preview");
        filter.addAction("msearch_action_start_open_album");
        filter.addAction("msearch_action_start_wantu_prize");
        filter.addAction("com.qihoo.haosou.activity.WebViewActivity");

        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).registerReceiver(receiver, filter);
    }

    // Parses "0x...|0x..." hex flag lists into a combined intent flag value.
    int parseIntentFlags(String flags) {
        int result = 0;
        if (!TextUtils.isEmpty(flags)) {
            String[] arr = flags.split("\\|");
            for (int i = 0; i < arr.length; i++) {
                // For example "0x10000000|0x00008000" gives 0x10008000; parseInt is signed, so
                // 0x80000000 or a non-hex part throws NumberFormatException to the caller.
                result = result | Integer.parseInt(arr[i].replace("0x", ""), 16);
            }
        }
        return result;
    }

    final void startSearch(Intent intent, String intentSearchType) {
        try {
            String searchUrl = intent.getStringExtra("extra_search_url");
            String src = intent.getStringExtra("extra_search_src");

            // fromName gives the default; a non-empty type then tries valueOf, and if that throws
            // the fromName result is kept.
            SearchType searchType = SearchType.fromName(intentSearchType);
            if (!TextUtils.isEmpty(intentSearchType)) {
                try {
                    searchType = SearchType.valueOf(intentSearchType);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            // The browser fragment is shown first, and the search is posted sticky so it survives
            // until the fragment subscribes.
            QEventBus.getEventBus().post(new ShowBrowserFragmentEvent());
            QEventBus.getEventBus().postSticky(
                    new SearchEvent(searchUrl, src, searchType.ordinal(), SearchMode.replace, SearchOrigin.home));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    final void startLoadUrl(String loadUrl) {
        // loadUrl is not checked, so a null value reaches LoadUrlEvent unchanged.
        QEventBus.getEventBus().post(new ShowBrowserFragmentEvent());
        QEventBus.getEventBus().postSticky(new LoadUrlEvent(loadUrl, SearchMode.replace, SearchOrigin.home));
    }

}
