package com.qihoo.haosou.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebinds the cards on each download broadcast, so their buttons and progress follow the tasks.
 */
class CardDownloadReceiver extends BroadcastReceiver {
    final CardAdapter adapter;

    CardDownloadReceiver(CardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.notifyDataSetChanged();
    }
}
