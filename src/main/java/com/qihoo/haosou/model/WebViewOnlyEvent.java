package com.qihoo.haosou.model;

import android.webkit.WebView;

public class WebViewOnlyEvent {

    public WebView webView;

    public WebViewOnlyEvent(WebView webView) {
        this.webView = webView;
    }
}
