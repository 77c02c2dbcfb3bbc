/*
 * Pairs a WebView with an integer progress value as public fields.
 */
package com.qihoo.haosou.model;

import android.webkit.WebView;

public class ProgressEvent {

    public WebView webView;

    public int progress;

    public ProgressEvent(WebView webView, int progress) {
        this.webView = webView;
        this.progress = progress;
    }
}
