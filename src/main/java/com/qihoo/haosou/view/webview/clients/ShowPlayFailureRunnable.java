/*
 * Posted to the WebView when a page pre-play fails. It shows a failure toast, then runs a script
 * that hides the element _qihoo_yingshi_play_btn if the page has it.
 */
package com.qihoo.haosou.view.webview.clients;

import android.widget.Toast;

import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;

class ShowPlayFailureRunnable implements Runnable {

    private final VideoPrePlayCallback owner;
    ShowPlayFailureRunnable(VideoPrePlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.webView.getContext(), R.string.video_try_to_plugin_failed, Toast.LENGTH_SHORT).show();
        try {
            String closeJs = "javascript:(function(){" +
                             "var e=document.getElementById('_qihoo_yingshi_play_btn');" +
                             "e&&(e.style.display='none')" +
                             "})();";
            owner.webView.loadUrl(closeJs);
        } catch (Exception e) {
            // An exception from the script load is logged, and the toast has already been shown.
            Logger.log(e);
        }
    }
}
