package com.qihoo.haosou.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ListView;

import com.qihoo.haosou.bean.App;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;

import java.util.List;

/**
 * The first tab's list of app cards from the card server. It loads them when created and on
 * refresh(), and rebinds the cards whenever a download changes.
 */
public class CardRefreshView extends ListView {
    private final CardAdapter adapter;
    private final BroadcastReceiver downloadReceiver;

    public CardRefreshView(Context context) {
        this(context, null);
    }

    public CardRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new CardAdapter(context);
        setAdapter(adapter);
        downloadReceiver = new CardDownloadReceiver(adapter);
        refresh();
    }

    /**
     * Reloads the cards off the main thread. A failed load keeps the cards shown.
     */
    public void refresh() {
        new CardLoadTask(this).execute(UrlConfig.CARD_URL);
    }

    void showApps(List<App> apps) {
        adapter.setApps(apps);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(downloadReceiver, new IntentFilter(AppConstants.BROCAST_FILTER_DOWNLOAD));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(downloadReceiver);
        super.onDetachedFromWindow();
    }
}
