/*
 * Reacts to two broadcast actions for its fragment. A download broadcast makes the fragment
 * refresh its download state. A push-message broadcast puts the new-message icon on the fragment's
 * message text view, if that view exists.
 */
package com.qihoo.haosou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.haosou.subscribe.vertical.music.R;

class MyInfoBroadcastReceiver extends BroadcastReceiver {
    final TabMyInfoFragment fragment;

    MyInfoBroadcastReceiver(TabMyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("music_brocast_download")) {
            this.fragment.refreshDownloadState();
        } else if (intent.getAction().equals("music_brocast_pushmsg_receive") && this.fragment.msgInfoText != null) {
            // The four arguments are left, top, right and bottom resource ids, and 0 means no
            // drawable, so the icon appears only on the right.
            this.fragment.msgInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_msginfo_new, 0);
        }
    }
}
