package com.qihoo.haosou.view.webview.clients;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page events a BrowserWebViewClient forwards to whoever shows the page.
 */
public interface PageEventListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedTitle(WebView view, String title);

    void onPageFinished(WebView view, String url);
}
