package com.qihoo.haosou.view.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of a tab. It counts finished page loads, so a tab's snapshot can tell it is stale.
 */
public class VideoEnabledWebView extends WebView {
    private int loadCount;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public void onPageLoadFinished() {
        loadCount++;
    }

    public int getLoadCount() {
        return loadCount;
    }
}
